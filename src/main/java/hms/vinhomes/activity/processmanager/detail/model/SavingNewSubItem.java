/*
 * Middle level of the nesting: an id and a title, the list of SavingNewChildItem entries under it,
 * and a list of image strings. The child list and the text fields can be replaced through setters,
 * but the image list is fixed to whatever reference the constructor was given.
 */
package hms.vinhomes.activity.processmanager.detail.model;

import java.util.ArrayList;

public final class SavingNewSubItem {

    private ArrayList<SavingNewChildItem> arrListSub;
    /**
     * Final and without a setter, so the reference cannot change after construction; the contents
     * of the list can still be changed by any code that holds it.
     */
    private final ArrayList<String> arrImages;
    private String id;
    private String title;

    /**
     * Stores all four arguments as given; a null list is kept as null.
     */
    public SavingNewSubItem(String id, String title, ArrayList<SavingNewChildItem> arrListSub, ArrayList<String> arrImages) {
        this.id = id;
        this.title = title;
        this.arrListSub = arrListSub;
        this.arrImages = arrImages;
    }

    public final ArrayList<String> getArrImages() {
        return this.arrImages;
    }

    public final ArrayList<SavingNewChildItem> getArrListSub() {
        return this.arrListSub;
    }

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setArrListSub(ArrayList<SavingNewChildItem> arrListSub) {
        this.arrListSub = arrListSub;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
