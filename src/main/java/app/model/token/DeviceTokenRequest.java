/*
 * Builds a JSON body from a device id, a refresh token and a timestamp, filled through setters
 * only.
 */
package app.model.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DeviceTokenRequest {

    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("refreshToken")
    private String refreshToken;
    /**
     * The key is "TimeStamp" with a capital T, the same spelling LoginRequest uses.
     */
    @Expose
    @SerializedName("TimeStamp")
    private String timeStamp;

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
