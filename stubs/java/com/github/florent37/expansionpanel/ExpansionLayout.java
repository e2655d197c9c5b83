// Stand-in for florent37's ExpansionPanel library (com.github.florent37:expansionpanel, not served
// by Maven Central): ExpansionLayout, a container whose content shows only while expanded.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {

    /** Told when the layout opens or closes. */
    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded;

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * The animated flag is ignored here and in collapse and toggle: the content shows or hides at
     * once through its visibility, where the library animates the change when the flag is true.
     */
    public void expand(boolean animated) {
        setExpanded(true);
    }

    public void collapse(boolean animated) {
        setExpanded(false);
    }

    public void toggle(boolean animated) {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            setVisibility(expanded ? VISIBLE : GONE);
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onExpansionChanged(this, expanded);
            }
        }
    }
}
