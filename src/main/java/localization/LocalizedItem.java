/*
 * Holds one id with its valueEN and valueVN texts, read from JSON; only the id and valueVN have
 * getters here.
 */
package localization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocalizedItem {
    @Expose
    @SerializedName(value = "valueEN")
    private String valueEN;

    @Expose
    @SerializedName(value = "valueVN")
    private String valueVN;

    @Expose
    @SerializedName(value = "id")
    private String id;


    public String getId() {
        return id;
    }

    public String getValueVN() {
        return valueVN;
    }
}
