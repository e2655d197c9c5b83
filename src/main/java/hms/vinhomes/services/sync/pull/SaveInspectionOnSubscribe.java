/*
 * Writes one inspection to the local database when subscribed and emits the Long that
 * addInspection returns.
 */
package hms.vinhomes.services.sync.pull;

import app.database.LocalDatabase;

import hms.vinhomes.app.VinApplication;
import hms.vinhomes.workitem.image.Inspection;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class SaveInspectionOnSubscribe implements SingleOnSubscribe<Long> {
  final Inspection inspection;

  SaveInspectionOnSubscribe(Inspection inspection) {
    this.inspection = inspection;
  }

  @Override
  public final void subscribe(SingleEmitter<Long> emitter) {
    LocalDatabase database = VinApplication.Companion.getDatabase();

    // A missing database and a null result both become an error. ErrorConsumer turns that error
    // into moving on to the next inspection.
    Long result = database == null ? null : database.addInspection(inspection);
    if (result == null) {
      emitter.onError(new NullPointerException("result == null"));
    } else {
      emitter.onSuccess(result);
    }
  }
}
