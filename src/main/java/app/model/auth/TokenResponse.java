/*
 * Receives the token reply that Gson parses from JSON. There are no setters, so Gson fills the
 * private fields by reflection and callers only read them.
 */
package app.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TokenResponse {

    @Expose
    @SerializedName("accessToken")
    private String accessToken;
    @Expose
    @SerializedName("expires")
    private String expires;
    @Expose
    @SerializedName("refreshToken")
    private String refreshToken;
    @Expose
    @SerializedName("tokenLifeTime")
    private Integer tokenLifeTime;
    @Expose
    @SerializedName("userId")
    private String userId;

    public final String getAccessToken() {
        return this.accessToken;
    }

    /**
     * Kept as the raw string from the JSON, so turning it into a time is up to the caller.
     */
    public final String getExpires() {
        return this.expires;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final String getUserId() {
        return this.userId;
    }
}
