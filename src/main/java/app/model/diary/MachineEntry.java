/*
 * Describes one machine line in a diary section: an entry id, the machine's id and name, and a
 * quantity. Gson reads and writes all four.
 */
package app.model.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MachineEntry implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("machineId")
    private String machineId;
    @Expose
    @SerializedName("machineName")
    private String machineName;
    /**
     * A primitive long, so a missing JSON key leaves it at 0 and it can never be null, unlike the
     * boxed counts in ConstructionDiary.
     */
    @Expose
    @SerializedName("quantity")
    private long quantity;

    public final String getId() {
        return this.id;
    }

    public final void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getMachineId() {
        return this.machineId;
    }

    public final void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public final String getMachineName() {
        return this.machineName;
    }

    public final void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public final long getQuantity() {
        return this.quantity;
    }
}
