/*
 * Holds three project counts read from JSON through Gson: approved files, coordination schedules
 * and work items.
 */
package workitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ProjectTotals implements Serializable {

    /**
     * Integer rather than int, so a count missing from the JSON reads as null, not zero, and
     * callers must check it before unboxing.
     */
    @Expose
    @SerializedName(value = "totalApprovedFiles")
    private Integer totalApprovedFiles;

    @Expose
    @SerializedName(value = "totalCoordinationSchedules")
    private Integer totalCoordinationSchedules;

    @Expose
    @SerializedName(value = "totalWorkItems")
    private Integer totalWorkItems;

    public final Integer getTotalApprovedFiles() {
        return this.totalApprovedFiles;
    }

    public final Integer getTotalCoordinationSchedules() {
        return this.totalCoordinationSchedules;
    }

    public final Integer getTotalWorkItems() {
        return this.totalWorkItems;
    }
}
