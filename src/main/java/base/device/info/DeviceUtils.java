package base.device.info;

import java.io.File;

/**
 * Identity of the device the app runs on, and whether it is rooted.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The Android ID (Settings.Secure.ANDROID_ID), "" when the device has none. */
    public static String getDeviceId() {
        return com.blankj.utilcode.util.DeviceUtils.getAndroidID();
    }

    /** Manufacturer and model, for example "Google Pixel 4". */
    public static String getDeviceName() {
        return com.blankj.utilcode.util.DeviceUtils.getManufacturer() + " " + com.blankj.utilcode.util.DeviceUtils.getModel();
    }

    /** The places where Android's root tools install the su binary. */
    private static final String[] SU_PATHS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/"};

    /** True when an su binary stands in one of Android's system folders. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
