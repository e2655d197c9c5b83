/*
 * One checklist inside a zone as parsed by Gson: its id, name, code, integer type, a list of
 * ChecklistDetail items and a list of file URL strings. Each field is read-only through a getter,
 * except checklistCode, which has no accessor here.
 */
package hms.vinhomes.workitem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class WorkItemChecklist implements Serializable {

    @SerializedName("checklistDetails")
    @Expose
    private ArrayList<ChecklistDetail> checklistDetails;
    @SerializedName("checklistId")
    @Expose
    private String checklistId;
    @SerializedName("checklistName")
    @Expose
    private String checklistName;
    @SerializedName("type")
    @Expose
    private Integer type;

    @SerializedName("checklistCode")
    @Expose
    private String checklistCode;
    /**
     * The list fields have no default value, so a missing key makes getChecklistDetails or
     * getChecklistFileUrls return null rather than an empty list.
     */
    @SerializedName("checklistFileUrls")
    @Expose
    private ArrayList<String> checklistFileUrls;

    public ArrayList<ChecklistDetail> getChecklistDetails() {
        return checklistDetails;
    }

    public ArrayList<String> getChecklistFileUrls() {
        return checklistFileUrls;
    }

    public String getChecklistId() {
        return checklistId;
    }

    public String getChecklistName() {
        return checklistName;
    }

    public Integer getType() {
        return type;
    }

}
