/*
 * Adds an email and a content string to the id and name inherited from NamedItem. Gson also maps
 * superclass fields, so the keys "id", "name", "email" and "content" all fill one object.
 */
package app.model.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ContactItem extends NamedItem {

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String value) {
        email = value;
    }

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("email")
    private String email;

}
