/*
 * Holds one notification as parsed from JSON by Gson: its title and message, read state, creation
 * date, and the contract, project and entity it refers to. Every field is a reference type, so any
 * key missing from the JSON leaves a null that the getters return as is.
 */
package notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class Notification implements Serializable {
    /**
     * contractCode is read from JSON but has no getter in this class.
     */
    @Expose
    @SerializedName("contractCode")
    private String contractCode;

    @Expose
    @SerializedName("contractId")
    private String contractId;

    @Expose
    @SerializedName("contractName")
    private String contractName;

    @Expose
    @SerializedName("createdDate")
    private String createdDate;
    
    @Expose
    @SerializedName("entityCode")
    private String entityCode;

    /**
     * A list, so one notification can point at several entity ids.
     */
    @Expose
    @SerializedName("entityId")
    private List<String> entityId;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("isRead")
    private Boolean isRead;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("projectId")
    private String projectId;

    @Expose
    @SerializedName("title")
    private String title;


    public final String getContractId() {
        return this.contractId;
    }

    public final String getContractName() {
        return this.contractName;
    }

    public final String getCreatedDate() {
        return this.createdDate;
    }

    public final String getEntityCode() {
        return this.entityCode;
    }

    /**
     * Returns the list object itself, or null when the JSON lacked the key.
     */
    public final List<String> getEntityId() {
        return this.entityId;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Boxed result: null when the JSON omitted isRead, so unboxing it into a boolean would throw
     * NullPointerException.
     */
    public final Boolean isRead() {
        return this.isRead;
    }

}
