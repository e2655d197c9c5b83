package app.util;

import android.os.Build;

import h.e0.d.i_2;

public final class EmulatorDetector {

    public static final EmulatorDetector INSTANCE = new EmulatorDetector();
    private static final String TAG = "FCM" + EmulatorDetector.class.getSimpleName();

    private EmulatorDetector() {
    }

    /**
     * Any single match returns true; BRAND and DEVICE count only together. All inputs are fixed
     * Build values, so the result never changes while the app runs.
     */
    public final boolean isEmulator() {
        String fingerPrint = Build.FINGERPRINT;
        return h.j0.e_2.c(fingerPrint, "generic", false, 2, null)
                || h.j0.e_2.c(Build.FINGERPRINT, "unknown", false, 2, null)
                || h.j0.e_2.a((CharSequence) Build.MODEL, (CharSequence) "google_sdk", false, 2, (Object) null)
                || h.j0.e_2.a((CharSequence) Build.MODEL, (CharSequence) "Emulator", false, 2, (Object) null)
                || h.j0.e_2.a((CharSequence) Build.MODEL, (CharSequence) "Android SDK built for x86", false, 2, (Object) null)
                || h.j0.e_2.a((CharSequence) Build.MANUFACTURER, (CharSequence) "Genymotion", false, 2, (Object) null)
                || (h.j0.e_2.c(Build.BRAND, "generic", false, 2, null)
                        && h.j0.e_2.c(Build.DEVICE, "generic", false, 2, null))
                || i_2.a((Object) "google_sdk", (Object) Build.PRODUCT);
    }
}
