/*
 * Request body carrying one vendor comment under the key "vendorComment"; Gson's default settings
 * leave a null comment out.
 */
package hms.vinhomes.workitem.image;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VendorCommentRequest {

    @Expose
    @SerializedName(value = "vendorComment")
    private String vendorComment;

    public final void setVendorComment(String vendorComment) {
        this.vendorComment = vendorComment;
    }
}
