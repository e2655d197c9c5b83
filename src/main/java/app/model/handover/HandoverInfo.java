/*
 * Serializable Gson model describing one handover record: id, code, date, source, status, type and
 * provider name. It has no setters, so its values come only from deserialization. Every field is
 * bound to a JSON key of the same name.
 */
package app.model.handover;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class HandoverInfo implements Serializable {



    public final String getHandoverCode() {
        return handoverCode;
    }

    /**
     * Returned as the raw JSON string. Nothing here parses it, so the caller handles any date
     * format.
     */
    public final String getHandoverDate() {
        return handoverDate;
    }

    @Expose
    @SerializedName(value = "handoverCode")
    private String handoverCode;

    @Expose
    @SerializedName(value = "handoverDate")
    private String handoverDate;

    @Expose
    @SerializedName(value = "handoverSource")
    private String handoverSource;

    public final String getHandoverSource() {
        return handoverSource;
    }

    /**
     * Status is free text rather than an enum, so any string the server sends deserializes without
     * error.
     */
    public final String getHandoverStatus() {
        return handoverStatus;
    }

    public final String getHandoverType() {
        return handoverType;
    }

    @Expose
    @SerializedName(value = "handoverStatus")
    private String handoverStatus;

    @Expose
    @SerializedName(value = "handoverType")
    private String handoverType;

    public final String getId() {
        return id;
    }

    @Expose
    @SerializedName(value = "id")
    private String id;

    public final String getProviderName() {
        return providerName;
    }

    @Expose
    @SerializedName(value = "providerName")
    private String providerName;

}
