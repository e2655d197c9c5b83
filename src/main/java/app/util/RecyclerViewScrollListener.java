package app.util;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ScrollListener;

public final class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    final ScrollListener listener;

    RecyclerViewScrollListener(ScrollListener scrollListener) {
        this.listener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i2) {
        super.onScrollStateChanged(recyclerView, i2);
        if (i2 == 0) {
            if (!recyclerView.canScrollVertically(1)) {
                this.listener.onBottom();
            }
            if (!recyclerView.canScrollVertically(-1)) {
                this.listener.onTop();
            }
        }
    }
}
