/*
 * Starts storing one batch of pulled inspections. It creates the shared counter at 0, flags the
 * first inspection and saves it. The remaining ones are reached through NextInspectionStep.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.image.Inspection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.List;

final class OnInspectionsLoaded extends Lambda implements Function1 {
  final ServicePullInspections service;

  OnInspectionsLoaded(ServicePullInspections service) {
    super(1);
    this.service = service;
  }

  /**
   * Requires a non-empty list, since get(0) would throw otherwise. ServicePullInspections only
   * calls it after checking for null and empty.
   */
  public final void handleInspections(List<? extends Inspection> inspectionsList) {
    final Ref.IntRef index = new Ref.IntRef();
    index.element = 0;

    final InspectionSyncStep step = new InspectionSyncStep(this, index, inspectionsList);

    Inspection inspection = inspectionsList.get(index.element);
    inspection.setFetchFromServer(true);
    inspection.setSynced(true);
    step.handleInspection(inspection);
  }

  @Override
  public Object invoke(Object o) {
    handleInspections((List) o);
    return Unit.INSTANCE;
  }
}
