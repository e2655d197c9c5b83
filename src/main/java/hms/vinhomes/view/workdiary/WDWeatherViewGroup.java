/*
 * Shows a vertical list of weather entries. Each row shows a time range, a status name and a note,
 * inside a collapsible panel. The group owns a list and hands that same list to WeatherAdapter.
 * setWeatherList replaces the list's contents in place and asks the adapter to redraw. The adapter
 * creates holders through the Factory and binds each entry. It registers each holder's panel in a
 * collection set to keep at most one panel open.
 */
package hms.vinhomes.view.workdiary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import app.model.diary.WeatherEntry;
import app.model.response.item.NamedItem;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection;
import com.hms.constructionsitemng.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class WDWeatherViewGroup extends RelativeLayout {
    private HashMap findViewCache;
    private final String TAG;
    /**
     * This instance is shared by reference with the adapter. It must be changed in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<WeatherEntry> weatherList;
    private WeatherAdapter adapter;

    public WDWeatherViewGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.TAG = WDWeatherViewGroup.class.getSimpleName();
        // Must be created before initViews, because initViews builds the adapter from this
        // reference.
        this.weatherList = new ArrayList<>();
        this.initViews();
    }

    public WDWeatherViewGroup(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.TAG = WDWeatherViewGroup.class.getSimpleName();
        this.weatherList = new ArrayList<>();
        this.initViews();
    }

    private final void initViews() {
        inflate(this.getContext(), R.layout.view_wd_weather_group, this);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.recyclerView);
        // LinearLayoutManager defaults to a vertical orientation, so entries stack top to bottom.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(this.getContext()));
        this.adapter = new WeatherAdapter(this.weatherList);
        RecyclerView recyclerView2 = (RecyclerView) this.findCachedView(ViewIds.recyclerView);
        RecyclerView.Adapter adapter = this.adapter;
        recyclerView2.setAdapter(adapter);
    }

    // Looks a child view up once and caches it by id
    public View findCachedView(int viewId) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        HashMap hashMap = this.findViewCache;
        View view = (View) hashMap.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.findViewCache.put(viewId, view);
        }
        return (View) view;
    }

    /**
     * Copies the given entries into the shared list and then notifies the adapter, so rows are
     * rebuilt from the new contents.
     */
    public final void setWeatherList(ArrayList<WeatherEntry> weatherList) {
        this.weatherList.clear();
        this.weatherList.addAll(weatherList);
        WeatherAdapter weatherAdapter = this.adapter;
        // The adapter is set by initViews in both constructors, so this check only matters if that
        // ever changes.
        if (weatherAdapter != null) {
            weatherAdapter.notifyDataSetChanged();
        }
    }

    public static final class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder> {
        private final ArrayList<WeatherEntry> dataList;
        /**
         * Groups the panels of bound rows. With openOnlyOne set, expanding one panel collapses the
         * others in the group.
         */
        private final ExpansionLayoutCollection expansionsCollection;

        /**
         * Stores the list given by the caller without copying it, so later changes to that list
         * show up once the adapter is notified.
         */
        public WeatherAdapter(ArrayList<WeatherEntry> dataList) {
            this.dataList = dataList;
            (this.expansionsCollection = new ExpansionLayoutCollection()).openOnlyOne(true);
        }

        @Override
        public int getItemCount() {
            return this.dataList.size();
        }

        @Override
        public WeatherViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return WeatherViewHolder.Companion.create(viewGroup);
        }

        @Override
        public void onBindViewHolder(WeatherViewHolder weatherViewHolder, int position) {
            // Binds the entry at this position and then registers the holder's panel with the
            // collection. That keeps the open-only-one rule across rows.
            WeatherEntry weatherEntry = this.dataList.get(position);
            WeatherEntry weatherEntry2 = weatherEntry;
            weatherViewHolder.bind(this.getItemCount(), weatherEntry2);
            ExpansionLayoutCollection collection = this.expansionsCollection;
            ExpansionLayout expansionLayout = weatherViewHolder.getExpansionLayout();
            collection.add(expansionLayout);
        }

        public static final class WeatherViewHolder extends RecyclerView.ViewHolder {
            /**
             * Single shared factory used by onCreateViewHolder to inflate and wrap row views.
             */
            public static final Factory Companion = new Factory();
            private static final int LAYOUT = R.layout.view_wd_weather_view_item;
            private ExpansionLayout expansionLayout;
            private View lineBottom;
            private TextView tvTime;
            private TextView tvStatus;
            private TextView tvNote;

            public final ExpansionLayout getExpansionLayout() {
                return this.expansionLayout;
            }

            /**
             * Fills one row. itemCount is the adapter's item count and is used only to detect the
             * last row.
             */
            public final void bind(int itemCount, WeatherEntry weatherEntry) {
                // Every bind starts collapsed, without animation, so a recycled holder does not
                // show the previous entry expanded.
                this.expansionLayout.collapse(false);
                StringBuilder sb = new StringBuilder();
                String statusName = null;
                // A minute below 10 is padded to two digits, so zero is shown as "00"
                String fromMinute = (weatherEntry.getFromMinute() != null && weatherEntry.getFromMinute() < 10) ? "0" + weatherEntry.getFromMinute() : String.valueOf(weatherEntry.getFromMinute());
                // Hours are not padded, so hours 8 and 17 with minutes 5 and 30 give "8:05 -
                // 17:30".
                StringBuilder append = sb.append(weatherEntry.getFromHour()).append(':').append(fromMinute).append(" - ");
                String toMinute = (weatherEntry.getToMinute() != null && weatherEntry.getToMinute() < 10) ? "0" + weatherEntry.getToMinute() : String.valueOf(weatherEntry.getToMinute());
                append.append(weatherEntry.getToHour()).append(':').append(toMinute);
                TextView textView = this.tvTime;
                CharSequence charSequence = sb;
                textView.setText(charSequence);
                textView = this.tvStatus;
                NamedItem namedItem = weatherEntry.getAutoSuggestStatus();
                if (namedItem != null) {
                    statusName = namedItem.getName();
                }
                charSequence = statusName;
                textView.setText(charSequence);
                this.tvNote.setText((CharSequence) weatherEntry.getNote());
                // With 3 entries, itemCount - 1 is 2, so only the holder at adapter position 2
                // hides its divider.
                View view = this.lineBottom;
                // The last item hides its bottom divider
                if (this.getAdapterPosition() == itemCount - 1) {
                    // The divider keeps its space and the last row stays
                    // the same height as the others.
                    view.setVisibility(View.INVISIBLE);
                    return;
                }
                // This reset is needed because a recycled holder may have
                // hidden the divider when it was last in the list.
                view.setVisibility(View.VISIBLE);
            }


            /**
             * Looks up the five child views once per holder, so bind only sets text and
             * visibility.
             */
            public WeatherViewHolder(View view) {
                super(view);
                View childView = view.findViewById(R.id.expansionLayout);
                this.expansionLayout = (ExpansionLayout) childView;
                childView = view.findViewById(R.id.lineBottom);
                this.lineBottom = childView;
                childView = view.findViewById(R.id.tvTime);
                this.tvTime = (TextView) childView;
                childView = view.findViewById(R.id.tvStatus);
                this.tvStatus = (TextView) childView;
                childView = view.findViewById(R.id.tvNote);
                this.tvNote = (TextView) childView;
            }

            public static final class Factory {
                private Factory() {
                }

                public final WeatherViewHolder create(ViewGroup viewGroup) {
                    // attachToRoot is false because RecyclerView adds the row itself; the parent
                    // is still passed so the row's layout params are applied.
                    View view = LayoutInflater.from((Context) viewGroup.getContext()).inflate(LAYOUT, viewGroup, false);
                    return new WeatherViewHolder(view);
                }
            }
        }
    }
}
