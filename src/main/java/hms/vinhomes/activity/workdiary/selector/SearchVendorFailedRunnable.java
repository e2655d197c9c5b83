/*
 * Supplies one shared Runnable that does nothing, which the vendor picker passes as the callback
 * of its search-error dialog.
 */
package hms.vinhomes.activity.workdiary.selector;

final class SearchVendorFailedRunnable implements Runnable {
    public static final SearchVendorFailedRunnable INSTANCE = new SearchVendorFailedRunnable();

    SearchVendorFailedRunnable() {
    }

    @Override
    public final void run() {
    }
}
