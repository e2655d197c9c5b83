/*
 * Hands an implementer either a list of Uri values on success or a Throwable on failure.
 */
package app.listeners;

import android.net.Uri;

import java.util.List;

public interface UriListCallback {

    void onSuccess(List<? extends Uri> data);

    void onError(Throwable throwable);
}
