/*
 * One work item as Gson reads it from JSON: quantity and unit, progress, dates both as strings and
 * as Long timestamps, timing fields, vendor, nested checklist zones, a tree flow list and its
 * histories. Getters read the parsed values. Setters change only progress, totalTime,
 * lastStartTime, id and name, plus the isChecked and isExpanding flags, which have no JSON key.
 * quantity, createdDate, hasMoreData, vendorId and histories have no accessor in this class.
 */
package hms.vinhomes.workitem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class WorkItem implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("quantity")
    @Expose
    private Double quantity;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("uom")
    @Expose
    private String uom;
    /**
     * Primitive int, so a missing "progress" key leaves 0, while the boxed Long, Integer and
     * Boolean fields stay null.
     */
    @SerializedName("progress")
    @Expose
    private int progress;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @Expose
    @SerializedName("endDateTimeStamp")
    private Long endDateTimeStamp;
    @SerializedName("endDate")
    @Expose
    private String endDate;

    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    @SerializedName("orderTimeStamp")
    @Expose
    private Long orderTimeStamp;
    @Expose
    @SerializedName("hasMoreData")
    private Boolean hasMoreData;

    @Expose
    @SerializedName("totalTime")
    private Long totalTime;

    @Expose
    @SerializedName("lastStartTime")
    private String lastStartTime;
    @Expose
    @SerializedName("vendorId")
    private String vendorId;
    @Expose
    @SerializedName("vendorName")
    private String vendorName;

    @SerializedName("latestRecordDateTime")
    @Expose
    private Long latestRecordDateTime;

    @SerializedName("workItemId")
    @Expose
    private String workItemId;

    @SerializedName("workItemName")
    @Expose
    private String workItemName;

    /**
     * The Java field name differs from the JSON key "workItemChecklists". Gson matches on the
     * annotation, so the field can be renamed, but changing the key breaks parsing;
     * getWorkItemChecklists returns this field.
     */
    @SerializedName("workItemChecklists")
    @Expose
    private ArrayList<ChecklistZone> checklistZones;

    /**
     * Starts empty, so JSON without a "treeFlow" key still yields a non-null list; getTreeFlow
     * hands out this same list, not a copy.
     */
    @SerializedName("treeFlow")
    @Expose
    private List<String> treeFlow = new ArrayList<>();

    /**
     * Also starts as an empty list, but this class offers no getter or setter for it.
     */
    @SerializedName("histories")
    @Expose
    private ArrayList<WorkItemHistory> histories = new ArrayList<>();

    private boolean isExpanding;

    /**
     * Same handling as isExpanding: it is not exposed, starts false, and only setChecked changes
     * it.
     */
    private boolean isChecked;

    /**
     * isExpired() returns this boxed Boolean unchanged, so a caller that tests it directly in a
     * condition unboxes it and throws when the key was missing.
     */
    @SerializedName("isExpired")
    @Expose
    private Boolean isExpired;

    /**
     * Boxed Integer that stays null when "days" is absent.
     */
    @SerializedName("days")
    @Expose
    private Integer days;

    public Integer getDays() {
        return days;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setLastStartTime(String lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public void setExpanding(boolean expanding) {
        isExpanding = expanding;
    }

    public Long getEndDateTimeStamp() {
        return endDateTimeStamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getLastStartTime() {
        return lastStartTime;
    }

    public Long getLatestRecordDateTime() {
        return latestRecordDateTime;
    }

    public String getName() {
        return name;
    }

    public Long getOrderTimeStamp() {
        return orderTimeStamp;
    }

    public int getProgress() {
        return progress;
    }

    public String getStartDate() {
        return startDate;
    }

    public Long getTotalTime() {
        return totalTime;
    }

    public List<String> getTreeFlow() {
        return treeFlow;
    }

    public String getUom() {
        return uom;
    }

    public String getVendorName() {
        return vendorName;
    }

    public ArrayList<ChecklistZone> getWorkItemChecklists() {
        return checklistZones;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public String getWorkItemName() {
        return workItemName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isExpanding() {
        return isExpanding;
    }

    public Boolean isExpired() {
        return isExpired;
    }

}
