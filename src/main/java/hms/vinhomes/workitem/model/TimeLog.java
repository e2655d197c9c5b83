/*
 * Carries a time record read by Gson: totalTime as a boxed Long and lastStartTime as a string,
 * each null when its key is absent from the JSON.
 */
package hms.vinhomes.workitem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class TimeLog implements Serializable {
    @SerializedName("totalTime")
    @Expose
    private Long totalTime;
    @SerializedName("lastStartTime")
    @Expose
    private String lastStartTime;

    public String getLastStartTime() {
        return lastStartTime;
    }

    public Long getTotalTime() {
        return totalTime;
    }

}
