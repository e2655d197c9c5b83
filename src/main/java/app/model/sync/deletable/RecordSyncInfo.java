/*
 * Extends NamedItem with two Gson-mapped fields for syncing a deletable record: a deleted flag and
 * the latest record time. Each is bound by @SerializedName to its same-named JSON key and marked
 * @Expose. Both are boxed, so an absent key leaves null.
 */
package app.model.sync.deletable;

import app.model.response.item.NamedItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RecordSyncInfo extends NamedItem {

    @Expose
    @SerializedName("isDeleted")
    private Boolean isDeleted;

    @Expose
    @SerializedName("latestRecordDateTime")
    private Long latestRecordDateTime;

    public final void setDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public final void setLatestRecordDateTime(Long dateTime) {
        latestRecordDateTime = dateTime;
    }

    public final Long getLatestRecordDateTime() {
        return latestRecordDateTime;
    }

    public final Boolean getDeleted() {
        return isDeleted;
    }
}
