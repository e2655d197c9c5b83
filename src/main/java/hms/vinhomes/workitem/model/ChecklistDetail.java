/*
 * One checklist item as Gson maps it from JSON: an id, a display name, a list of note templates, a
 * free-text note and an integer state, all read-only through getters. WorkItemChecklist holds
 * these in its checklistDetails list.
 */
package hms.vinhomes.workitem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChecklistDetail implements Serializable {

    @SerializedName("checklistDetailId")
    @Expose
    private String checklistDetailId;
    @SerializedName("checklistDetailName")
    @Expose
    private String checklistDetailName;
    @SerializedName("noteTemplate")
    @Expose
    private ArrayList<String> noteTemplate;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * Boxed Integer, so a missing "state" key leaves null, and unboxing getState() into an int
     * would then throw.
     */
    @SerializedName("state")
    @Expose
    private Integer state;

    public String getChecklistDetailId() {
        return checklistDetailId;
    }

    public String getChecklistDetailName() {
        return checklistDetailName;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<String> getNoteTemplate() {
        return noteTemplate;
    }

    public Integer getState() {
        return state;
    }


}
