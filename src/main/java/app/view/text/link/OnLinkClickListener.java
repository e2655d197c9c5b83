package app.view.text.link;

import android.view.View;

/**
 * Told when a link that TextLinks made is tapped, with the linked text.
 */
public interface OnLinkClickListener {
    void onClick(View view, String text);
}
