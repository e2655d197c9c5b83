/*
 * Carries the old and new password as a JSON body under the keys "oldPassword" and "password". It
 * has setters only, so it is filled and then handed to Gson.
 */
package app.model.password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PasswordChangeRequest {

    @Expose
    @SerializedName("oldPassword")
    private String oldPassword;
    @Expose
    @SerializedName("password")
    private String password;

    public final void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public final void setPassword(String password) {
        this.password = password;
    }
}
