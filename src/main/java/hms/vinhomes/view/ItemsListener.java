/*
 * Callback handed the current list of checkable items whenever they change.
 */
package hms.vinhomes.view;

import java.util.List;

public interface ItemsListener {
    void onItemsChanged(List<CheckableItem> items);
}
