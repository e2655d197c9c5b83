package app.ui.common;

import android.app.Activity;
import android.content.res.Resources;

import h.e0.d.i_2;

public final class DeviceUtil {
    public static final DeviceUtil instance = new DeviceUtil();
    private static final String TAG;

    static {
        String simpleName = DeviceUtil.class.getSimpleName();
        i_2.a(simpleName, "LDeviceUtil::class.java.simpleName");
        TAG = simpleName;
    }

    private DeviceUtil() {
    }

    public final boolean isLargeScreen(Activity activity) {
        i_2.b(activity, "activity");
        Resources resources = activity.getResources();
        i_2.a(resources, "activity.resources");
        // 15 masks the screen-size bits of screenLayout, where 3 is large and 4 is xlarge. A
        // normal-size screen (2) gives false.
        return (resources.getConfiguration().screenLayout & 15) >= 3;
    }
}
