// Stand-in for florent37's ExpansionPanel library (com.github.florent37:expansionpanel, not served
// by Maven Central): ExpansionLayoutCollection, a group of ExpansionLayouts of which, with
// openOnlyOne, opening one closes the others.
package com.github.florent37.expansionpanel.viewgroup;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayoutCollection {
    private final List<ExpansionLayout> layouts = new ArrayList<>();
    private boolean openOnlyOne = true;

    public ExpansionLayoutCollection add(ExpansionLayout layout) {
        if (!layouts.contains(layout)) {
            layouts.add(layout);
            layout.addListener((opened, expanded) -> {
                if (expanded && openOnlyOne) {
                    for (ExpansionLayout other : layouts) {
                        if (other != opened) {
                            other.collapse(true);
                        }
                    }
                }
            });
        }
        return this;
    }

    public ExpansionLayoutCollection openOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
        return this;
    }
}
