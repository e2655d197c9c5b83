/*
 * Inserts one contact into the local database when subscribed and emits the value the insert
 * returns. A missing database or a null insert result is emitted as an error instead, which
 * ContactSaveError logs before moving on.
 */
package hms.vinhomes.services.sync.pull;

import app.database.LocalDatabase;
import app.model.response.item.ContactItem;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import hms.vinhomes.app.VinApplication;

final class ContactSaveSource implements SingleOnSubscribe<Long> {
    final ContactItem contact;

    ContactSaveSource(ContactItem contact) {
        this.contact = contact;
    }

    @Override
    public final void subscribe(SingleEmitter<Long> emitter) {
        LocalDatabase localDatabase = VinApplication.Companion.getDatabase();
        Long result = localDatabase != null ? localDatabase.insertInspectionContact(this.contact) : null;
        if (result == null) {
            emitter.onError(new NullPointerException("result == null"));
        } else {
            emitter.onSuccess(result);
        }
    }
}
