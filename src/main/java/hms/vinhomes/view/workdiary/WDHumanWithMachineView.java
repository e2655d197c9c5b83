/*
 * Shows a list of construction diary entries in a RecyclerView, with an add button below it, and
 * passes taps on either to a listener the host sets. The view keeps one internal list, hands it to
 * a VendorAdapter during construction, and afterwards changes only that list's contents, so any
 * change followed by refresh() is what the adapter shows. Each refresh also restyles the container
 * so that an empty list shows no background or padding.
 */
package hms.vinhomes.view.workdiary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import app.model.diary.ConstructionDiary;
import app.site.ui.VendorAdapter;

import com.hms.constructionsitemng.R;

import app.ui.common.StyleUtils;
import common.view.ViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public final class WDHumanWithMachineView extends RelativeLayout {
    private final String TAG;
    /**
     * Final and only changed in place (add, clear, addAll), so the adapter keeps working on the
     * same list object for the life of the view.
     */
    private final ArrayList<ConstructionDiary> humanWithMachineList;
    private VendorAdapter adapter;
    private HumanWithMachineListener callback;

    public WDHumanWithMachineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TAG = this.getClass().getSimpleName();
        humanWithMachineList = new ArrayList<>();
        initViews();
    }

    public WDHumanWithMachineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TAG = this.getClass().getSimpleName();
        humanWithMachineList = new ArrayList<>();
        initViews();
    }


    private void initViews() {
        inflate(getContext(), R.layout.view_wd_human_with_machine, this);

        // The callback field is read when a click happens, not when the adapter is built, so
        // setCallback can be called at any time after construction; clicks before that are
        // ignored.
        adapter = new VendorAdapter(humanWithMachineList, new VendorAdapter.VendorClickListener() {
            @Override
            public void onClickItem(@NotNull ConstructionDiary humanWithMachine, int position) {
                if (callback != null) {
                    callback.onClickItem(humanWithMachine, position);
                }
            }
        });

        //setup recycler view
        ((RecyclerView) findCachedViewById(ViewIds.rvHumanWithMachines)).addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        ((RecyclerView) findCachedViewById(ViewIds.rvHumanWithMachines)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedViewById(ViewIds.rvHumanWithMachines)).setAdapter(adapter);

        //add human with machine button
        final FrameLayout flAddHumanWithMachine = (FrameLayout) findCachedViewById(ViewIds.flAddHumanWithMachines);
        // Guards against a layout that has no add button; setVisibilityFlAddHumanWithMachines
        // casts the same lookup without this check.
        if (flAddHumanWithMachine != null) {
            ViewBinder.bindClick(flAddHumanWithMachine, new Function1<View, Unit>() {
                @Override
                public Unit invoke(@NotNull View View) {
                    if (callback != null) {
                        callback.onClickAddHumanWithMachine();
                    }
                    return Unit.INSTANCE;
                }
            });
        }

    }

    /**
     * Empty list: resource 0 removes the background and all padding is zeroed. Otherwise the
     * framed drawable and 15 on every side are applied, so the frame only appears around real
     * entries.
     */
    private void updateBackground() {
        if (humanWithMachineList.isEmpty()) {
            ((LinearLayout) findCachedViewById(ViewIds.llViewGroup)).setBackgroundResource(0);
            StyleUtils.INSTANCE.setPadding((LinearLayout) findCachedViewById(ViewIds.llViewGroup), 0, 0, 0, 0);
        } else {
            ((LinearLayout) findCachedViewById(ViewIds.llViewGroup)).setBackgroundResource(R.drawable.bkg_home_input_select_enable);
            StyleUtils.INSTANCE.setPadding((LinearLayout) findCachedViewById(ViewIds.llViewGroup), 15, 15, 15, 15);
        }
    }

    /**
     * The adapter is notified first, then the background is matched to the new size. Both happen
     * here, so every mutator that calls refresh keeps list and styling in step.
     */
    public final void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        updateBackground();
    }

    /**
     * A null entry is dropped silently and does not trigger a refresh.
     */
    public final void addHumanWithMachine(ConstructionDiary humanWithMachine) {
        if (humanWithMachine != null) {
            humanWithMachineList.add(humanWithMachine);
            refresh();
        }
    }

    public final void setCallback(HumanWithMachineListener callback) {
        this.callback = callback;
    }

    /**
     * Copies the given entries into the internal list instead of keeping the caller's list. The
     * argument must be non-null, because ArrayList.addAll throws on null.
     */
    public final void setHumanWithMachineList(ArrayList<ConstructionDiary> humanWithMachineList) {
        this.humanWithMachineList.clear();
        this.humanWithMachineList.addAll(humanWithMachineList);
        refresh();
    }

    public final void setVisibilityFlAddHumanWithMachines(int visibility) {
        ((FrameLayout) findCachedViewById(ViewIds.flAddHumanWithMachines)).setVisibility(visibility);
    }


    public final void setVisibilityTvLabelContractor(int visibility) {
        ((TextView) findCachedViewById(ViewIds.tvLabelContractor)).setVisibility(visibility);
    }

    private HashMap viewCache;
    /**
     * Each id is looked up once and then kept in the map; a null result is stored too, but because
     * get() then returns null it is simply looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) this.viewCache = new HashMap();
        View viewId = (View)this.viewCache.get(id);
        if (viewId == null) {
            viewId = this.findViewById(id);
            this.viewCache.put(id, viewId);
        }
        return viewId;
    }

    /**
     * Implemented by the host: one method for the add button and one for a tapped entry with its
     * adapter position.
     */
    public interface HumanWithMachineListener {
        void onClickAddHumanWithMachine();

        void onClickItem(ConstructionDiary humanWithMachine, int position);
    }


}
