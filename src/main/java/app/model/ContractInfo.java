/*
 * Serializable Gson model describing a contract: its id, code, name, entity code, list of entity
 * ids, notification id and project id. Each field is bound to a fixed JSON key through
 * @SerializedName, so renaming a Java field leaves the wire format unchanged. @Expose marks every
 * field, so they stay included even when Gson is built to skip fields without that annotation.
 * Most fields have both a getter and a setter. The nested Companion holds no state, and the static
 * initializer only creates one instance of it.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;
import java.util.List;

public final class ContractInfo implements Serializable {


    public final String getContractId() {
        return contractId;
    }

    public final void setContractCode(String value) {
        contractCode = value;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through getEntityId.
     */
    public final void setEntityId(List<String> value) {
        entityId = value;
    }

    @Expose
    @SerializedName(value = "contractCode")
    private String contractCode;

    @SerializedName(value = "contractId")
    @Expose
    private String contractId;

    @Expose
    @SerializedName(value = "contractName")
    private String contractName;

    @Expose
    @SerializedName(value = "entityCode")
    private String entityCode;

    @Expose
    @SerializedName(value = "entityId")
    private List<String> entityId;

    @Expose
    @SerializedName(value = "notificationId")
    private String notificationId;

    @Expose
    @SerializedName(value = "projectId")
    private String projectId;


    public final String getContractName() {
        return contractName;
    }

    public final void setContractId(String value) {
        contractId = value;
    }

    public final String getEntityCode() {
        return entityCode;
    }

    public final void setContractName(String value) {
        contractName = value;
    }

    public final List<String> getEntityId() {
        return entityId;
    }

    public final void setEntityCode(String value) {
        entityCode = value;
    }


    public final String getNotificationId() {
        return notificationId;
    }

    public final void setNotificationId(String value) {
        notificationId = value;
    }

    public final String getProjectId() {
        return projectId;
    }

    public final void setProjectId(String value) {
        projectId = value;
    }

    /**
     * Has no fields or methods. The public constructor ignores its Kotlin DefaultConstructorMarker
     * argument and delegates to the private no-argument constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    static {
        // Runs once when the class loads and passes null for the ignored marker. The created
        // Companion is not stored anywhere.
        new Companion(null);
    }
}
