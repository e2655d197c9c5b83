/*
 * Carries one checklist entry read from JSON through Gson, exposing its code, name and done state.
 */
package attachment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class ChecklistItem implements Serializable {

    @Expose
    @SerializedName(value = "code")
    private String code;

    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "isDone")
    private Boolean isDone;

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "treeFlow")
    private List<String> treeFlow;


    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Boxed Boolean: null when the JSON gave no isDone, so unboxing it straight into a boolean
     * would throw NullPointerException.
     */
    public final Boolean isDone() {
        return this.isDone;
    }
}
