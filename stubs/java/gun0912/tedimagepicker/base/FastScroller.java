// Stand-in for gun0912.tedimagepicker.base.FastScroller (the TedImagePicker library, not served by
// Maven Central): a handle beside a list (layout_scroller) that follows its scrolling; dragging it
// scrolls the list, with the position shown in a bubble.
package gun0912.tedimagepicker.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gun0912.tedimagepicker.binding.ScrollerBinding;

public class FastScroller extends FrameLayout {
    private final ScrollerBinding binding;
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ScrollerBinding.inflate(LayoutInflater.from(context), this, true);
        binding.bubbleView.setVisibility(View.GONE);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                moveHandle(range <= 0 ? 0f : (float) rv.computeVerticalScrollOffset() / range);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            binding.bubbleView.setVisibility(View.GONE);
            return true;
        }
        float ratio = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        int position = Math.round(ratio * (adapter.getItemCount() - 1));
        recyclerView.scrollToPosition(position);
        moveHandle(ratio);
        binding.title.setText(String.valueOf(position + 1));
        binding.bubbleView.setVisibility(View.VISIBLE);
        return true;
    }

    private void moveHandle(float ratio) {
        float y = ratio * (getHeight() - binding.scrollerView.getHeight());
        binding.scrollerView.setY(y);
        binding.bubbleView.setY(y);
    }
}
