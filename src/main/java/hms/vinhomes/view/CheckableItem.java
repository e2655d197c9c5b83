/*
 * Holds a list entry's display name, its position index and a mutable checked flag; only the flag
 * can change after construction, through setCheck.
 */
package hms.vinhomes.view;

public class CheckableItem {
    private int index;
    private String name;
    private boolean isCheck;


    public CheckableItem(String name, int index, boolean isCheck) {
        this.name = name;
        this.index = index;
        this.isCheck = isCheck;
    }

    public int getIndex() {
        return index;
    }

    public void setCheck(boolean check) {
        isCheck = check;


    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return isCheck;
    }
}
