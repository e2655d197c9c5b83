/*
 * On a successful save the returned value is ignored and the chain advances to the next
 * inspection.
 */
package hms.vinhomes.services.sync.pull;

import io.reactivex.functions.Consumer;

final class SuccessConsumer<T> implements Consumer<Long> {
  final NextInspectionStep nextStep;

  SuccessConsumer(NextInspectionStep nextStep) {
    this.nextStep = nextStep;
  }

  @Override
  public final void accept(Long it) {
    nextStep.nextInspection();
  }
}
