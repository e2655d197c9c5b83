package app.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.transition.TransitionTypes;

import com.blankj.utilcode.util.Utils;

/**
 * The app's display preferences, kept in their own preferences file. Screens slide in from the
 * right unless another transition type is stored.
 */
public final class AppPreferences {
    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_TRANSITION_TYPE = "KEY_TRANSITION_TYPE";
    private static AppPreferences instance;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(Utils.getApp());
        }
        return instance;
    }

    public int getTransitionType() {
        return preferences.getInt(KEY_TRANSITION_TYPE, TransitionTypes.instance.slideLeft());
    }
}
