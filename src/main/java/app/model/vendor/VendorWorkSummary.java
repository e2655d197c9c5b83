/*
 * Read-only Gson model summarizing one vendor by id, name and total number of work items, read
 * from JSON keys of the same names.
 */
package app.model.vendor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VendorWorkSummary {
    public final Integer getTotalWorkItems() {
        return totalWorkItems;
    }

    public final String getVendorId() {
        return vendorId;
    }

    /**
     * Boxed Integer that stays null when the key is absent. Unboxing it to int would throw
     * NullPointerException, so check for null first.
     */
    @Expose
    @SerializedName(value = "totalWorkItems")
    private Integer totalWorkItems;

    @Expose
    @SerializedName(value = "vendorId")
    private String vendorId;

    @Expose
    @SerializedName(value = "vendorName")
    private String vendorName;

    public final String getVendorName() {
        return vendorName;
    }
}
