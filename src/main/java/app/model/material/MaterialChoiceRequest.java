/*
 * Gson model that carries a comment, image data and a vendor-to-materials tree. It also carries
 * two flags, hasManyVendors and isAllowUpdate. Image data comes in three forms: choice image
 * strings, image strings to delete, and attached files. Only the three image lists have setters;
 * the other fields are filled by deserialization. Each VendorMaterials in vendors holds its own
 * list of BuildingMaterial, which gives a two-level structure.
 */
package app.model.material;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class MaterialChoiceRequest {
    @Expose
    @SerializedName(value = "choiceImages")
    private ArrayList<String> choiceImages;

    public final ArrayList<String> getChoiceImages() {
        return choiceImages;
    }

    /**
     * Stores the given list reference without copying it, so later changes the caller makes appear
     * when this object is serialized. The same holds for setDeleteImages and setImages.
     */
    public final void setChoiceImages(ArrayList<String> arrayList) {
        choiceImages = arrayList;
    }

    public final String getComment() {
        return comment;
    }

    public final void setDeleteImages(ArrayList<String> arrayList) {
        deleteImages = arrayList;
    }

    public final ArrayList<String> getDeleteImages() {
        return deleteImages;
    }

    public final void setImages(ArrayList<AttachedFile> arrayList) {
        images = arrayList;
    }

    @Expose
    @SerializedName("comment")
    private String comment;


    /**
     * Boxed Boolean that stays null when the key is absent. Unboxing it in a condition would throw
     * NullPointerException, while comparing it with Boolean.TRUE avoids that.
     */
    @Expose
    @SerializedName("hasManyVendors")
    private Boolean hasManyVendors;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("isAllowUpdate")
    private Boolean isAllowUpdate;

    @Expose
    @SerializedName(value = "vendors")
    private ArrayList<VendorMaterials> vendors;

    @Expose
    @SerializedName(value = "deleteImages")
    private ArrayList<String> deleteImages;

    public final Boolean getHasManyVendors() {
        return hasManyVendors;
    }

    public final String getId() {
        return id;
    }

    /**
     * Holds AttachedFile objects, each with its own id and URL, whereas choiceImages and
     * deleteImages hold plain strings.
     */
    @Expose
    @SerializedName("images")
    private ArrayList<AttachedFile> images;


    public final ArrayList<AttachedFile> getImages() {
        return images;
    }

    public final ArrayList<VendorMaterials> getVendors() {
        return vendors;
    }

    public final Boolean getIsAllowUpdate() {
        return isAllowUpdate;
    }

}
