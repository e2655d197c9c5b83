// Stand-in for the app's REST backend (app/api/SiteApi.java): a contract of a project's construction.
package backend;

import com.google.gson.annotations.SerializedName;

public final class Contract {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
    @SerializedName("projectId")
    public String projectId;
    @SerializedName("constructionId")
    public String constructionId;

    /** The contractor's vendor id and the contract's number of work items (its info). */
    public transient String vendorId;
    public transient int totalWorkItems;
}
