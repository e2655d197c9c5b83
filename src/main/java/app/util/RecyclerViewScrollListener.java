/*
 * Turns RecyclerView scroll-state changes into ScrollListener top and bottom events, checked only
 * once scrolling stops.
 */
package app.util;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ScrollListener;

public final class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    final ScrollListener listener;

    RecyclerViewScrollListener(ScrollListener scrollListener) {
        this.listener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Zero is SCROLL_STATE_IDLE; when the content fits on one screen, neither direction can
        // scroll, so onBottom and onTop both fire.
        if (newState == 0) {
            if (!recyclerView.canScrollVertically(1)) {
                this.listener.onBottom();
            }
            if (!recyclerView.canScrollVertically(-1)) {
                this.listener.onTop();
            }
        }
    }
}
