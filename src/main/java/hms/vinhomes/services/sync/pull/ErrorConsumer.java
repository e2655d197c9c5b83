/*
 * Treats a failed save like a success: the error is dropped and the chain moves on to the next
 * inspection.
 */
package hms.vinhomes.services.sync.pull;

import io.reactivex.functions.Consumer;

final class ErrorConsumer<T> implements Consumer<Throwable> {
  final NextInspectionStep nextStep;

  ErrorConsumer(NextInspectionStep nextStep) {
    this.nextStep = nextStep;
  }

  @Override
  public final void accept(Throwable it) {
    nextStep.nextInspection();
  }
}
