package lib.ui.base;

/**
 * Default values of the screens' intent extras.
 */
public final class ActivityDefaults {

    private ActivityDefaults() {
    }

    /**
     * The search purpose of a screen started without one: -1, which matches no purpose code.
     */
    public static int defaultPurpose() {
        return -1;
    }

    /** An int extra that was not passed (getIntExtra's default): -1, which no hour or minute takes. */
    public static int noValue() {
        return -1;
    }
}
