/*
 * Top level of the three-level nesting: a title paired with a list of SavingNewSubItem entries,
 * each of which holds its own SavingNewChildItem list. Both fields are kept by reference and can
 * be replaced through their setters.
 */
package hms.vinhomes.activity.processmanager.detail.model;

import java.util.ArrayList;

public final class SavingNewItem {

    private ArrayList<SavingNewSubItem> listParent;
    private String title;

    public SavingNewItem(String title, ArrayList<SavingNewSubItem> listParent) {
        this.title = title;
        this.listParent = listParent;
    }

    public final ArrayList<SavingNewSubItem> getListParent() {
        return this.listParent;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setListParent(ArrayList<SavingNewSubItem> listParent) {
        this.listParent = listParent;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
