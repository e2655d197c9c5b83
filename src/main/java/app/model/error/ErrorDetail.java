/*
 * Read-only Gson model for a single error entry, made of a numeric code and a message read from
 * the JSON keys of the same names.
 */
package app.model.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ErrorDetail {
    public final int getCode() {
        return code;
    }

    /**
     * When the JSON omits "code", this primitive keeps its default of 0, so a missing code looks
     * the same as an explicit 0.
     */
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;

    public final String getMessage() {
        return message;
    }
}
