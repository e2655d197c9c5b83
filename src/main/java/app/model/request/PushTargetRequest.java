/*
 * Gson request body that holds an application key, a token, and two lists of contact ids and group
 * ids.
 */
package app.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class PushTargetRequest {
    public final String getApplicationKey() {
        return applicationKey;
    }

    @Expose
    @SerializedName("applicationKey")
    private String applicationKey;


    /**
     * Because the class has an implicit no-argument constructor, Gson runs these initializers. A
     * list left out of the JSON therefore stays empty rather than null, though an explicit JSON
     * null still sets null. With no setter, ids are added through the getter's list.
     */
    @Expose
    @SerializedName("contactIds")
    private List<String> contactIds = new ArrayList<>();


    @Expose
    @SerializedName("groupIds")
    private List<String> groupIds = new ArrayList<>();

    public final List<String> getContactIds() {
        return contactIds;
    }

    public final List<String> getGroupIds() {
        return groupIds;
    }

    @Expose
    @SerializedName("token")
    private String token;

}
