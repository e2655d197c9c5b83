/*
 * Wraps one user name, written to JSON under the key "userName" with a capital N.
 */
package app.model.password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UsernameUpdate {

    @Expose
    @SerializedName("userName")
    private String userName;

    public final void setUserName(String userName) {
        this.userName = userName;
    }
}
