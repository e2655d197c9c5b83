/*
 * Holds a user profile that Gson parses from JSON, read through getters for the first name, id,
 * username, permissions and vendor flag.
 */
package app.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UserInfo {

    @Expose
    @SerializedName("deactivated")
    private Boolean deactivated;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("isAdministrator")
    private Boolean isAdministrator;
    @Expose
    @SerializedName("isLocked")
    private Boolean isLocked;
    @Expose
    @SerializedName("isVendor")
    private Boolean isVendor;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    /**
     * Holds the list Gson built; getPermissions returns it directly, and it is null when the key
     * is absent.
     */
    @Expose
    @SerializedName("permissions")
    private List<String> permissions;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("roleName")
    private String roleName;
    @Expose
    @SerializedName("username")
    private String username;

    public final String getFirstName() {
        return this.firstName;
    }

    public final List<String> getPermissions() {
        return this.permissions;
    }

    public final String getId() {
        return this.id;
    }

    public final String getUsername() {
        return this.username;
    }

    /**
     * Returns a boxed Boolean that is null when "isVendor" was absent; using it directly in a
     * condition unboxes it and throws NullPointerException.
     */
    public final Boolean isVendor() {
        return this.isVendor;
    }
}
