/*
 * Bundles one diary section: worker and technician counts, materials, machines, acceptance items,
 * chosen work items, a vendor, and three criteria groups (environmental sanitation, fire
 * protection, work safety), each with an id, a name and a note. Gson reads and writes the exposed
 * fields by their SerializedName keys, and the setters let callers build or edit a section before
 * it is sent. Each list setter stores the caller's own list and each getter returns that same
 * list, so a change made on either side shows up in the object.
 */
package app.model.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import hms.vinhomes.workitem.model.WorkItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java object serialization of a whole section succeeds only if every element type in its lists,
 * WorkItem included, is serializable too.
 */
public final class ConstructionDiary implements Serializable {

    @Expose
    @SerializedName("acceptanceWorkDetails")
    private ArrayList<AcceptanceWorkDetail> acceptanceWorkDetails;
    @Expose
    @SerializedName("environmentalSanitationCriteriaId")
    private String environmentalSanitationCriteriaId;
    /**
     * environmentalSanitationCriteriaName, fireProtectionCriteriaName and workSafetyCriteriaName
     * have getters but no setters, so they get values only from Gson deserialization. Setting a
     * new criteria id leaves the old name in place.
     */
    @Expose
    @SerializedName("environmentalSanitationCriteriaName")
    private String environmentalSanitationCriteriaName;
    @Expose
    @SerializedName("environmentalSanitationNote")
    private String environmentalSanitationNote;
    @Expose
    @SerializedName("evaluationConstructionProgress")
    private String evaluationConstructionProgress;
    @Expose
    @SerializedName("fireProtectionCriteriaId")
    private String fireProtectionCriteriaId;
    @Expose
    @SerializedName("fireProtectionCriteriaName")
    private String fireProtectionCriteriaName;
    @Expose
    @SerializedName("fireProtectionNote")
    private String fireProtectionNote;
    @Expose
    @SerializedName("hasMoreData")
    private Boolean hasMoreData;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("inspectionAcceptance")
    private String inspectionAcceptance;
    /**
     * Under a Gson built with excludeFieldsWithoutExposeAnnotation, each MaterialEntry here is
     * written with only materialId, note and status.
     */
    @Expose
    @SerializedName("materials")
    private ArrayList<MaterialEntry> materials;
    @Expose
    @SerializedName("machines")
    private ArrayList<MachineEntry> machines;
    @Expose
    @SerializedName("mainContentArising")
    private String mainContentArising;
    /**
     * numberOfTechnical and numberOfWorkers are boxed Long, so a missing count stays null rather
     * than 0. Unboxing one without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("numberOfTechnical")
    private Long numberOfTechnical;
    @Expose
    @SerializedName("numberOfWorkers")
    private Long numberOfWorkers;
    /**
     * Has no Expose or SerializedName, so under excludeFieldsWithoutExposeAnnotation it is never
     * read from or written to JSON. Only the exposed criteria id, name and note fields go through
     * JSON.
     */
    private ArrayList<SafetyCriteria> safeList;
    /**
     * The JSON key is "workItems" even though the field is selectedWorkItemList; the key, not the
     * field name, is what must match the JSON.
     */
    @Expose
    @SerializedName("workItems")
    private ArrayList<WorkItem> selectedWorkItemList;
    @Expose
    @SerializedName("vendorId")
    private String vendorId;
    @Expose
    @SerializedName("vendorName")
    private String vendorName;
    /**
     * A separate exposed list that nothing here keeps in step with selectedWorkItemList, so
     * setting one leaves the other unchanged.
     */
    @Expose
    @SerializedName("workItemIds")
    private ArrayList<String> workItemIds;
    @Expose
    @SerializedName("workPerformed")
    private String workPerformed;
    @Expose
    @SerializedName("workSafetyCriteriaId")
    private String workSafetyCriteriaId;
    @Expose
    @SerializedName("workSafetyCriteriaName")
    private String workSafetyCriteriaName;
    @Expose
    @SerializedName("workSafetyNote")
    private String workSafetyNote;

    /**
     * Returns null when the JSON had no "acceptanceWorkDetails" key and no setter has run, so
     * callers that iterate it must handle null.
     */
    public final ArrayList<AcceptanceWorkDetail> getAcceptanceWorkDetails() {
        return this.acceptanceWorkDetails;
    }

    public final void setNumberOfTechnical(Long numberOfTechnical) {
        this.numberOfTechnical = numberOfTechnical;
    }

    public final void setEnvironmentalSanitationCriteriaId(String environmentalSanitationCriteriaId) {
        this.environmentalSanitationCriteriaId = environmentalSanitationCriteriaId;
    }

    public final void setAcceptanceWorkDetails(ArrayList<AcceptanceWorkDetail> acceptanceWorkDetails) {
        this.acceptanceWorkDetails = acceptanceWorkDetails;
    }

    public final String getEnvironmentalSanitationCriteriaId() {
        return this.environmentalSanitationCriteriaId;
    }

    public final void setNumberOfWorkers(Long numberOfWorkers) {
        this.numberOfWorkers = numberOfWorkers;
    }

    public final void setEnvironmentalSanitationNote(String environmentalSanitationNote) {
        this.environmentalSanitationNote = environmentalSanitationNote;
    }

    public final void setMaterials(ArrayList<MaterialEntry> materials) {
        this.materials = materials;
    }

    public final String getEnvironmentalSanitationCriteriaName() {
        return this.environmentalSanitationCriteriaName;
    }

    public final void setEvaluationConstructionProgress(String evaluationConstructionProgress) {
        this.evaluationConstructionProgress = evaluationConstructionProgress;
    }

    public final void setMachines(ArrayList<MachineEntry> machines) {
        this.machines = machines;
    }

    public final String getEnvironmentalSanitationNote() {
        return this.environmentalSanitationNote;
    }

    public final void setFireProtectionCriteriaId(String fireProtectionCriteriaId) {
        this.fireProtectionCriteriaId = fireProtectionCriteriaId;
    }

    public final void setSafeList(ArrayList<SafetyCriteria> safeList) {
        this.safeList = safeList;
    }

    public final String getEvaluationConstructionProgress() {
        return this.evaluationConstructionProgress;
    }

    public final void setFireProtectionNote(String fireProtectionNote) {
        this.fireProtectionNote = fireProtectionNote;
    }

    public final void setSelectedWorkItemList(ArrayList<WorkItem> selectedWorkItemList) {
        this.selectedWorkItemList = selectedWorkItemList;
    }

    public final String getFireProtectionCriteriaId() {
        return this.fireProtectionCriteriaId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setWorkItemIds(ArrayList<String> workItemIds) {
        this.workItemIds = workItemIds;
    }

    public final String getFireProtectionCriteriaName() {
        return this.fireProtectionCriteriaName;
    }

    public final void setMainContentArising(String mainContentArising) {
        this.mainContentArising = mainContentArising;
    }

    public final String getFireProtectionNote() {
        return this.fireProtectionNote;
    }

    public final void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public final String getId() {
        return this.id;
    }

    public final void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public final ArrayList<MaterialEntry> getMaterials() {
        return this.materials;
    }

    public final void setWorkPerformed(String workPerformed) {
        this.workPerformed = workPerformed;
    }

    public final ArrayList<MachineEntry> getMachines() {
        return this.machines;
    }

    public final void setWorkSafetyCriteriaId(String workSafetyCriteriaId) {
        this.workSafetyCriteriaId = workSafetyCriteriaId;
    }

    public final String getMainContentArising() {
        return this.mainContentArising;
    }

    public final void setWorkSafetyNote(String workSafetyNote) {
        this.workSafetyNote = workSafetyNote;
    }

    public final Long getNumberOfTechnical() {
        return this.numberOfTechnical;
    }

    public final Long getNumberOfWorkers() {
        return this.numberOfWorkers;
    }

    public final ArrayList<SafetyCriteria> getSafeList() {
        return this.safeList;
    }

    public final ArrayList<WorkItem> getSelectedWorkItemList() {
        return this.selectedWorkItemList;
    }

    public final String getVendorId() {
        return this.vendorId;
    }

    public final String getVendorName() {
        return this.vendorName;
    }

    public final String getWorkPerformed() {
        return this.workPerformed;
    }

    public final String getWorkSafetyCriteriaId() {
        return this.workSafetyCriteriaId;
    }

    public final String getWorkSafetyCriteriaName() {
        return this.workSafetyCriteriaName;
    }

    public final String getWorkSafetyNote() {
        return this.workSafetyNote;
    }
}
