package base.device.info;

import com.blankj.utilcode.util.AppUtils;

/**
 * Version and package of the installed app, read from the package manager.
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    /** The manifest's versionCode. */
    public static int getVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    /** The manifest's versionName, or "" when it cannot be read. */
    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    public static String getPackageName() {
        return AppUtils.getAppPackageName();
    }
}
