package base.core.settings

/**
 * App-wide settings; `enabled` switches usage tracking on or off.
 */
object AppSettings {

    class Config(val isEnabled: Boolean)

    var isEnabled: Boolean = false

    val config: Config
        get() = Config(isEnabled)
}
