/*
 * Gson request body built from two strings sent under the keys "firebaseRegistrationKey" and
 * "token". It has setters but no getters, so Java code only fills it for serialization.
 */
package app.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PushRegistration {
    public final void setFirebaseRegistrationKey(String value) {
        firebaseRegistrationKey = value;
    }

    @Expose
    @SerializedName("firebaseRegistrationKey")
    private String firebaseRegistrationKey;

    public final void setToken(String value) {
        token = value;
    }

    @Expose
    @SerializedName("token")
    private String token;

}
