/*
 * Error callback for one contact insert: logs the failure under the contact service's tag, then
 * hands control to NextContactAction so the remaining contacts are still saved.
 */
package hms.vinhomes.services.sync.pull;

import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class ContactSaveError implements Consumer<Throwable> {
    final ContactHandler handler;
    final NextContactAction nextContactHandler;

    ContactSaveError(ContactHandler handler, NextContactAction nextContactHandler) {
        this.handler = handler;
        this.nextContactHandler = nextContactHandler;
    }

    @Override
    public final void accept(Throwable o) {
        String tag = ServicePullInspectionContact.getTag(handler.contactsHandler.service);
        StringBuilder stringBuilder = new StringBuilder()
                .append("addInspectionContact failed: ")
                .append(o);
        Logger.error(tag, stringBuilder.toString());
        // Without this call the chain would stall and the service would never stop.
        this.nextContactHandler.proceed();
    }
}
