// Stand-in for the app's REST backend (app/api/SiteApi.java): a notification sent to a user (served in the shape of notification/Notification).
package backend;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class NotificationLog {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
    @SerializedName("isRead")
    public Boolean isRead = false;
    @SerializedName("entityCode")
    public String entityCode;
    /** The items it is about (a work item notification names several). */
    @SerializedName("entityId")
    public List<String> entityId = new ArrayList<>();
    @SerializedName("projectId")
    public String projectId;
    @SerializedName("contractId")
    public String contractId;
    @SerializedName("contractCode")
    public String contractCode;
    @SerializedName("contractName")
    public String contractName;
    @SerializedName("createdDate")
    public String createdDate;

    /** The user it was sent to. */
    public transient String userId;
}
