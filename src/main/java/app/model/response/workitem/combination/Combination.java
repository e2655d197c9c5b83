package app.model.response.workitem.combination;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One coordination schedule of a contract, as listed by SiteApi.getCoordinationSchedules: its name
 * and its progress in percent (100 means done).
 */
public final class Combination implements Serializable {

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "progress")
    private int progress;

    public final String getName() {
        return name;
    }

    public final int getProgress() {
        return progress;
    }
}
