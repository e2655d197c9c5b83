/*
 * Carries one incident record that Gson parses from JSON, with read-only getters for its location
 * and detail texts. Because it is Serializable, a whole instance can also go through Java object
 * serialization, which needs every field type to be serializable; here every field is a String.
 */
package app.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class IncidentReport implements Serializable {

    @Expose
    @SerializedName("buildingCode")
    private String buildingCode;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("firstLevel")
    private String firstLevel;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("impactDetail")
    private String impactDetail;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("problemDetail")
    private String problemDetail;
    @Expose
    @SerializedName("reasonDetail")
    private String reasonDetail;
    /**
     * The JSON key is spelled "resoleDetail" and must stay that way to match incoming data;
     * getResoleDetail reads it.
     */
    @Expose
    @SerializedName("resoleDetail")
    private String resoleDetail;
    @Expose
    @SerializedName("secondLevel")
    private String secondLevel;

    public final String getBuildingCode() {
        return this.buildingCode;
    }

    public final String getFirstLevel() {
        return this.firstLevel;
    }

    public final String getImpactDetail() {
        return this.impactDetail;
    }

    public final String getName() {
        return this.name;
    }

    public final String getProblemDetail() {
        return this.problemDetail;
    }

    public final String getReasonDetail() {
        return this.reasonDetail;
    }

    public final String getResoleDetail() {
        return this.resoleDetail;
    }

    public final String getSecondLevel() {
        return this.secondLevel;
    }
}
