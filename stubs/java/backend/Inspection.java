// Stand-in for the app's REST backend (app/api/SiteApi.java): a site inspection (an error found on site), in the JSON shape of the app's hms.vinhomes.workitem.image.Inspection.
package backend;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** One inspection of a contract; status 1 new, 2 sent to the vendor, 3 confirmed, 4 denied. */
public final class Inspection {
    @SerializedName("id")
    public String id;
    @SerializedName("code")
    public String code;
    @SerializedName("projectId")
    public String projectId;
    @SerializedName("contractId")
    public String contractId;
    @SerializedName("vendorId")
    public String vendorId;
    @SerializedName("vendorName")
    public String vendorName;
    @SerializedName("issueGroupId")
    public String issueGroupId;
    @SerializedName("issueGroupName")
    public String issueGroupName;
    @SerializedName("issueItemId")
    public String issueItemId;
    @SerializedName("issueItemName")
    public String issueItemName;
    @SerializedName("inspectionGroupId")
    public String inspectionGroupId;
    @SerializedName("inspectionGroupName")
    public String inspectionGroupName;
    @SerializedName("notes")
    public String notes;
    @SerializedName("exCode")
    public String exCode;
    @SerializedName("reporterId")
    public String reporterId;
    @SerializedName("reporterName")
    public String reporterName;
    @SerializedName("reporterEmail")
    public String reporterEmail;
    @SerializedName("creatorName")
    public String creatorName;
    @SerializedName("creatorEmail")
    public String creatorEmail;
    @SerializedName("isSerious")
    public boolean serious;
    @SerializedName("isAnonymousContract")
    public boolean anonymousContract;
    @SerializedName("status")
    public int status = 1;
    @SerializedName("statusName")
    public String statusName;
    @SerializedName("color")
    public String color;
    @SerializedName("vendorComment")
    public String vendorComment;
    @SerializedName("createdDate")
    public String createdDate;
    @SerializedName("orderTimeStamp")
    public Long orderTimeStamp;
    @SerializedName("latestRecordDateTime")
    public Long latestRecordDateTime;
    @SerializedName("images")
    public List<Image> images = new ArrayList<>();

    /** A photo: its id and the url it is served at (GET files/{id}). */
    public static final class Image {
        @SerializedName("id")
        public String id;
        @SerializedName("url")
        public String url;
    }

    /** Sets the status with the label and color the server gives it. */
    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case 2: statusName = "Sent to vendor"; color = "#F5A623"; break;
            case 3: statusName = "Confirmed"; color = "#4CAF50"; break;
            case 4: statusName = "Denied"; color = "#E53935"; break;
            default: statusName = anonymousContract ? "New - contract undetermined" : "New"; color = "#3D7DD8"; break;
        }
    }
}
