// Stand-in for the app's REST backend (app/api/SiteApi.java): one localized text, in the shape of localization/LocalizedItem.
package backend;

import com.google.gson.annotations.SerializedName;

public final class Language {
    @SerializedName("id")
    public String id;
    @SerializedName("valueEN")
    public String valueEN;
    @SerializedName("valueVN")
    public String valueVN;

    public Language(String id, String valueEN, String valueVN) {
        this.id = id;
        this.valueEN = valueEN;
        this.valueVN = valueVN;
    }
}
