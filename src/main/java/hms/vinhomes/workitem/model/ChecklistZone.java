/*
 * Groups the checklists of a work item under one zone name. WorkItem keeps a list of these under
 * its "workItemChecklists" JSON key, and each zone holds its own WorkItemChecklist entries.
 */
package hms.vinhomes.workitem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChecklistZone implements Serializable {

    @SerializedName("zone")
    @Expose
    private String zone;

    @SerializedName("checklists")
    @Expose
    private ArrayList<WorkItemChecklist> checklists;

    public ArrayList<WorkItemChecklist> getChecklists() {
        return checklists;
    }

    public String getZone() {
        return zone;
    }
}
