// Stand-in for the app's REST backend (app/api/SiteApi.java): an entry of a drop-down list (ddl/...), in the JSON shape of the app's ContactItem/NamedItem.
package backend;

import com.google.gson.annotations.SerializedName;

/** A contact, an inspection group or an issue item (a root issue item is an error group). */
public final class Option {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;

    /** The vendor of a contact, the error group of an issue item. */
    public transient String parentId;

    public Option(String id, String name, String email, String parentId) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.parentId = parentId;
    }
}
