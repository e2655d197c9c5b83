/*
 * Stateless no-op Runnable that the filter screen passes to the no-connection dialog when the
 * status picker cannot open.
 */
package hms.vinhomes.activity.workdiary;

final class NoConnectionStatus implements Runnable {
  public static final NoConnectionStatus INSTANCE = new NoConnectionStatus();

  @Override
  public final void run() {
  }
}
