/*
 * Handles the contact list returned by the server: it wipes the stored inspection contacts and
 * then passes the new list to ContactsHandler. The local table is therefore replaced by the
 * fetched contacts rather than merged with them.
 */
package hms.vinhomes.services.sync.pull;

import app.database.LocalDatabase;
import app.model.response.PagedResponse;
import app.model.response.item.ContactItem;

import io.reactivex.functions.Consumer;

import hms.vinhomes.app.VinApplication;

import java.util.List;

final class ContactsLoadedConsumer implements Consumer<PagedResponse<List<ContactItem>>> {
    final ContactsHandler handler;

    ContactsLoadedConsumer(ContactsHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(PagedResponse<List<ContactItem>> result) {
        List<ContactItem> listErrorAutoSuggestLen = result.getData();
        if (listErrorAutoSuggestLen != null) {
            LocalDatabase localDatabase = VinApplication.Companion.getDatabase();
            // When the response has no data or the database has not been created yet, nothing is
            // cleared or saved. An empty list still clears the table before ContactsHandler stops
            // the service.
            if (localDatabase != null) {
                localDatabase.clearInspectionContacts();
                handler.handleContacts(listErrorAutoSuggestLen);
            }
        }
    }
}
