// Stand-in for gun0912.tedimagepicker.TedImagePickerActivity (the TedImagePicker library, not served
// by Maven Central): the picker screen behind TedRxImagePicker. It lists the images of the device's
// MediaStore, all of them first and then by folder, starts with the preselected Uris chosen, keeps
// the choice between the builder's min and max (showing their messages) and hands the chosen file
// Uris to the waiting Single. No camera tile is offered.
package gun0912.tedimagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import gun0912.tedimagepicker.base.FastScroller;
import gun0912.tedimagepicker.binding.FolderItemBinding;
import gun0912.tedimagepicker.binding.PickerItemBinding;
import gun0912.tedimagepicker.binding.TextDrawableBinding;
import gun0912.tedimagepicker.binding.UriImageBinding;
import gun0912.tedimagepicker.model.Folder;
import gun0912.tedimagepicker.model.MediaItem;
import gun0912.tedimagepicker.option.mode.SelectionMode;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TedImagePickerActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BACK_BUTTON = "backButton";
    public static final String EXTRA_BUTTON_BACKGROUND = "buttonBackground";
    public static final String EXTRA_BUTTON_TEXT = "buttonText";
    public static final String EXTRA_BUTTON_TEXT_COLOR = "buttonTextColor";
    public static final String EXTRA_MIN = "min";
    public static final String EXTRA_MIN_MESSAGE = "minMessage";
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_MAX_MESSAGE = "maxMessage";
    public static final String EXTRA_SELECTED = "selected";
    private static final String EXTRA_KEY = "key";
    private static final Map<Integer, SingleEmitter<List<Uri>>> WAITING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final List<Folder> folders = new ArrayList<>();
    private final List<Uri> selected = new ArrayList<>();
    private Folder folder = new Folder("", new ArrayList<>());
    private Disposable loading;
    private FolderItemBinding header;
    private RecyclerView folderList;
    private RecyclerView selectedList;
    private final Rows<MediaItem> media = new Rows<MediaItem>(R.layout.item_gallery_media) {
        @Override
        void bind(ViewDataBinding binding, MediaItem item) {
            PickerItemBinding cell = (PickerItemBinding) binding;
            int index = selected.indexOf(item.getUri());
            cell.setMode(SelectionMode.MULTI);
            cell.setItem(item);
            cell.setSelected(index >= 0);
            cell.setCount(index + 1);
            cell.setVisible(true);
        }

        @Override
        void onClick(ViewDataBinding binding, MediaItem item) {
            toggle(item.getUri());
        }
    };
    private final Rows<Folder> folderRows = new Rows<Folder>(R.layout.item_folder_list) {
        @Override
        void bind(ViewDataBinding binding, Folder item) {
            bindFolder((FolderItemBinding) binding, item, false);
        }

        @Override
        void onClick(ViewDataBinding binding, Folder item) {
            showFolder(item);
        }
    };
    private final Rows<Uri> selectedRows = new Rows<Uri>(R.layout.item_selected_media) {
        @Override
        void bind(ViewDataBinding binding, Uri item) {
            ((UriImageBinding) binding).setUri(item);
        }

        @Override
        void onClick(ViewDataBinding binding, Uri item) {
            toggle(item);
        }
    };

    /** Opens the picker; the emitter gets the chosen Uris when the user is done. */
    public static void start(Context context, Intent intent, SingleEmitter<List<Uri>> emitter) {
        int key = NEXT_KEY.incrementAndGet();
        WAITING.put(key, emitter);
        emitter.setCancellable(() -> WAITING.remove(key));
        intent.putExtra(EXTRA_KEY, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ted_image_picker);
        Intent intent = getIntent();
        List<Uri> preselected = intent.getParcelableArrayListExtra(EXTRA_SELECTED);
        if (preselected != null) {
            selected.addAll(preselected);
        }
        TextView title = findViewById(R.id.ted_title);
        title.setText(intent.getStringExtra(EXTRA_TITLE));
        ImageView back = findViewById(R.id.ted_back);
        if (intent.getIntExtra(EXTRA_BACK_BUTTON, 0) != 0) {
            back.setImageResource(intent.getIntExtra(EXTRA_BACK_BUTTON, 0));
        }
        back.setOnClickListener(v -> finish());

        TextDrawableBinding done = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_done_button,
                findViewById(R.id.ted_done), true);
        int textRes = intent.getIntExtra(EXTRA_BUTTON_TEXT, 0);
        int backgroundRes = intent.getIntExtra(EXTRA_BUTTON_BACKGROUND, 0);
        int colorRes = intent.getIntExtra(EXTRA_BUTTON_TEXT_COLOR, 0);
        done.setText(textRes != 0 ? getString(textRes) : getString(android.R.string.ok));
        done.setDrawable(backgroundRes != 0 ? ContextCompat.getDrawable(this, backgroundRes) : null);
        done.setTextColor(colorRes != 0 ? ContextCompat.getColor(this, colorRes) : title.getCurrentTextColor());
        done.setImageVisible(false);
        done.getRoot().setOnClickListener(v -> finishWithSelection());

        header = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_folder_list,
                findViewById(R.id.ted_folder), true);
        header.getRoot().setOnClickListener(v -> showFolderList(folderList.getVisibility() != View.VISIBLE));
        folderList = list(R.id.ted_folders, folderRows, new LinearLayoutManager(this));
        selectedList = list(R.id.ted_selected, selectedRows, new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        FastScroller scroller = findViewById(R.id.ted_scroller);
        scroller.setRecyclerView(list(R.id.ted_media, media, new GridLayoutManager(this, 3)));
        showFolder(folder);
        selectedRows.setItems(selected);

        loading = Single.fromCallable(this::loadFolders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    folders.addAll(loaded);
                    folderRows.setItems(folders);
                    showFolder(folders.get(0));
                }, error -> Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show());
    }

    private RecyclerView list(int id, Rows<?> rows, RecyclerView.LayoutManager layoutManager) {
        RecyclerView view = findViewById(id);
        view.setLayoutManager(layoutManager);
        view.setAdapter(rows);
        return view;
    }

    /** The device's images, newest first: all of them, then one folder per bucket. */
    private List<Folder> loadFolders() {
        List<MediaItem> all = new ArrayList<>();
        Map<String, List<MediaItem>> buckets = new LinkedHashMap<>();
        // Only MediaStore images are queried here, unlike the TedImagePicker library, whose
        // builder can also ask for videos.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = new MediaItem(Uri.fromFile(new File(cursor.getString(0))));
                String bucket = String.valueOf(cursor.getString(1));
                all.add(item);
                if (!buckets.containsKey(bucket)) {
                    buckets.put(bucket, new ArrayList<>());
                }
                buckets.get(bucket).add(item);
            }
        }
        List<Folder> result = new ArrayList<>();
        result.add(new Folder(getString(R.string.ted_image_picker_all), all));
        for (Map.Entry<String, List<MediaItem>> bucket : buckets.entrySet()) {
            result.add(new Folder(bucket.getKey(), bucket.getValue()));
        }
        return result;
    }

    private void bindFolder(FolderItemBinding binding, Folder item, boolean expanded) {
        binding.setFolder(item);
        binding.setTitle(getString(R.string.ted_image_picker_count));
        binding.setExpanded(expanded);
    }

    private void showFolder(Folder item) {
        folder = item;
        media.setItems(item.getItems());
        showFolderList(false);
    }

    private void showFolderList(boolean show) {
        folderList.setVisibility(show ? View.VISIBLE : View.GONE);
        bindFolder(header, folder, show);
        header.executePendingBindings();
    }

    private void toggle(Uri uri) {
        if (!selected.remove(uri)) {
            if (selected.size() >= getIntent().getIntExtra(EXTRA_MAX, Integer.MAX_VALUE)) {
                Toast.makeText(this, getIntent().getStringExtra(EXTRA_MAX_MESSAGE), Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(uri);
        }
        media.notifyDataSetChanged();
        selectedRows.setItems(selected);
    }

    private void finishWithSelection() {
        if (selected.size() < getIntent().getIntExtra(EXTRA_MIN, Integer.MIN_VALUE)) {
            Toast.makeText(this, getIntent().getStringExtra(EXTRA_MIN_MESSAGE), Toast.LENGTH_SHORT).show();
            return;
        }
        SingleEmitter<List<Uri>> emitter = WAITING.remove(getIntent().getIntExtra(EXTRA_KEY, 0));
        if (emitter != null) {
            emitter.onSuccess(new ArrayList<>(selected));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        loading.dispose();
        if (isFinishing()) {
            WAITING.remove(getIntent().getIntExtra(EXTRA_KEY, 0));
        }
        super.onDestroy();
    }

    /** Rows of a list, each bound through its layout's binding. */
    private abstract class Rows<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int layout;
        private final List<T> items = new ArrayList<>();

        Rows(int layout) {
            this.layout = layout;
        }

        abstract void bind(ViewDataBinding binding, T item);

        abstract void onClick(ViewDataBinding binding, T item);

        void setItems(List<T> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
            if (this == selectedRows) {
                selectedList.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewDataBinding binding = DataBindingUtil.inflate(getLayoutInflater(), layout, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(binding.getRoot()) {
            };
            binding.getRoot().setOnClickListener(v -> onClick(binding, items.get(holder.getAdapterPosition())));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
            bind(binding, items.get(position));
            binding.executePendingBindings();
        }
    }
}
