/*
 * Serializable Gson model for one material entry, nested in VendorMaterials. It holds its id,
 * material id, name, type, unit, quantities, note and quality. Only actualQuantity, note and
 * quality have setters; the other fields are filled only by deserialization. The quantities are
 * kept as text, so no numeric conversion happens in this class.
 */
package app.model.material;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class BuildingMaterial implements Serializable {
    public final String getActualQuantity() {
        return actualQuantity;
    }

    /**
     * Boxed Integer, so null means "no quality set" and stays distinct from 0. Under Gson's
     * default settings a null field is left out of serialized output.
     */
    public final void setQuality(Integer value) {
        quality = value;
    }

    public final void setActualQuantity(String value) {
        actualQuantity = value;
    }

    public final String getId() {
        return id;
    }

    public final void setNote(String value) {
        note = value;
    }

    public final String getMaterialId() {
        return materialId;
    }

    /**
     * A String, so a value such as "12.5" arrives unchanged. Arithmetic needs explicit parsing,
     * which can fail on non-numeric text.
     */
    @Expose
    @SerializedName("actualQuantity")
    private String actualQuantity;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("materialId")
    private String materialId;

    @Expose
    @SerializedName("name")
    private String name;

    public final String getName() {
        return name;
    }

    public final String getNote() {
        return note;
    }

    @Expose
    @SerializedName("note")
    private String note;

    @Expose
    @SerializedName("quality")
    private Integer quality;

    public final Integer getQuality() {
        return quality;
    }

    public final String getQuantity() {
        return quantity;
    }

    public final String getRemainingQuantity() {
        return remainingQuantity;
    }

    public final String getType() {
        return type;
    }

    public final String getUom() {
        return uom;
    }

    @Expose
    @SerializedName("quantity")
    private String quantity;

    /**
     * Also kept as text, so nothing here checks it against quantity or actualQuantity.
     */
    @Expose
    @SerializedName("remainingQuantity")
    private String remainingQuantity;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("uom")
    private String uom;


}
