/*
 * Pairs the current token with the refresh token for a JSON body under the keys "currentToken" and
 * "refreshToken". Unset fields stay null, and Gson's default settings omit them.
 */
package app.model.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TokenRefreshRequest {

    @Expose
    @SerializedName("currentToken")
    private String currentToken;
    @Expose
    @SerializedName("refreshToken")
    private String refreshToken;

    public final void setCurrentToken(String currentToken) {
        this.currentToken = currentToken;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
