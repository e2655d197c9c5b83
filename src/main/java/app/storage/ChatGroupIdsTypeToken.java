/*
 * Captures the List-of-String type so Gson can parse chat group ids.
 */
package app.storage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ChatGroupIdsTypeToken extends TypeToken<List<? extends String>> {
    ChatGroupIdsTypeToken() {
    }
}
