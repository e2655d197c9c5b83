/*
 * Keeps one NamedItem reference, initially null, replaced unchecked by each setAutoSuggest call.
 */
package app.model.state;

import app.model.response.item.NamedItem;

public final class AutoSuggestHolder {

    private NamedItem autoSuggest;

    public final NamedItem getAutoSuggest() {
        return autoSuggest;
    }

    public final void setAutoSuggest(NamedItem item) {
        autoSuggest = item;
    }
}
