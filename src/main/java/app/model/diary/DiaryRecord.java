/*
 * Holds one daily diary: project, group, date, status and color, a list of ConstructionDiary
 * sections under "humanWithMachines", weather entries, and separate id lists sent under the
 * "remove" keys. Fields such as creator, createdDate, content and statusName have getters but no
 * setters, so Gson fills them. The setters let callers assemble a record to send. Each list setter
 * stores the given list itself, not a copy.
 */
package app.model.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class DiaryRecord implements Serializable {

    /**
     * Has both a getter and a setter, so it can be read from JSON, changed, and sent back.
     */
    @Expose
    @SerializedName("cancelReason")
    private String cancelReason;
    @Expose
    @SerializedName("color")
    private String color;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("createdBy")
    private String createdBy;
    @Expose
    @SerializedName("createdDate")
    private String createdDate;
    @Expose
    @SerializedName("creator")
    private String creator;
    @Expose
    @SerializedName("creatorEmail")
    private String creatorEmail;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("groupId")
    private String groupId;
    @Expose
    @SerializedName("groupName")
    private String groupName;
    /**
     * The key is "humanWithMachines" but each element is a full ConstructionDiary, so each
     * section's own keys nest inside this array.
     */
    @Expose
    @SerializedName("humanWithMachines")
    private ArrayList<ConstructionDiary> humanWithMachines;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("projectId")
    private String projectId;
    @Expose
    @SerializedName("projectName")
    private String projectName;
    /**
     * The six remove lists hold plain id strings and are independent of the content lists. For
     * example, removing an entry from weathers does not add its id to removeWeatherIds; only the
     * setters fill these lists.
     */
    @Expose
    @SerializedName("removeAcceptanceWorkDetailIds")
    private ArrayList<String> removeAcceptanceWorkDetailIds;
    @Expose
    @SerializedName("removeHumanWithMachineIds")
    private ArrayList<String> removeHumanWithMachineIds;
    @Expose
    @SerializedName("removeMachineIds")
    private ArrayList<String> removeMachineIds;
    @Expose
    @SerializedName("removeMaterialIds")
    private ArrayList<String> removeMaterialIds;
    @Expose
    @SerializedName("removeWeatherIds")
    private ArrayList<String> removeWeatherIds;
    @Expose
    @SerializedName("removeWorkItemIds")
    private ArrayList<String> removeWorkItemIds;
    /**
     * Boxed Boolean, so it can be null, true or false; when it is null, Gson's default settings
     * leave the key out.
     */
    @Expose
    @SerializedName("sendDiary")
    private Boolean sendDiary;
    /**
     * Paired with statusName from the JSON. status has only a getter, so in this class its value
     * comes only from deserialization.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("statusName")
    private String statusName;
    @Expose
    @SerializedName("weathers")
    private ArrayList<WeatherEntry> weathers;

    static {
        new Defaults(null);
    }

    public static final class Defaults {

        private Defaults() {
        }

        public /* synthetic */ Defaults(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public final String getCancelReason() {
        return this.cancelReason;
    }

    public final void setSendDiary(Boolean sendDiary) {
        this.sendDiary = sendDiary;
    }

    public final void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public final void setHumanWithMachines(ArrayList<ConstructionDiary> humanWithMachines) {
        this.humanWithMachines = humanWithMachines;
    }

    public final String getColor() {
        return this.color;
    }

    /**
     * A plain String, so no format is checked here and whatever text is set is sent as it is.
     */
    public final void setDate(String date) {
        this.date = date;
    }

    public final void setRemoveAcceptanceWorkDetailIds(ArrayList<String> removeAcceptanceWorkDetailIds) {
        this.removeAcceptanceWorkDetailIds = removeAcceptanceWorkDetailIds;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public final void setRemoveHumanWithMachineIds(ArrayList<String> removeHumanWithMachineIds) {
        this.removeHumanWithMachineIds = removeHumanWithMachineIds;
    }

    public final String getCreatedDate() {
        return this.createdDate;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setRemoveMachineIds(ArrayList<String> removeMachineIds) {
        this.removeMachineIds = removeMachineIds;
    }

    public final String getCreator() {
        return this.creator;
    }

    public final void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public final void setRemoveMaterialIds(ArrayList<String> removeMaterialIds) {
        this.removeMaterialIds = removeMaterialIds;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setRemoveWeatherIds(ArrayList<String> removeWeatherIds) {
        this.removeWeatherIds = removeWeatherIds;
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final void setRemoveWorkItemIds(ArrayList<String> removeWorkItemIds) {
        this.removeWorkItemIds = removeWorkItemIds;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setWeathers(ArrayList<WeatherEntry> weathers) {
        this.weathers = weathers;
    }

    /**
     * Returns null when the key was absent and no setter has run.
     */
    public final ArrayList<ConstructionDiary> getHumanWithMachines() {
        return this.humanWithMachines;
    }

    public final String getId() {
        return this.id;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final String getProjectName() {
        return this.projectName;
    }

    public final Boolean getSendDiary() {
        return this.sendDiary;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final String getStatusName() {
        return this.statusName;
    }

    public final ArrayList<WeatherEntry> getWeathers() {
        return this.weathers;
    }
}
