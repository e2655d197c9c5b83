/*
 * Holds one work item's quantity, unit and checklist zones, read from JSON through Gson.
 */
package workitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import hms.vinhomes.workitem.model.ChecklistZone;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public final class WorkItem implements Serializable {

    /**
     * BigDecimal keeps decimal quantities exact; Gson reads it from either a JSON number or a
     * numeric string.
     */
    @Expose
    @SerializedName(value = "quantity")
    private BigDecimal quantity;

    @Expose
    @SerializedName(value = "uom")
    private String uom;

    @Expose
    @SerializedName(value = "workItemChecklists")
    private ArrayList<ChecklistZone> workItemChecklists;

    public final BigDecimal getQuantity() {
        return this.quantity;
    }

    public final String getUom() {
        return this.uom;
    }

    /**
     * Returns the stored list itself, or null when the JSON had no workItemChecklists key.
     */
    public final ArrayList<ChecklistZone> getWorkItemChecklists() {
        return this.workItemChecklists;
    }
}
