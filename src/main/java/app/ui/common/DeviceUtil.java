/*
 * Reports whether the activity's screen size class is large or bigger. It masks the
 * configuration's screenLayout with SCREENLAYOUT_SIZE_MASK (15), so large (3) and xlarge (4)
 * return true and small or normal return false.
 */
package app.ui.common;

import android.app.Activity;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceUtil {
    public static final DeviceUtil instance = new DeviceUtil();
    private static final String TAG;

    static {
        String simpleName = DeviceUtil.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "LDeviceUtil::class.java.simpleName");
        TAG = simpleName;
    }

    private DeviceUtil() {
    }

    public final boolean isLargeScreen(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Resources resources = activity.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "activity.resources");
        return (resources.getConfiguration().screenLayout & 15) >= 3;
    }
}
