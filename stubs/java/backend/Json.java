// Stand-in for the app's REST backend (app/api/SiteApi.java): the one Gson it reads and writes JSON with.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
    /** Nulls are left out, as an absent key reads the same as null in the app's models. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** An entry of an option list as the app reads it: {"id", "name"}. */
    static Map<String, String> item(String id, String name) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("name", name);
        return item;
    }
}
