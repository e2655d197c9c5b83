/*
 * Advances the shared index after each save. It then either saves the next inspection or, once the
 * list is used up, asks the service for another batch. This forms a loop that ends only when a
 * pull returns nothing or fails.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.image.Inspection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NextInspectionStep extends Lambda implements Function0 {
  final InspectionSyncStep inspectionSyncStep;

  NextInspectionStep(InspectionSyncStep inspectionSyncStep) {
    super(0);
    this.inspectionSyncStep = inspectionSyncStep;
  }

  public final void nextInspection() {
    // The index is incremented before the bound check. For example, with 3 items, after index 2 it
    // becomes 3 and the else branch runs.
    inspectionSyncStep.index.element++;
    if (inspectionSyncStep.index.element < inspectionSyncStep.inspectionsList.size()) {
      Inspection inspection =
          (Inspection) inspectionSyncStep.inspectionsList.get(inspectionSyncStep.index.element);
      // Every later inspection gets the same two flags as the first one set in OnInspectionsLoaded
      // before it is stored.
      inspection.setFetchFromServer(true);
      inspection.setSynced(true);
      inspectionSyncStep.handleInspection(inspection);
    } else {
      // Whole batch stored; request the next one
      ServicePullInspections.startPullInspections(inspectionSyncStep.onInspectionsLoaded.service);
    }
  }

  @Override
  public Object invoke() {
    this.nextInspection();
    return Unit.INSTANCE;
  }
}
