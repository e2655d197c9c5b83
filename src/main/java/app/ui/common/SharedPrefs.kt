/*
 * Wraps one private SharedPreferences file, named from the app package plus a fixed suffix, behind
 * a singleton created on first access. The typed getters and putters go through getValue,
 * getValueOrDefault and putValue, which choose the SharedPreferences call from the requested class
 * or from the value's runtime type. Any other type is stored as Gson JSON in a string. Writes use
 * apply, so a read right after a put in the same process sees the new value from memory.
 */
package app.ui.common

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson

class SharedPrefs private constructor() {
    private val mSharedPreferences: SharedPreferences
    /**
     * Missing keys give fixed defaults: an empty string, false, 0f, 0 or 0L. Int::class.java and
     * the like are the primitive classes, which are the classes the public getters pass.
     */
    private fun <T> getValue(key: String, clazz: Class<T>): T {
        if (clazz == String::class.java) {
            return mSharedPreferences.getString(key, "") as T
        } else if (clazz == Boolean::class.java) {
            return mSharedPreferences.getBoolean(key, false) as T
        } else if (clazz == Float::class.java) {
            return mSharedPreferences.getFloat(key, 0f) as T
        } else if (clazz == Int::class.java) {
            return mSharedPreferences.getInt(key, 0) as T
        } else if (clazz == Long::class.java) {
            return mSharedPreferences.getLong(key, 0) as T
        } else {
            // For any other class, the stored string is parsed as JSON of clazz.
            val gson = Gson()
            val json = mSharedPreferences.getString(key, "")
            return gson.fromJson(json, clazz)
        }
    }

    private fun <T> getValueOrDefault(
        key: String, clazz: Class<T>,
        defaultValue: T
    ): T {
        if (clazz == String::class.java) {
            // If the key holds a value of another type, SharedPreferences throws
            // ClassCastException, and nothing here catches it.
            return mSharedPreferences.getString(key, defaultValue as String) as T
        } else if (clazz == Boolean::class.java) {
            return mSharedPreferences.getBoolean(key, defaultValue as Boolean) as T
        } else if (clazz == Float::class.java) {
            return mSharedPreferences.getFloat(key, defaultValue as Float) as T
        } else if (clazz == Int::class.java) {
            return mSharedPreferences.getInt(key, defaultValue as Int) as T
        } else if (clazz == Long::class.java) {
            return mSharedPreferences.getLong(key, defaultValue as Long) as T
        } else {
            val gson = Gson()
            val json = mSharedPreferences.getString(key, "")
            return gson.fromJson(json, clazz)
        }
    }

    private fun <T> putValue(key: String, data: T) {
        val editor: SharedPreferences.Editor = mSharedPreferences.edit()
        // The branch follows the value's runtime type: putInt(key, 5) reaches editor.putInt, while
        // any other object, such as a data class, is serialized to JSON by Gson.
        if (data is String) {
            editor.putString(key, data)
        } else if (data is Boolean) {
            editor.putBoolean(key, data)
        } else if (data is Float) {
            editor.putFloat(key, data)
        } else if (data is Int) {
            editor.putInt(key, (data as Int?)!!)
        } else if (data is Long) {
            editor.putLong(key, (data as Long?)!!)
        } else {
            val gson = Gson()
            val json = gson.toJson(data)
            editor.putString(key, json)
        }
        // apply updates the in-memory map at once and writes to disk in the background, without
        // reporting failures.
        editor.apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return getValueOrDefault(key, Int::class.java, defaultValue)
    }

    fun getString(key: String, defaultValue: String): String {
        return getValueOrDefault(key, String::class.java, defaultValue)
    }

    fun putBoolean(key: String, data: Boolean) {
        putValue(key, data)
    }

    fun getBoolean(key: String): Boolean {
        return getValue(key, Boolean::class.java)
    }

    fun putInt(key: String, data: Int) {
        putValue(key, data)
    }

    fun putString(key: String, data: String) {
        putValue(key, data)
    }

    companion object {

        private var mInstance: SharedPrefs? = null
        private var TAG = "TAGLSharedPrefsUtil"
        /**
         * This is evaluated when the companion is first used, so AppUtils must be able to read the
         * package name by then.
         */
        private val PREFS_NAME = AppUtils.getAppPackageName() + TAG
        private var KEY_BOOLEAN_IS_CONNECTED_NETWORK = "KEY_BOOLEAN_IS_CONNECTED_NETWORK"

        /**
         * Created on first access and reused for the rest of the process.
         */
        val instance: SharedPrefs
            get() {
                if (mInstance == null) {
                    mInstance = SharedPrefs()
                }
                return mInstance!!
            }

        /**
         * NetworkUtils stores its last known connected flag under this key.
         */
        val connectedNetworkKey: String
            get() = KEY_BOOLEAN_IS_CONNECTED_NETWORK
    }

    init {
        // This runs on first access to instance and needs Utils.getApp() to be available by
        // then.
        mSharedPreferences = Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
