/*
 * Keeps one shared instance, created in the static block, that pulls the host name out of a URL
 * string and installs an SSL provider through SslInstaller. Parse failures are passed to the
 * caller, while install failures are logged and swallowed. TAG is the class's simple name and
 * serves as the log tag in initSsl.
 */
package app.util;

import android.content.Context;

import app.security.ssl.provider.SslInstaller;
import app.ui.common.Logger;
import kotlin.jvm.internal.Intrinsics;

import java.net.URL;

public final class ConnectionHelper {
    public static final ConnectionHelper INSTANCE;
    private static final String TAG;

    private ConnectionHelper() {
    }

    /**
     * Parses the string with java.net.URL and returns its host part. A malformed string raises
     * MalformedURLException, which is a checked exception; rethrow lets it escape even though this
     * method declares none.
     */
    public final String getHost2(String baseApiUrl) {
        Intrinsics.checkParameterIsNotNull(baseApiUrl, "baseApiUrl");
        try {
            URL url = new URL(baseApiUrl);
            String host = url.getHost();
            Intrinsics.checkExpressionValueIsNotNull(host, "url.host");
            return host;
        } catch (Throwable throwable) {
            // rethrow itself throws, so nothing is ever returned here; writing throw in front
            // tells the compiler this branch ends and no return value is needed.
            throw rethrow(throwable);
        }
    }

    /**
     * Any Exception from the install is logged with its toString and not rethrown, so the caller
     * carries on whether or not the provider was installed.
     */
    public final void initSsl(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        try {
            SslInstaller.install(context);
        } catch (Exception e) {
            Logger.error(TAG, "initSSL " + e);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // INSTANCE has to exist before TAG can be read from its runtime class, so this order is
        // required.
        ConnectionHelper connectionHelper = new ConnectionHelper();
        INSTANCE = connectionHelper;
        String simpleName = connectionHelper.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        TAG = simpleName;
    }
}
