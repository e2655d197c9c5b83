// Stand-in for the app's REST backend (app/api/SiteApi.java): a project (served in the id/name shape of app/model/response/item/NamedItem).
package backend;

import com.google.gson.annotations.SerializedName;

public final class Project {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
}
