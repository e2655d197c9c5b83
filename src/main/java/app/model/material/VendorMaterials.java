/*
 * Gson model that groups BuildingMaterial entries under a vendor id and vendor name. It appears as
 * an element of MaterialChoiceRequest.vendors, and all three of its fields have a getter and a
 * setter.
 */
package app.model.material;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class VendorMaterials {
    public final ArrayList<BuildingMaterial> getBuildingMaterials() {
        return buildingMaterials;
    }

    public final void setVendorId(String value) {
        vendorId = value;
    }

    /**
     * Keeps the caller's list reference without copying it. Changes made through either reference,
     * including through getBuildingMaterials, alter this object's contents.
     */
    public final void setBuildingMaterials(ArrayList<BuildingMaterial> value) {
        buildingMaterials = value;
    }

    public final String getVendorId() {
        return vendorId;
    }

    public final void setVendorName(String value) {
        vendorName = value;
    }

    @Expose
    @SerializedName(value = "buildingMaterials")
    private ArrayList<BuildingMaterial> buildingMaterials;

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
