/*
 * Guesses whether the app runs in an emulator by matching Build fields against known emulator
 * markers; any single match gives true.
 */
package app.util;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EmulatorDetector {

    public static final EmulatorDetector INSTANCE = new EmulatorDetector();
    private static final String TAG = "FCM" + EmulatorDetector.class.getSimpleName();

    private EmulatorDetector() {
    }

    public final boolean isEmulator() {
        String fingerPrint = Build.FINGERPRINT;
        // All matches are case-sensitive; brand and device must both start with "generic", while
        // the fingerprint prefix test stands on its own.
        return StringsKt.startsWith(fingerPrint, "generic", false)
                || StringsKt.startsWith(Build.FINGERPRINT, "unknown", false)
                || StringsKt.contains((CharSequence) Build.MODEL, (CharSequence) "google_sdk", false)
                || StringsKt.contains((CharSequence) Build.MODEL, (CharSequence) "Emulator", false)
                || StringsKt.contains((CharSequence) Build.MODEL, (CharSequence) "Android SDK built for x86", false)
                || StringsKt.contains((CharSequence) Build.MANUFACTURER, (CharSequence) "Genymotion", false)
                || (StringsKt.startsWith(Build.BRAND, "generic", false)
                        && StringsKt.startsWith(Build.DEVICE, "generic", false))
                || Intrinsics.areEqual((Object) "google_sdk", (Object) Build.PRODUCT);
    }
}
