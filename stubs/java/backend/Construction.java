// Stand-in for the app's REST backend (app/api/SiteApi.java): a construction (building) of a project.
package backend;

import com.google.gson.annotations.SerializedName;

public final class Construction {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
    @SerializedName("projectId")
    public String projectId;
}
