/*
 * Mutable holder for one constructor entry: an id, a name, a completion flag and a child data
 * string, all set in the constructor and replaceable through setters.
 */
package hms.vinhomes.activity.constructor.model;

public final class ConstructorItem {
    private String dataChild;
    private String id;
    /**
     * Kept as an int rather than a boolean; no range is enforced, and isDone and setDone read and
     * write it unchanged.
     */
    private int isDone;
    private String name;

    public ConstructorItem(String id, int isDone, String name, String dataChild) {
        this.id = id;
        this.isDone = isDone;
        this.name = name;
        this.dataChild = dataChild;
    }

    public final String getDataChild() {
        return this.dataChild;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int isDone() {
        return this.isDone;
    }

    public final void setDataChild(String dataChild) {
        this.dataChild = dataChild;
    }

    public final void setDone(int isDone) {
        this.isDone = isDone;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
