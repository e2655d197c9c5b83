/*
 * Models one inspection record exchanged as JSON. Fields marked @Expose map to server keys, while
 * contractId, projectId, isFetchFromServer, isSynced and the two string lists carry no annotation
 * and are filled by the app through setters. Almost every member is a getter or setter that stores
 * its value as given, with no validation. copy() builds an independent instance by writing this
 * object to JSON with the shared Gson and parsing it back.
 */
package hms.vinhomes.workitem.image;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import hms.vinhomes.app.VinApplication;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable lets the whole object, unannotated fields included, go through Java
 * serialization; that also requires every Image in the list to be serializable.
 */
public final class Inspection implements Serializable {

    @Expose
    @SerializedName(value = "action")
    private String action;

    @Expose
    @SerializedName(value = "actionDateTime")
    private String actionDateTime;

    @Expose
    @SerializedName(value = "clientTimeStamp")
    private String clientTimeStamp;

    @Expose
    @SerializedName(value = "code")
    private String code;

    @Expose
    @SerializedName(value = "color")
    private String color;

    /**
     * Has no annotation or wire name of its own; it is filled through setContractId.
     */
    private String contractId;

    @Expose
    @SerializedName(value = "createdDate")
    private String createdDate;

    @Expose
    @SerializedName(value = "creatorEmail")
    private String creatorEmail;

    @Expose
    @SerializedName(value = "creatorName")
    private String creatorName;

    @Expose
    @SerializedName(value = "exCode")
    private String exCode;

    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "inspectionGroupId")
    private String inspectionGroupId;

    @Expose
    @SerializedName(value = "inspectionGroupName")
    private String inspectionGroupName;

    @Expose
    @SerializedName(value = "isAnonymousContract")
    private boolean isAnonymousContract;
    /**
     * Local flag with no JSON annotation, set through setFetchFromServer; false until then.
     */
    private boolean isFetchFromServer;

    @Expose
    @SerializedName(value = "isSerious")
    private boolean isSerious;

    @Expose
    @SerializedName(value = "issueGroupId")
    private String issueGroupId;

    @Expose
    @SerializedName(value = "issueGroupName")
    private String issueGroupName;

    @Expose
    @SerializedName(value = "issueItemId")
    private String issueItemId;

    @Expose
    @SerializedName(value = "issueItemName")
    private String issueItemName;

    /**
     * Boxed Long: stays null when the JSON lacks the key or setLatestRecordDateTime(null) is
     * called, and orderTimeStamp below behaves the same way.
     */
    @Expose
    @SerializedName(value = "latestRecordDateTime")
    private Long latestRecordDateTime;

    @Expose
    @SerializedName(value = "notes")
    private String notes;

    @Expose
    @SerializedName(value = "orderTimeStamp")
    private Long orderTimeStamp;
    private String projectId;

    @Expose
    @SerializedName(value = "reporterEmail")
    private String reporterEmail;

    @Expose
    @SerializedName(value = "reporterId")
    private String reporterId;

    @Expose
    @SerializedName(value = "reporterName")
    private String reporterName;

    @Expose
    @SerializedName("statusName")
    private String statusName;

    @Expose
    @SerializedName("vendorComment")
    private String vendorComment;

    @Expose
    @SerializedName("vendorId")
    private String vendorId;

    @Expose
    @SerializedName("vendorName")
    private String vendorName;

    public final String getVendorId() {
        return vendorId;
    }

    public final String getVendorName() {
        return vendorName;
    }


    static {
        // Class initialization creates one Companion and keeps no reference to it.
        new Companion(null);
    }

    public final boolean isAnonymousContract() {
        return this.isAnonymousContract;
    }

    public final boolean isFetchFromServer() {
        return this.isFetchFromServer;
    }

    public final boolean isSerious() {
        return this.isSerious;
    }

    /**
     * The flag starts true from its initializer, so a newly built inspection reports itself synced
     * until setSynced(false) runs.
     */
    public final boolean isSynced() {
        return this.isSynced;
    }

    public final String getAction() {
        return this.action;
    }

    /**
     * Stores any int without a range check.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setLatestRecordDateTime(Long latestRecordDateTime) {
        this.latestRecordDateTime = latestRecordDateTime;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setIdRemoveImageIdList(ArrayList<String> idRemoveImageIdList) {
        // The Kotlin runtime check throws on a null list instead of storing it. The list is kept
        // by reference, so later changes the caller makes to it show up here; setImages and
        // setUriAddedImageList behave the same way.
        Intrinsics.checkNotNullParameter(idRemoveImageIdList, "<set-?>");
        this.idRemoveImageIdList = idRemoveImageIdList;
    }

    public final void setAnonymousContract(boolean isAnonymousContract) {
        this.isAnonymousContract = isAnonymousContract;
    }

    public final String getActionDateTime() {
        return this.actionDateTime;
    }

    public final void setOrderTimeStamp(Long orderTimeStamp) {
        this.orderTimeStamp = orderTimeStamp;
    }

    public final void setActionDateTime(String actionDateTime) {
        this.actionDateTime = actionDateTime;
    }

    public final void setImages(ArrayList<Image> images) {
        Intrinsics.checkNotNullParameter(images, "<set-?>");
        this.images = images;
    }

    public final void setFetchFromServer(boolean isFetchFromServer) {
        this.isFetchFromServer = isFetchFromServer;
    }

    public final String getClientTimeStamp() {
        return this.clientTimeStamp;
    }

    public final void setClientTimeStamp(String clientTimeStamp) {
        this.clientTimeStamp = clientTimeStamp;
    }

    public final void setUriAddedImageList(ArrayList<String> uriAddedImageList) {
        Intrinsics.checkNotNullParameter(uriAddedImageList, "<set-?>");
        this.uriAddedImageList = uriAddedImageList;
    }

    public final void setSerious(boolean isSerious) {
        this.isSerious = isSerious;
    }

    /**
     * Because it round-trips through JSON, the copy gets new list and Image instances, so editing
     * it leaves this object untouched. Only what the JSON holds carries over. A field the shared
     * Gson leaves out comes back at its initializer value, for example status 1 or isSynced true,
     * or null for contractId.
     */
    public final Inspection copy() {
        // The application-wide Gson's settings decide which fields, such as those without @Expose,
        // reach the JSON.
        String json = VinApplication.Companion.getGson().toJson(this, Inspection.class);
        // A default Gson runs the no-argument constructor first, so the field initializers apply
        // before values from the JSON overwrite them.
        Object fromJson = new Gson().fromJson(json, Inspection.class);
        // Throws if parsing produced null; serializing a non-null object yields a JSON object, so
        // parsing does not return null here.
        Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(stringPr\u2026 Inspections::class.java)");
        return (Inspection) fromJson;
    }

    public final String getColor() {
        return this.color;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public final String getContractId() {
        return this.contractId;
    }

    public final void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public final String getCreatedDate() {
        return this.createdDate;
    }

    public final void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public final String getCreatorEmail() {
        return this.creatorEmail;
    }

    public final void setExCode(String exCode) {
        this.exCode = exCode;
    }

    public final String getExCode() {
        return this.exCode;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public final void setInspectionGroupId(String inspectionGroupId) {
        this.inspectionGroupId = inspectionGroupId;
    }

    /**
     * Returns the live list, so adding or removing elements changes this inspection directly.
     */
    public final ArrayList<Image> getImages() {
        return this.images;
    }

    public final void setInspectionGroupName(String inspectionGroupName) {
        this.inspectionGroupName = inspectionGroupName;
    }

    public final String getInspectionGroupId() {
        return this.inspectionGroupId;
    }

    public final void setIssueGroupId(String issueGroupId) {
        this.issueGroupId = issueGroupId;
    }

    public final String getInspectionGroupName() {
        return this.inspectionGroupName;
    }

    public final void setIssueGroupName(String issueGroupName) {
        this.issueGroupName = issueGroupName;
    }

    public final String getIssueGroupId() {
        return this.issueGroupId;
    }

    public final void setIssueItemId(String issueItemId) {
        this.issueItemId = issueItemId;
    }

    public final String getIssueGroupName() {
        return this.issueGroupName;
    }

    public final void setIssueItemName(String issueItemName) {
        this.issueItemName = issueItemName;
    }

    public final String getIssueItemId() {
        return this.issueItemId;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }

    public final String getIssueItemName() {
        return this.issueItemName;
    }

    public final void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public final Long getLatestRecordDateTime() {
        return this.latestRecordDateTime;
    }

    public final void setReporterId(String reporterId) {
        this.reporterId = reporterId;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public final Long getOrderTimeStamp() {
        return this.orderTimeStamp;
    }

    public final void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final void setVendorComment(String vendorComment) {
        this.vendorComment = vendorComment;
    }

    public final String getReporterEmail() {
        return this.reporterEmail;
    }

    public final void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public final String getReporterId() {
        return this.reporterId;
    }

    public final void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public final String getReporterName() {
        return this.reporterName;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getStatusName() {
        return this.statusName;
    }

    public final String getVendorComment() {
        return this.vendorComment;
    }

    /**
     * Declared after the methods but still initialized at construction, so a parsed JSON without
     * "status" leaves it at 1.
     */
    @Expose
    @SerializedName(value = "status")
    private int status = 1;

    /**
     * Starts empty rather than null; an explicit null in the JSON replaces it with null during
     * parsing.
     */
    @Expose
    @SerializedName(value = "images")
    private ArrayList<Image> images = new ArrayList<>();
    /**
     * Local list of image ids with no annotation, starting empty and replaced whole by its setter.
     */
    private ArrayList<String> idRemoveImageIdList = new ArrayList<>();
    /**
     * Local list of image URI strings, starting empty and replaced whole through
     * setUriAddedImageList.
     */
    private ArrayList<String> uriAddedImageList = new ArrayList<>();
    /**
     * Starts true, and parsing keeps that value whenever the JSON has no key for it.
     */
    private boolean isSynced = true;


    /**
     * Holds no members; its public constructor takes a marker argument it ignores and delegates to
     * the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
