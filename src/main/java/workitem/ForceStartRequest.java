/*
 * Request body with one nullable isForceStart flag; setting null drops the key from Gson output
 * under default settings.
 */
package workitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ForceStartRequest implements Serializable {

    @Expose
    @SerializedName(value = "isForceStart")
    private Boolean isForceStart;

    public final void setForceStart(Boolean bool) {
        this.isForceStart = bool;
    }
}
