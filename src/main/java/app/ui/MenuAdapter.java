/*
 * Shows menu entries as cards with an icon and a label in a RecyclerView and passes a tapped
 * card's IconLabel and position to OnMenuClickListener. Binding alternates card margins by
 * position parity, so even and odd positions get mirrored outer and inner spacing. Dimensions are
 * read through the constructor's context and converted to whole pixels before use. A null list
 * shows no rows.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.IconLabel;

import com.hms.constructionsitemng.R;

import java.util.ArrayList;

import kotlin.math.MathKt;

import app.ui.common.StyleUtils;

public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private final Context context;
    private final ArrayList<IconLabel> vinMenuList;
    private final OnMenuClickListener callback;

    public interface OnMenuClickListener {
        void onClick(IconLabel item, int position);
    }

    public MenuAdapter(Context context, ArrayList<IconLabel> vinMenuList, OnMenuClickListener callback) {
        this.context = context;
        this.vinMenuList = vinMenuList;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        if (vinMenuList != null) {
            final IconLabel item = vinMenuList.get(position);
            // Even positions (0, 2, 4) get the wider margin_10 on the left and padding_2_5 on the
            // right. Odd positions get padding_2_5 on the left and padding_10 on the right. Top is
            // padding_5 and bottom is 0 in both cases. When two cards sit side by side, their
            // facing edges add up to two padding_2_5.
            if (position % 2 == 0) {
                // roundToInt rounds the float pixel size to the nearest int, so 26.25 becomes 26.
                // The text size further down is truncated by a cast instead.
                StyleUtils.INSTANCE.setMargins(holder.getCardView(),
                        MathKt.roundToInt(context.getResources().getDimension(R.dimen.margin_10)),
                        MathKt.roundToInt(context.getResources().getDimension(R.dimen.padding_5)),
                        MathKt.roundToInt(context.getResources().getDimension(R.dimen.padding_2_5)),
                        0
                );
            } else {
                StyleUtils.INSTANCE.setMargins(holder.getCardView(),
                        MathKt.roundToInt(context.getResources().getDimension(R.dimen.padding_2_5)),
                        MathKt.roundToInt(context.getResources().getDimension(R.dimen.padding_5)),
                        MathKt.roundToInt(context.getResources().getDimension(R.dimen.padding_10)),
                        0
                );
            }

            TextView tv = holder.getTextView();
            tv.setText(item.getName());
            StyleUtils.INSTANCE.setTextSize(tv, 0, (int) tv.getResources().getDimension(R.dimen.txt_vin_9_3));

            holder.getIconView().setImageResource(item.getIcon());
            // Setting the listener on every bind replaces the one from the holder's previous
            // position, so the callback gets the current item.
            holder.getCardView().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    if (callback != null) {
                        callback.onClick(item, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return vinMenuList != null ? vinMenuList.size() : 0;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menu, parent, false);
        return new MenuViewHolder(itemView);
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        private CardView cv;
        private ImageView iv;
        private TextView tv;

        public MenuViewHolder(View view) {
            super(view);

            this.cv = view.findViewById(R.id.cv);
            this.iv = view.findViewById(R.id.iv);
            this.tv = view.findViewById(R.id.tv);
        }

        public final CardView getCardView() {
            return this.cv;
        }

        public final ImageView getIconView() {
            return this.iv;
        }

        public final TextView getTextView() {
            return this.tv;
        }
    }
}
