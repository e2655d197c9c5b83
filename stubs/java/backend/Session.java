// Stand-in for the app's REST backend (app/api/SiteApi.java): a login session (the tokens the app reads as app/model/auth/TokenResponse).
package backend;

import com.google.gson.annotations.SerializedName;

/** The tokens issued at login; the access token is what "Authorization: Bearer" carries. */
public final class Session {
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("refreshToken")
    public String refreshToken;
    @SerializedName("expires")
    public String expires;
    @SerializedName("tokenLifeTime")
    public Integer tokenLifeTime;
    @SerializedName("userId")
    public String userId;

    /** When the access token stops being accepted. */
    public transient long expiresAtMillis;
    /** The device and TimeStamp the tokens were issued for (the chat key is encrypted with them). */
    public transient String deviceId;
    public transient String timeStamp;
    /** The device's push (Firebase) token. */
    public transient String pushToken;
}
