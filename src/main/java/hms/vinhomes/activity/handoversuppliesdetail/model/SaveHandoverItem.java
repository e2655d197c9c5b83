/*
 * Mutable carrier that pairs a record id and a user id with a JSON payload held as one String; the
 * constructor sets all three and each has a plain getter and setter.
 */
package hms.vinhomes.activity.handoversuppliesdetail.model;

public final class SaveHandoverItem {


    private String id;
    private String userId;
    /**
     * Held as already-serialized text; nothing here builds, parses or validates the JSON.
     */
    private String dataJson;

    public SaveHandoverItem(String id, String userId, String dataJson) {
        this.id = id;
        this.userId = userId;
        this.dataJson = dataJson;
    }

    public final String getDataJson() {
        return dataJson;
    }

    public final String getId() {
        return id;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
