// Stand-in for the app's REST backend (app/api/SiteApi.java): a user account; serialized it is the profile the app reads (app/model/user/UserInfo).
package backend;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A user: the login id is {@code username}; the password is never written out. */
public final class User {
    @SerializedName("id")
    public String id;
    @SerializedName("username")
    public String username;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("email")
    public String email;
    @SerializedName("roleName")
    public String roleName;
    @SerializedName("isAdministrator")
    public Boolean isAdministrator = false;
    @SerializedName("isVendor")
    public Boolean isVendor = false;
    @SerializedName("isLocked")
    public Boolean isLocked = false;
    @SerializedName("deactivated")
    public Boolean deactivated = false;
    @SerializedName("permissions")
    public List<String> permissions = new ArrayList<>();

    /** Kept out of every JSON answer. */
    public transient String password;
    /** Ids of the projects this user works on. */
    public transient List<String> projectIds = new ArrayList<>();
    /** The vendor a vendor user works for. */
    public transient String vendorId;

    /** Refuses (403) what this user has no permission for. */
    void require(String permission) throws ApiException {
        if (!permissions.contains(permission)) {
            throw new ApiException(403, "You have no permission " + permission + ".");
        }
    }
}
