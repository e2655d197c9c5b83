/*
 * Shows a list of child items, each as a row with a title and two check boxes that together pick
 * one of three states: 0 with neither box ticked, 1 with only rdNotOk ticked, 2 with only rdOk
 * ticked. Ticking a box writes the new state into the matching SavingNewChildItem in the shared
 * arr list, then hands the whole list to listener. Events about notes go to listenerPos with a row
 * position and a flag. Items whose draftState is not 0 get a confirmation dialog, whose buttons
 * either restore preState or commit the new state as preState. With isFromHistory set, each row
 * shows its overlay view.
 */
package hms.vinhomes.activity.processmanager.detail.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hms.constructionsitemng.R;

import common.view.ViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import hms.vinhomes.activity.processmanager.detail.model.SavingNewChildItem;

import java.util.ArrayList;

/**
 * Danh sách các mục con cần chọn trạng thái
 *
 * @property arr dữ liệu đưa vào adapter
 * @property context ngữ cảnh
 * @property listener lắng nghe sự thay đổi cập nhật dữ liệu khi chọn trạng thái
 * @property listenerPos lắng nghe sự thay đổi cập nhật dữ liệu khi có nội dung ghi chú
 * @property isFromHistory check nguồn gọi đến adapter này: dữ liệu lịch sử hay dữ liệu thực tế
 */
public final class SavingNewChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed to the constructor, stored without copying; the check box listeners change
     * its items in place and listener receives this same list, so caller and adapter share every
     * edit.
     */
    private final ArrayList<SavingNewChildItem> arr;
    private Context context;
    /**
     * Called with the whole arr after every state change and again after each dialog button, so
     * one tap can invoke it several times.
     */
    private Function1<? super ArrayList<SavingNewChildItem>, Unit> listener;
    /**
     * Receives a row position and a flag: true when a note exists on a first edit, or when a
     * confirmed change has no note and moves to state 1 while serverState is 2; false from the
     * comment icon or when a confirmed change has a note.
     */
    private Function2<? super Integer, ? super Boolean, Unit> listenerPos;
    private final boolean isFromHistory;
    /**
     * The confirmation dialog now open, or null; it is shared by all rows, and while it is set a
     * further check change opens no second dialog.
     */
    AlertDialog dialogBuilder;

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final Function1<ArrayList<SavingNewChildItem>, Unit> getListener() {
        // Unchecked cast that narrows the stored wildcard type so callers can invoke it with an
        // ArrayList.
        return (Function1<ArrayList<SavingNewChildItem>, Unit>) (Function1) this.listener;
    }

    public final void setListener(Function1<? super ArrayList<SavingNewChildItem>, Unit> listener) {
        this.listener = listener;
    }

    public final Function2<Integer, Boolean, Unit> getListenerPos() {
        return (Function2<Integer, Boolean, Unit>) this.listenerPos;
    }

    public final void setListenerPos(Function2<? super Integer, ? super Boolean, Unit> listenerPos) {
        this.listenerPos = listenerPos;
    }

    /**
     * Trả về số lượng mục
     * @return số lượng [arr]
     */
    @Override
    public int getItemCount() {
        return this.arr.size();
    }

    /**
     * get giá trị [arr]
     * @return [ArrayList]
     */
    public final ArrayList<SavingNewChildItem>getArr() {
        return arr;
    }

    /**
     * get giá trị [isFromHistory]
     * @return [Boolean]
     */
    public final boolean isFromHistory() {
        return isFromHistory;
    }

    /**
     * Hàm này dùng để khởi tạo và trả về một View với parent [ViewGroup] trả về là một đối tượng [ViewHolder].
     * */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saving_new_child, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Hàm [onBindViewHolder] được gọi liên tục mỗi khi ta scroll hoặc update RecyclerView
     * @param holder hiển thị [ViewHolder]
     * @param position [Int]
     * */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder) .bindData(position);
    }

    /**
     * Khởi tạo adapter với dữ liệu và các listener.
     */
    public SavingNewChildAdapter(Context context, ArrayList<SavingNewChildItem> arr, Function1<? super ArrayList<SavingNewChildItem>, Unit> listener, Function2<? super Integer, ? super Boolean, Unit> listenerPos, boolean isFromHistory) {
        super();
        this.arr = arr;
        this.context = context;
        this.listener = listener;
        this.listenerPos = listenerPos;
        this.isFromHistory = isFromHistory;
    }
    /**
     * Sets both boxes to match a state: 0 clears both, 1 ticks only rdNotOk, 2 ticks only rdOk,
     * and any other value leaves both boxes as they are. Cases 0 and 2 break to the shared
     * rdNotOk.setChecked(false) below, while case 1 returns so rdNotOk stays ticked. Outside
     * bindData the listeners stay attached, so each box whose value actually changes here runs its
     * listener.
     */
    public final  void setCheck(int state, CheckBox rdOk, CheckBox rdNotOk){
        switch (state) {
            case 0:
                rdOk.setChecked(false);
                break;
            case 1:
                rdOk.setChecked(false);
                rdNotOk.setChecked(true);
                return;
            case 2:
                rdOk.setChecked(true);
                break;
            default:
                return;
        }
        rdNotOk.setChecked(false);
    }
    /**
     * Holds the views of one row, found once in the constructor; bindData rebinds them to a new
     * position each time the row is reused.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox rdOk;
        private CheckBox rdNotOk;
        private TextView tvTitle;
        private ImageView imvComment;
        private View viewOverlay;
        public final CheckBox getRdOk() {
            return this.rdOk;
        }

        public final void setRdOk(CheckBox rdOk) {
            this.rdOk = rdOk;
        }

        public final CheckBox getRdNotOk() {
            return this.rdNotOk;
        }

        public final void setRdNotOk(CheckBox rdNotOk) {
            this.rdNotOk = rdNotOk;
        }

        public final TextView getTvTitle() {
            return this.tvTitle;
        }

        public final void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public final ImageView getImvComment() {
            return this.imvComment;
        }

        public final void setImvComment(ImageView imvComment) {
            this.imvComment = imvComment;
        }

        public final View getViewOverlay() {
            return this.viewOverlay;
        }

        public final void setViewOverlay(View viewOverlay) {
            this.viewOverlay = viewOverlay;
        }

        /**
         * Fills the row for arr at position and attaches fresh listeners that capture this
         * position. The listeners index arr with the captured position, while their calls to
         * listenerPos pass getAdapterPosition() instead.
         */
        public final void bindData(final int position) {
            // The listeners from an earlier binding are removed first, so syncing both boxes to
            // this item's state does not run them.
            this.rdOk.setOnCheckedChangeListener(null);
            this.rdNotOk.setOnCheckedChangeListener(null);
            SavingNewChildAdapter.this.setCheck(SavingNewChildAdapter.this.getArr().get(position).getState(), this.rdOk, this.rdNotOk);

            this.tvTitle.setText(SavingNewChildAdapter.this.getArr().get(position).getName());
            // The overlay is set in both branches, so a recycled row never keeps the visibility of
            // its previous item.
            if (SavingNewChildAdapter.this.isFromHistory()) {
                this.viewOverlay.setVisibility(View.VISIBLE);
            } else {
                this.viewOverlay.setVisibility(View.GONE);
            }

            // khi rdOk được chọn
            this.rdOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Ticking rdOk unticks rdNotOk, and when rdNotOk was ticked, that setChecked runs
                // the rdNotOk listener to its end before this one continues. One tap can therefore
                // pass through both listeners; both read the same box values and write the same
                // state.
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Read before any change, so the branches below act on the draft state the
                    // item had when the tap began, even though the end of this listener sets it to
                    // 1.
                    int draftState = SavingNewChildAdapter.this.getArr().get(position).getDraftState();
                    if (isChecked) {
                        ViewHolder.this.getRdNotOk().setChecked(false);
                    }
                    // The state comes from the two boxes after the exclusion above; for example,
                    // unticking a ticked rdOk leaves both clear and gives state 0. Both ticked
                    // matches no branch and leaves the state as it was.
                    if (!ViewHolder.this.getRdOk().isChecked() && !ViewHolder.this.getRdNotOk().isChecked()) {
                        // State 0, chưa chọn
                        SavingNewChildAdapter.this.getArr().get(position).setState(0);
                    } else if (!ViewHolder.this.getRdOk().isChecked() && ViewHolder.this.getRdNotOk().isChecked()) {
                        // State 1, chỉ rdNotOk được chọn
                        SavingNewChildAdapter.this.getArr().get(position).setState(1);
                    } else if (ViewHolder.this.getRdOk().isChecked() && !ViewHolder.this.getRdNotOk().isChecked()) {
                        // State 2, chỉ rdOk được chọn
                        SavingNewChildAdapter.this.getArr().get(position).setState(2);
                    }
                    // Đã lưu nháp trước đó: hỏi xác nhận trước khi thay đổi
                    if (draftState != 0) {
                        // A dialog already showing absorbs this change: the state is still written
                        // and draftState still set, but no second dialog opens. When one tap runs
                        // both listeners, the nested run opens the dialog and this one skips it.
                        if (SavingNewChildAdapter.this.dialogBuilder == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SavingNewChildAdapter.this.getContext());
                            builder.setMessage("Bạn chắc chắn muốn thay đổi mục này?");
                            builder.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Cancel restores the state saved in preState and re-ticks the
                                    // boxes to match. The listener runs that this setCheck
                                    // triggers still see dialogBuilder set, because it is cleared
                                    // only afterwards, so they open no new dialog.
                                    SavingNewChildAdapter.this.getArr().get(position).setState(SavingNewChildAdapter.this.getArr().get(position).getPreState());
                                    SavingNewChildAdapter.this.setCheck(SavingNewChildAdapter.this.getArr().get(position).getState(), ViewHolder.this.getRdOk(), ViewHolder.this.getRdNotOk());
                                    SavingNewChildAdapter.this.dialogBuilder = null;
                                    SavingNewChildAdapter.this.getListener().invoke(SavingNewChildAdapter.this.getArr());
                                }
                            });
                            builder.setPositiveButton("Xác nhận", new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Confirm first reports to listenerPos: false when the item
                                    // has a note, otherwise true when the new state is 1 while
                                    // serverState is 2; with neither, listenerPos is not called.
                                    if (SavingNewChildAdapter.this.getArr().get(position).getNote().length() > 0) {
                                        SavingNewChildAdapter.this.getListenerPos().invoke(ViewHolder.this.getAdapterPosition(), false);
                                    } else if (SavingNewChildAdapter.this.getArr().get(position).getState() == 1 && SavingNewChildAdapter.this.getArr().get(position).getServerState() == 2) {
                                        SavingNewChildAdapter.this.getListenerPos().invoke(ViewHolder.this.getAdapterPosition(), true);
                                    }

                                    // The confirmed state becomes the new preState, so a later
                                    // Cancel returns to this value rather than to an older one.
                                    SavingNewChildAdapter.this.getArr().get(position).setPreState(SavingNewChildAdapter.this.getArr().get(position).getState());
                                    SavingNewChildAdapter.this.setCheck(SavingNewChildAdapter.this.getArr().get(position).getState(), ViewHolder.this.getRdOk(), ViewHolder.this.getRdNotOk());
                                    SavingNewChildAdapter.this.dialogBuilder = null;
                                    SavingNewChildAdapter.this.getListener().invoke(SavingNewChildAdapter.this.getArr());
                                }
                            });
                            // With cancelable off, back and outside taps do not close the dialog,
                            // so it ends through one of the two buttons, and each button clears
                            // dialogBuilder so later dialogs can open.
                            builder.setCancelable(false);
                            SavingNewChildAdapter.this.dialogBuilder = builder.create();
                            Dialog dialog = SavingNewChildAdapter.this.dialogBuilder;
                            dialog.show();
                        }
                    }

                    // Chưa lưu nháp: ghi nhận trạng thái trước đó
                    if (draftState == 0) {
                        // First edit of an undrafted item: preState takes the state just written,
                        // so this change is never asked about. For example, ticking rdOk from
                        // state 0 stores 2 in both state and preState.
                        SavingNewChildAdapter.this.getArr().get(position).setPreState(SavingNewChildAdapter.this.getArr().get(position).getState());
                        if (SavingNewChildAdapter.this.getArr().get(position).getNote().length() > 0) {
                            // An item that already has a note reports true for this row.
                            SavingNewChildAdapter.this.getListenerPos().invoke(ViewHolder.this.getAdapterPosition(), true);
                        }
                    }
                    // Marks the item as drafted, so each later tap on it goes through the
                    // confirmation dialog.
                    SavingNewChildAdapter.this.getArr().get(position).setDraftState(1);
                    // Runs after every tap, even while a dialog waits, so listener sees the new
                    // state before the user confirms or cancels and sees the list again when a
                    // button is pressed.
                    SavingNewChildAdapter.this.getListener().invoke(SavingNewChildAdapter.this.getArr());
                }
            });

            // Khi rdNotOk được chọn
            rdNotOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Mirrors the rdOk listener with the roles of the two boxes swapped; the state
                // rules, dialog flow and callbacks are the same.
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    int draftState = SavingNewChildAdapter.this.getArr().get(position).getDraftState();
                    if (isChecked) {
                        // When rdOk was ticked, unticking it here runs the rdOk listener to its
                        // end first, as with the exclusion in the rdOk listener.
                        ViewHolder.this.getRdOk().setChecked(false);
                    }
                    if (!ViewHolder.this.getRdOk().isChecked() && !ViewHolder.this.getRdNotOk().isChecked()) {
                        // State 0, chưa chọn
                        SavingNewChildAdapter.this.getArr().get(position).setState(0);
                    } else if (!ViewHolder.this.getRdOk().isChecked() && ViewHolder.this.getRdNotOk().isChecked()) {
                        // State 1, chỉ rdNotOk được chọn
                        SavingNewChildAdapter.this.getArr().get(position).setState(1);
                    } else if (ViewHolder.this.getRdOk().isChecked() && !ViewHolder.this.getRdNotOk().isChecked()) {
                        // State 2, chỉ rdOk được chọn
                        SavingNewChildAdapter.this.getArr().get(position).setState(2);
                    }
                    // Đã lưu nháp trước đó: hỏi xác nhận trước khi thay đổi
                    if (draftState != 0) {
                        if (SavingNewChildAdapter.this.dialogBuilder == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SavingNewChildAdapter.this.getContext());
                            builder.setMessage("Bạn chắc chắn muốn thay đổi mục này?");
                            builder.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    // As with rdOk, preState is restored and dialogBuilder is
                                    // cleared only after setCheck, so the listener runs it
                                    // triggers open no dialog.
                                    SavingNewChildAdapter.this.getArr().get(position).setState(SavingNewChildAdapter.this.getArr().get(position).getPreState());
                                    SavingNewChildAdapter.this.setCheck(SavingNewChildAdapter.this.getArr().get(position).getState(), ViewHolder.this.getRdOk(), ViewHolder.this.getRdNotOk());
                                    SavingNewChildAdapter.this.dialogBuilder = null;
                                    SavingNewChildAdapter.this.getListener().invoke(SavingNewChildAdapter.this.getArr());
                                }
                            });
                            builder.setPositiveButton("Xác nhận", new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (SavingNewChildAdapter.this.getArr().get(position).getNote().length() > 0) {
                                        SavingNewChildAdapter.this.getListenerPos().invoke(ViewHolder.this.getAdapterPosition(), false);
                                    } else if (SavingNewChildAdapter.this.getArr().get(position).getState() == 1 && SavingNewChildAdapter.this.getArr().get(position).getServerState() == 2) {
                                        SavingNewChildAdapter.this.getListenerPos().invoke(ViewHolder.this.getAdapterPosition(), true);
                                    }

                                    // Committing preState here makes this confirmed state the
                                    // value a later Cancel on this item returns to.
                                    SavingNewChildAdapter.this.getArr().get(position).setPreState(SavingNewChildAdapter.this.getArr().get(position).getState());
                                    SavingNewChildAdapter.this.setCheck(SavingNewChildAdapter.this.getArr().get(position).getState(), ViewHolder.this.getRdOk(), ViewHolder.this.getRdNotOk());
                                    SavingNewChildAdapter.this.dialogBuilder = null;
                                    SavingNewChildAdapter.this.getListener().invoke(SavingNewChildAdapter.this.getArr());
                                }
                            });
                            builder.setCancelable(false);
                            SavingNewChildAdapter.this.dialogBuilder = builder.create();
                            Dialog dialog = SavingNewChildAdapter.this.dialogBuilder;
                            dialog.show();

                        }
                    }

                    // Chưa lưu nháp: ghi nhận trạng thái trước đó
                    if (draftState == 0) {
                        SavingNewChildAdapter.this.getArr().get(position).setPreState(SavingNewChildAdapter.this.getArr().get(position).getState());
                        if (SavingNewChildAdapter.this.getArr().get(position).getNote().length() > 0) {
                            SavingNewChildAdapter.this.getListenerPos().invoke(ViewHolder.this.getAdapterPosition(), true);
                        }
                    }
                    SavingNewChildAdapter.this.getArr().get(position).setDraftState(1);
                    SavingNewChildAdapter.this.getListener().invoke(SavingNewChildAdapter.this.getArr());
                }
            });
            // Ẩn biểu tượng ghi chú khi xem lịch sử mà không có ghi chú
            if (SavingNewChildAdapter.this.isFromHistory() && SavingNewChildAdapter.this.getArr().get(position).getNote().length() <= 0) {
                this.imvComment.setVisibility(View.GONE);
            } else {
                this.imvComment.setVisibility(View.VISIBLE);
            }

            // ViewBinder.bindClick takes a Kotlin Function1; the bridge method casts its argument
            // to View and returns Unit.INSTANCE, as the Kotlin signature requires.
            ViewBinder.bindClick(this.imvComment, new Function1() {
                public Object invoke(Object value) {
                    this.invoke((View) value);
                    return Unit.INSTANCE;
                }

                public final void invoke(View it) {
                    // Tapping the icon always reports false, with the holder's current adapter
                    // position.
                    SavingNewChildAdapter.this.getListenerPos().invoke(ViewHolder.this.getAdapterPosition(), false);
                }
            });
        }

        /**
         * Finds each child once by its id in item_saving_new_child; the casts expect those ids to
         * be a TextView, two CheckBoxes and an ImageView in that layout.
         */
        public ViewHolder(View view) {
            super(view);
            View titleView = view.findViewById(R.id.tvTitle);
            this.tvTitle = (TextView) titleView;
            View child = view.findViewById(R.id.rdNotOk);
            this.rdNotOk = (CheckBox) child;
            child = view.findViewById(R.id.rdOk);
            this.rdOk = (CheckBox) child;
            child = view.findViewById(R.id.imvComment);
            this.imvComment = (ImageView) child;
            child = view.findViewById(R.id.viewOverlay);
            this.viewOverlay = child;
        }
    }
}
