/*
 * Supplies one shared Runnable that does nothing, which the vendor picker passes as the callback
 * of its no-connection dialog.
 */
package hms.vinhomes.activity.workdiary.selector;

final class ErrorNoConnectionRunnable implements Runnable {
    public static final ErrorNoConnectionRunnable INSTANCE = new ErrorNoConnectionRunnable();

    ErrorNoConnectionRunnable() {
    }

    @Override
    public final void run() {
    }
}
