/*
 * Stateless no-op Runnable that the filter screen passes to the no-connection dialog when the
 * creator-approver picker cannot open.
 */
package hms.vinhomes.activity.workdiary;

final class NoConnectionCreatorApprove implements Runnable {
  public static final NoConnectionCreatorApprove INSTANCE = new NoConnectionCreatorApprove();

  @Override
  public final void run() {
  }
}
