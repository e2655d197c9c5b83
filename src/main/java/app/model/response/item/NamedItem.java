/*
 * Serializable Gson base model holding an id and a name, each with a getter and a setter bound to
 * the JSON keys "id" and "name".
 */
package app.model.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Left non-final so subclasses such as ContactItem can add fields. Its accessors are final, so
 * subclasses cannot override them.
 */
public class NamedItem implements Serializable {

    public final String getId() {
        return id;
    }

    public final void setId(String value) {
        id = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "name")
    private String name;
}
