// Stand-in for the app's REST backend (app/api/SiteApi.java): a notification sent to a user (served in the shape of notification/Notification).
package backend;

import com.google.gson.annotations.SerializedName;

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
    @SerializedName("entityId")
    public String entityId;
    @SerializedName("projectId")
    public String projectId;
    @SerializedName("contractId")
    public String contractId;
    @SerializedName("createdDate")
    public String createdDate;

    /** The user it was sent to. */
    public transient String userId;
}
