/*
 * Holds the login fields that Gson writes as a JSON request body, each under the key given in its
 * SerializedName. There are no getters, so objects are only filled through the setters. Any field
 * left unset stays null, and Gson's default settings leave null fields out of the output.
 */
package app.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LoginRequest {

    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("firebaseRegistrationKey")
    private String firebaseRegistrationKey;
    @Expose
    @SerializedName("googleCaptchaResponse")
    private String googleCaptchaResponse;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("platform")
    private String platform;
    /**
     * The key is "TimeStamp" with a capital T, unlike the camelCase keys around it. JSON keys
     * match case-sensitively, so changing it changes what the server receives.
     */
    @Expose
    @SerializedName("TimeStamp")
    private String timeStamp;
    /**
     * Boxed Integer, so an offset that was never set stays null instead of being sent as 0.
     */
    @Expose
    @SerializedName("timezoneOffset")
    private Integer timezoneOffset;
    @Expose
    @SerializedName("username")
    private String username;

    public final void setTimezoneOffset(Integer timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setFirebaseRegistrationKey(String firebaseRegistrationKey) {
        this.firebaseRegistrationKey = firebaseRegistrationKey;
    }

    public final void setGoogleCaptchaResponse(String googleCaptchaResponse) {
        this.googleCaptchaResponse = googleCaptchaResponse;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final void setUsername(String username) {
        this.username = username;
    }
}
