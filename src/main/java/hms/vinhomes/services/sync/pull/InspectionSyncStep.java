/*
 * Saves one pulled inspection to the local database on the io scheduler, then resumes on the main
 * thread to move through the batch. The saves are chained: the next one starts only when the
 * current one has finished, whether it succeeded or failed. So the saves run one at a time, in
 * list order.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.image.Inspection;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.List;

final class InspectionSyncStep extends Lambda implements Function1 {
  final OnInspectionsLoaded onInspectionsLoaded;
  /**
   * Boxed counter created by OnInspectionsLoaded and advanced by NextInspectionStep, so every step
   * of one batch reads and writes the same position.
   */
  final Ref.IntRef index;
  final List inspectionsList;

  InspectionSyncStep(OnInspectionsLoaded onInspectionsLoaded, Ref.IntRef index, List inspectionsList) {
    super(1);
    this.onInspectionsLoaded = onInspectionsLoaded;
    this.index = index;
    this.inspectionsList = inspectionsList;
  }

  public final void handleInspection(Inspection inspections) {
    final NextInspectionStep nextStep = new NextInspectionStep(this);

    // The save is added to the service's disposable set, so onDestroy cancels a save that is still
    // pending.
    ServicePullInspections.getCompositeDisposable(onInspectionsLoaded.service)
        .add(
            Single.create(new SaveInspectionOnSubscribe(inspections))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(nextStep), new ErrorConsumer(nextStep)));
  }

  @Override
  public Object invoke(Object o) {
    // Function1 entry point; it casts the argument and delegates, so a non-Inspection argument
    // throws ClassCastException.
    handleInspection((Inspection) o);
    return Unit.INSTANCE;
  }
}
