/*
 * Writes one group to the local database when subscribed, on the io scheduler chosen by
 * GroupSyncHandler, and turns a missing database or a null result into an error.
 */
package hms.vinhomes.services.sync.pull;

import app.database.LocalDatabase;
import app.model.sync.deletable.RecordSyncInfo;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import hms.vinhomes.app.VinApplication;

final class GroupSyncSource<T> implements SingleOnSubscribe<Long> {
   @Override
   public final void subscribe(SingleEmitter<Long> emitter) {
      LocalDatabase database = VinApplication.Companion.getDatabase();
      Long result = null;
      if (database != null) {
         result = database.addInspectionGroup(this.group);
      }

      // Both cases end in GroupSyncFailure, which logs and moves on.
      if (result == null) {
         emitter.onError(new NullPointerException("result == null"));
      } else {
         emitter.onSuccess(result);
      }
   }

   final RecordSyncInfo group;

   GroupSyncSource(RecordSyncInfo group) {
      this.group = group;
   }
}
