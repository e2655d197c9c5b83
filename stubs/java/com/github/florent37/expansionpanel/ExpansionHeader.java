// Stand-in for florent37's ExpansionPanel library (com.github.florent37:expansionpanel, not served
// by Maven Central): ExpansionHeader, a header whose tap opens or closes its ExpansionLayout. The
// library names that layout with app:expansion_layout; the stand-in, which brings no resources,
// takes the ExpansionLayout that follows the header in the same parent.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExpansionHeader extends FrameLayout {

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof ExpansionLayout) {
                    ((ExpansionLayout) parent.getChildAt(i)).toggle(true);
                    return;
                }
            }
        });
    }
}
