/*
 * Captures the List-of-String type used to read the stored refresh-token list.
 */
package app.storage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RefreshTokensTypeToken extends TypeToken<List<? extends String>> {
    RefreshTokensTypeToken() {
    }
}
