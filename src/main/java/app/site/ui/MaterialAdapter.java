/*
 * Shows material entries in a RecyclerView, one inflated row per entry, with the name, a status
 * icon, an optional note and a divider. The adapter reads directly from the list given to its
 * constructor, so the item count and the bound data follow that list's current contents.
 */
package app.site.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hms.constructionsitemng.R;

import app.model.diary.MaterialEntry;

import java.util.ArrayList;

public final class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {
    private final String TAG = MaterialAdapter.class.getSimpleName();
    /**
     * Held by reference, not copied, so changes the owner makes appear on the next count or bind.
     */
    private final ArrayList<MaterialEntry> dataList;

    public MaterialAdapter(ArrayList<MaterialEntry> dataList) {
     this.dataList = dataList;
    }
    
    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_wd_material_view, parent, false);
        return new MaterialViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MaterialViewHolder holder, int position) {

        MaterialEntry materialEntry = this.dataList.get(position);

        holder.getTvMaterial().setText(materialEntry.getMaterialName());

        // Only a status of exactly 1 gets the complete icon. A null status or any other value
        // shows the error icon, drawn at the right end of the name.
        if (materialEntry.getStatus() != null && materialEntry.getStatus() == 1) {
            holder.getTvMaterial().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_complete, 0);
        } else {
            holder.getTvMaterial().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
        }

        // Rows are recycled, so both branches set visibility explicitly; otherwise a row reused
        // from an entry with a note would show a stale note. A null or empty note hides both the
        // note and its label.
        if(TextUtils.isEmpty(materialEntry.getNote())) {
            holder.getTvNote().setVisibility(View.GONE);
            holder.getTvLabelNote().setVisibility(View.GONE);
        } else {
            holder.getTvNote().setText(materialEntry.getNote());
            holder.getTvNote().setVisibility(View.VISIBLE);
            holder.getTvLabelNote().setVisibility(View.VISIBLE);
        }

        // Hide the divider below the last item
        int itemCount = (getItemCount() - 1);
        // With 3 entries itemCount is 2, so only position 2 hides its line, and the else branch
        // shows the line again on recycled rows.
        if(position == itemCount) {
            holder.getBottomLine().setVisibility(View.GONE);
        } else {
            holder.getBottomLine().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat the
     * findViewById calls.
     */
    public final class MaterialViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMaterial;
        private TextView tvNote;
        private TextView tvLabelNote;
        private View bottomLine;

        public MaterialViewHolder(View view) {
            super(view);

            tvMaterial = view.findViewById(R.id.tvMaterial);
            tvLabelNote = view.findViewById(R.id.tvLabelNote);
            tvNote = view.findViewById(R.id.tvNote);
            bottomLine = view.findViewById(R.id.bottomLine);

        }

        public final TextView getTvMaterial() {
            return tvMaterial;
        }

        public final TextView getTvNote() {
            return tvNote;
        }

        public final TextView getTvLabelNote() {
            return tvLabelNote;
        }

        public final View getBottomLine() {
            return bottomLine;
        }
    }
}
