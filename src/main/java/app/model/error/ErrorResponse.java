/*
 * Gson wrapper for an error body whose "errors" array is read into a list of ErrorDetail entries.
 */
package app.model.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ErrorResponse {
    public final List<ErrorDetail> getErrors() {
        return errors;
    }

    /**
     * Stays null when the JSON has no "errors" key, so check for null before iterating.
     */
    @Expose
    @SerializedName(value = "errors")
    private List<ErrorDetail> errors;
}
