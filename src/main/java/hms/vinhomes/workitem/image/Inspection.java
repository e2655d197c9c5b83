package hms.vinhomes.workitem.image;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import hms.vinhomes.app.VinApplication;

import java.io.Serializable;
import java.util.ArrayList;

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
     * Not exposed; starts false unless setFetchFromServer changes it.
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
     * Boxed Long, so a missing value stays null; unboxing it without a check throws.
     */
    @Expose
    @SerializedName(value = "latestRecordDateTime")
    private Long latestRecordDateTime;

    @Expose
    @SerializedName(value = "notes")
    private String notes;

    /**
     * Same null rule as latestRecordDateTime.
     */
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

    public final boolean isSynced() {
        return this.isSynced;
    }

    public final String getAction() {
        return this.action;
    }

    /**
     * Any int is stored as given; no range is checked.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setLatestRecordDateTime(Long latestRecordDateTime) {
        this.latestRecordDateTime = latestRecordDateTime;
    }

    public final void setAction(String str) {
        this.action = str;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up here.
     */
    public final void setIdRemoveImageIdList(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.idRemoveImageIdList = arrayList;
    }

    public final void setAnonymousContract(boolean z) {
        this.isAnonymousContract = z;
    }

    public final String getActionDateTime() {
        return this.actionDateTime;
    }

    public final void setOrderTimeStamp(Long l2) {
        this.orderTimeStamp = l2;
    }

    public final void setActionDateTime(String str) {
        this.actionDateTime = str;
    }

    /**
     * Shares the caller's list in the same way; copy() is the way to get independent images.
     */
    public final void setImages(ArrayList<Image> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.images = arrayList;
    }

    public final void setFetchFromServer(boolean z) {
        this.isFetchFromServer = z;
    }

    public final String getClientTimeStamp() {
        return this.clientTimeStamp;
    }

    public final void setClientTimeStamp(String str) {
        this.clientTimeStamp = str;
    }

    public final void setUriAddedImageList(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.uriAddedImageList = arrayList;
    }

    public final void setSerious(boolean z) {
        this.isSerious = z;
    }

    /**
     * Deep copy by a JSON round trip: written with the app's Gson, read back with a plain Gson.
     * Nested images are rebuilt as new objects, so edits on the copy never reach the original.
     * Only what the app's Gson writes survives; everything else comes back at its declared
     * default, such as status 1, isSynced true and empty lists.
     */
    public final Inspection copy() {
        String json = VinApplication.Companion.getGson().toJson(this, Inspection.class);
        Object fromJson = new Gson().fromJson(json, Inspection.class);
        Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(stringPr\u2026 Inspections::class.java)");
        return (Inspection) fromJson;
    }

    public final String getColor() {
        return this.color;
    }

    public final void setColor(String str) {
        this.color = str;
    }

    public final void setSynced(boolean z) {
        this.isSynced = z;
    }

    public final String getContractId() {
        return this.contractId;
    }

    public final void setContractId(String str) {
        this.contractId = str;
    }

    public final String getCreatedDate() {
        return this.createdDate;
    }

    public final void setCreatedDate(String str) {
        this.createdDate = str;
    }

    public final String getCreatorEmail() {
        return this.creatorEmail;
    }

    public final void setExCode(String str) {
        this.exCode = str;
    }

    public final String getExCode() {
        return this.exCode;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final String getId() {
        return this.id;
    }

    public final void setInspectionGroupId(String str) {
        this.inspectionGroupId = str;
    }

    /**
     * Returns the live list; adding or removing here changes this inspection.
     */
    public final ArrayList<Image> getImages() {
        return this.images;
    }

    public final void setInspectionGroupName(String str) {
        this.inspectionGroupName = str;
    }

    public final String getInspectionGroupId() {
        return this.inspectionGroupId;
    }

    public final void setIssueGroupId(String str) {
        this.issueGroupId = str;
    }

    public final String getInspectionGroupName() {
        return this.inspectionGroupName;
    }

    public final void setIssueGroupName(String str) {
        this.issueGroupName = str;
    }

    public final String getIssueGroupId() {
        return this.issueGroupId;
    }

    public final void setIssueItemId(String str) {
        this.issueItemId = str;
    }

    public final String getIssueGroupName() {
        return this.issueGroupName;
    }

    public final void setIssueItemName(String str) {
        this.issueItemName = str;
    }

    public final String getIssueItemId() {
        return this.issueItemId;
    }

    public final void setNotes(String str) {
        this.notes = str;
    }

    public final String getIssueItemName() {
        return this.issueItemName;
    }

    public final void setProjectId(String str) {
        this.projectId = str;
    }

    public final Long getLatestRecordDateTime() {
        return this.latestRecordDateTime;
    }

    public final void setReporterId(String str) {
        this.reporterId = str;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final void setReporterName(String str) {
        this.reporterName = str;
    }

    public final Long getOrderTimeStamp() {
        return this.orderTimeStamp;
    }

    public final void setStatusName(String str) {
        this.statusName = str;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final void setVendorComment(String str) {
        this.vendorComment = str;
    }

    public final String getReporterEmail() {
        return this.reporterEmail;
    }

    public final void setVendorId(String str) {
        this.vendorId = str;
    }

    public final String getReporterId() {
        return this.reporterId;
    }

    public final void setVendorName(String str) {
        this.vendorName = str;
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
     * Also the value after parsing JSON that lacks "status", since Gson builds the object through
     * the no-argument constructor.
     */
    @Expose
    @SerializedName(value = "status")
    private int status = 1;

    /**
     * Non-null at start, but an explicit "images": null in the JSON replaces it with null.
     */
    @Expose
    @SerializedName(value = "images")
    private ArrayList<Image> images = new ArrayList<>();
    private ArrayList<String> idRemoveImageIdList = new ArrayList<>();
    private ArrayList<String> uriAddedImageList = new ArrayList<>();
    /**
     * Defaults to true, so objects built from JSON count as synced until setSynced(false).
     */
    private boolean isSynced = true;


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
