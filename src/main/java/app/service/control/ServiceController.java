package app.service.control;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Starts, stops and looks up the app's own services by class, through the application context.
 */
public final class ServiceController {

    private ServiceController() {
    }

    /** True while the system lists a running service of this class name. */
    public static boolean isRunning(String className) {
        return ServiceUtils.isServiceRunning(className);
    }

    /** Starts the service as a plain started service (not a foreground one). */
    public static void start(Class<?> serviceClass) {
        Application app = Utils.getApp();
        app.startService(new Intent(app, serviceClass));
    }

    public static void stop(String className) {
        ServiceUtils.stopService(className);
    }
}
