/*
 * Pairs an id with a work item id and a latestRecordDateTime, each exposed to Gson with both a
 * getter and a setter. It uses the same JSON keys as the matching fields of WorkItemHistory, so
 * the same JSON key names parse into either class.
 */
package hms.vinhomes.workitem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class WorkItemSyncInfo implements Serializable {

    @Expose
    @SerializedName("workItemId")
    private String workItemId;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Boxed Long that stays null until it is set or parsed, so callers must handle a null value
     * before unboxing.
     */
    @Expose
    @SerializedName("latestRecordDateTime")
    private Long latestRecordDateTime;

    public String getId() {
        return id;
    }

    public void setLatestRecordDateTime(Long latestRecordDateTime) {
        this.latestRecordDateTime = latestRecordDateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getLatestRecordDateTime() {
        return latestRecordDateTime;
    }

    public void setWorkItemId(String workItemId) {
        this.workItemId = workItemId;
    }

    public String getWorkItemId() {
        return workItemId;
    }
}
