package base.startup.init;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * First step of the app's start: the utility library (device, network and file helpers) is bound
 * to the application.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application application) {
        Utils.init(application);
    }
}
