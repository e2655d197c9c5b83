/*
 * Gives the integer codes of screen transitions, 0 for none through 10 for spin, via one shared
 * instance.
 */
package app.ui.transition;

/**
 * The screen transition kinds that ActivityTransitionKt plays, as stored in AppPreferences.
 */
public final class TransitionTypes {
    public static final TransitionTypes instance = new TransitionTypes();

    private TransitionTypes() {
    }

    /**
     * Preferences keep the bare number, so renumbering changes saved choices.
     */
    public int none() {
        return 0;
    }

    public int systemDefault() {
        return 1;
    }

    /**
     * AppPreferences falls back to this code, 2, when no transition type is stored.
     */
    public int slideLeft() {
        return 2;
    }

    public int slideRight() {
        return 3;
    }

    public int slideDown() {
        return 4;
    }

    public int slideUp() {
        return 5;
    }

    public int fade() {
        return 6;
    }

    public int zoom() {
        return 7;
    }

    public int windmill() {
        return 8;
    }

    public int diagonalRight() {
        return 9;
    }

    public int spin() {
        return 10;
    }
}
