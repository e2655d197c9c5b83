/*
 * Holds one safety criteria row (id, name, title, note) plus an isExpanded flag. It has no Gson
 * annotations, so none of its fields is renamed in JSON.
 */
package app.model.diary;

import java.io.Serializable;

public final class SafetyCriteria implements Serializable {

    private String criteriasId;
    private String criteriasName;
    /**
     * A primitive boolean, so a new instance starts as false and the flag can never be null.
     */
    private boolean isExpanded;
    private String note;
    private String title;

    public final String getCriteriasId() {
        return this.criteriasId;
    }

    public final void setCriteriasId(String criteriasId) {
        this.criteriasId = criteriasId;
    }

    public final void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public final String getCriteriasName() {
        return this.criteriasName;
    }

    public final void setCriteriasName(String criteriasName) {
        this.criteriasName = criteriasName;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean isExpanded() {
        return this.isExpanded;
    }
}
