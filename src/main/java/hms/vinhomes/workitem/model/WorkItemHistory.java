/*
 * Describes one history entry of a work item for Gson mapping in both directions. Fields are read
 * from JSON, and every field except isSync also has a setter, so an entry can be built in code and
 * then serialized. Checklist answers are held as SavingNewItem objects and pictures as Image
 * objects. isLocal carries no Gson annotation and changes only through setLocal.
 */
package hms.vinhomes.workitem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import hms.vinhomes.activity.processmanager.detail.model.SavingNewItem;
import hms.vinhomes.workitem.image.Image;

import java.io.Serializable;
import java.util.ArrayList;

public final class WorkItemHistory implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @Expose
    @SerializedName("workItemId")
    private String workItemId;
    /**
     * Stored on its own and not derived from images, so setImages does not update it. Code that
     * replaces the images must set both to keep the count matching the list.
     */
    @Expose
    @SerializedName("totalImages")
    private int totalImages;
    /**
     * Starts empty, so a new instance, or JSON without "images", gives an empty list. setImages
     * replaces the list by reference, and passing null there makes getImages return null.
     */
    @SerializedName("images")
    @Expose
    private ArrayList<Image> images = new ArrayList<>();
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    @Expose
    @SerializedName("notes")
    private String notes;
    @SerializedName("isSync")
    @Expose
    private Boolean isSync;

    /**
     * clientTimeStamp and actionDateTime are Long values kept apart from the string createdDate;
     * this class does no conversion between them.
     */
    @Expose
    @SerializedName("clientTimeStamp")
    private Long clientTimeStamp;

    @Expose
    @SerializedName("actionDateTime")
    private Long actionDateTime;
    @SerializedName("workItemChecklists")
    @Expose
    private ArrayList<SavingNewItem> workItemChecklists;
    /**
     * Latitude and longitude are boxed Doubles, so a record without a location keeps both null
     * rather than 0.0.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;
    /**
     * Primitive int, so it reads 0 when "progress" is absent or never set.
     */
    @Expose
    @SerializedName("progress")
    private int progress;
    @Expose
    @SerializedName("latestRecordDateTime")
    private Long latestRecordDateTime;
    private boolean isLocal;
    /**
     * Boxed, so an offset that is absent stays null and is distinct from an offset of 0.
     */
    @Expose
    @SerializedName("timeZoneOffset")
    private Integer timeZoneOffset;

    public Long getActionDateTime() {
        return actionDateTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setTimeZoneOffset(Integer timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setActionDateTime(Long actionDateTime) {
        this.actionDateTime = actionDateTime;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public Long getClientTimeStamp() {
        return clientTimeStamp;
    }

    public int getTotalImages() {
        return totalImages;
    }

    public void setTotalImages(int totalImages) {
        this.totalImages = totalImages;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setClientTimeStamp(Long clientTimeStamp) {
        this.clientTimeStamp = clientTimeStamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWorkItemChecklists(ArrayList<SavingNewItem> workItemChecklists) {
        this.workItemChecklists = workItemChecklists;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setLatestRecordDateTime(Long latestRecordDateTime) {
        this.latestRecordDateTime = latestRecordDateTime;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getId() {
        return id;
    }

    public void setWorkItemId(String workItemId) {
        this.workItemId = workItemId;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public Long getLatestRecordDateTime() {
        return latestRecordDateTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getNotes() {
        return notes;
    }

    public int getProgress() {
        return progress;
    }

    public Integer getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public ArrayList<SavingNewItem> getWorkItemChecklists() {
        return workItemChecklists;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public boolean isLocal() {
        return isLocal;
    }
}
