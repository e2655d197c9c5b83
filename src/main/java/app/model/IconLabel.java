/*
 * Holds an int icon value and a String name as a mutable pair. It has no Gson annotations, unlike
 * the JSON models around it.
 */
package app.model;

public final class IconLabel {
    public final int getIcon() {
        return icon;
    }

    public final void setIcon(int value) {
        icon = value;
    }

    public final void setName(String value) {
        name = value;
    }

    private int icon;
    private String name;

    public final String getName() {
        return name;
    }

}
