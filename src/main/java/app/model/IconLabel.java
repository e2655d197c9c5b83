package app.model;

/**
 * Plain holder with no JSON annotations; icon stays 0 until setIcon is called.
 */
public final class IconLabel {
    public final int getIcon() {
        return icon;
    }

    public final void setIcon(int i) {
        icon = i;
    }

    public final void setName(String str) {
        name = str;
    }

    private int icon;
    private String name;

    public final String getName() {
        return name;
    }

}
