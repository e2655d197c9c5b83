package app.ui.common

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Keeps objects by key in one private preferences file, each stored as Gson JSON. A key that was
 * never written reads as null, or as false/0 for the primitive classes, or as an empty list.
 */
class ObjectStore private constructor(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(context.packageName + PREFS_SUFFIX, Context.MODE_PRIVATE)
    private val gson = Gson()

    /** A null value removes the key. */
    fun put(key: String, value: Any?) {
        if (value == null) {
            prefs.edit().remove(key).apply()
        } else {
            prefs.edit().putString(key, gson.toJson(value)).apply()
        }
    }

    fun get(key: String): String? = get(key, String::class.java)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, clazz: Class<T>): T {
        val json = prefs.getString(key, null)
        if (json != null) {
            return gson.fromJson(json, clazz)
        }
        return when (clazz) {
            java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> false as T
            Integer.TYPE, Integer::class.java -> 0 as T
            java.lang.Long.TYPE, java.lang.Long::class.java -> 0L as T
            java.lang.Float.TYPE, java.lang.Float::class.java -> 0f as T
            java.lang.Double.TYPE, java.lang.Double::class.java -> 0.0 as T
            else -> null as T
        }
    }

    /** Reads a stored list of elementClass; type is the list's full generic type. */
    fun <E> get(key: String, elementClass: Class<E>, type: Type): ArrayList<E> {
        val json = prefs.getString(key, null) ?: return ArrayList()
        val list: List<E>? = gson.fromJson(json, type)
        return if (list == null) ArrayList() else ArrayList(list)
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val PREFS_SUFFIX = "ObjectStore"

        /** The store of the running application (Android keeps the preferences file cached). */
        val instance: ObjectStore
            get() = ObjectStore(Utils.getApp())
    }
}
