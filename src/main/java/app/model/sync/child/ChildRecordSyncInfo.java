/*
 * Extends NamedItem with three Gson-mapped fields for syncing a child record: a deleted flag, the
 * latest record time as a Long, and the parent's id. @SerializedName binds each field to the JSON
 * key of the same name, and @Expose marks it for Gson setups that honour that annotation. All
 * three are boxed, so a key missing from the JSON leaves the field null.
 */
package app.model.sync.child;

import app.model.response.item.NamedItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ChildRecordSyncInfo extends NamedItem {

    @Expose
    @SerializedName("isDeleted")
    private Boolean isDeleted;

    @Expose
    @SerializedName("latestRecordDateTime")
    private Long latestRecordDateTime;

    @Expose
    @SerializedName("parentId")
    private String parentId;

    public final void setDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public final void setLatestRecordDateTime(Long dateTime) {
        latestRecordDateTime = dateTime;
    }

    public final Long getLatestRecordDateTime() {
        return latestRecordDateTime;
    }

    public final void setParentId(String value) {
        parentId = value;
    }

    public final String getParentId() {
        return parentId;
    }

    public final Boolean getDeleted() {
        return isDeleted;
    }
}
