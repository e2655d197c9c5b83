/*
 * Lets the user review, add, delete and preview up to six images in a horizontal list, then
 * returns the final list of paths to the caller. onCreate reads the starting list from the
 * LIST_IMAGES_ACT extra and defers setupUI by 50 ms. setupUI builds a PictureAdapter with three
 * callbacks, for adding, deleting and opening an image, and keeps the count label in step after
 * each change. The adapter's list holds the current images. Tapping the root view slides the panel
 * out and returns that list with RESULT_OK under the same LIST_IMAGES_ACT key.
 */
package hms.vinhomes.activity.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import app.listeners.UriListCallback;
import app.util.ImageUtils;
import app.util.UiHelper;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.AnimationHelper;
import app.ui.common.StyleUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.hms.constructionsitemng.R;

import hms.vinhomes.activity.common.gallery.GalleryViewActivity;
import hms.vinhomes.activity.picture.adapter.PictureAdapter;
import hms.vinhomes.app.VinActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PictureActivity extends VinActivity {
  /**
   * Assigned in setupUI and read by every callback below, so those callbacks depend on setupUI
   * having run.
   */
  PictureAdapter adapter;

  /**
   * Holds the paths passed in by the caller and stays empty when the extra is missing. It is
   * handed to the adapter as the starting list.
   */
  private ArrayList<String> array = new ArrayList<>();
  /**
   * Reused buffer for the paths from the latest pick, cleared before each fill.
   */
  ArrayList<String> arrayChoice = new ArrayList<>();

  @Override
  protected boolean setFullScreen() {
    return false;
  }

  @Override
  protected int setLayoutResourceId() {
    return R.layout.activity_picture;
  }

  @Override
  protected String setTag() {
    String simpleName = PictureActivity.class.getSimpleName();
    return simpleName;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Intent intent = getIntent();
    if (intent != null) {
      ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("LIST_IMAGES_ACT");
      if (stringArrayListExtra != null) {
        this.array = stringArrayListExtra;
      }
    }
    StyleUtils.postDelayed(50, new Runnable() {
      @Override
      public final void run() {
        PictureActivity.this.setupUI();
      }
    });
  }

  private final void setupUI() {
    LinearLayout linearLayout = (LinearLayout) findViewById(ViewIds.lnlParent);
    boolean allowUpdate = true;
    linearLayout.setVisibility(View.VISIBLE);
    AnimationHelper.instance.playAnimation(
        (LinearLayout) findViewById(ViewIds.lnlParent), Techniques.SlideInUp, 500);
    // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the images scroll side by side.
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(this, 0, false);
    RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.rcvPicture);
    recyclerView.setLayoutManager(linearLayoutManager);
    TextView textView = (TextView) findViewById(ViewIds.tvPicture);
    // The label shows the current count; for example, three incoming paths give select_image
    // formatted with "3".
    textView.setText(getString(R.string.select_image, String.valueOf(this.array.size())));
    // allowUpdate is true here, and the three callbacks that follow handle adding, deleting and
    // previewing, in that order.
    this.adapter = new PictureAdapter(allowUpdate, this, this.array, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        // At most 6 images can be attached
        if (PictureActivity.this.adapter.getArray().size() < 6) {
          // Only the free slots are requested: with 4 images already listed, pickImages is asked
          // for 6 - 4 = 2 more.
          PictureActivity.this.addService(UiHelper.instance.pickImages(PictureActivity.this.getActivity(),
              new ArrayList(), 6 - PictureActivity.this.adapter.getArray().size(), new UriListCallback() {
                @Override
                public void onError(Throwable throwable) {
                  PictureActivity.this.showDialogError(throwable, null);
                }

                @Override
                public void onSuccess(List<? extends Uri> resultUriList) {
                  // Each picked image is resized through ImageUtils. An image with no path, or
                  // whose resized file is null or does not exist, is dropped.
                  ArrayList<Uri> list = new ArrayList<>();
                  for (Uri uri : resultUriList) {
                    String path = uri.getPath();
                    if (path != null) {
                      File file = ImageUtils.INSTANCE.resizeImage(PictureActivity.this, new File(path), 1024);
                      if (file != null && file.exists()) {
                        Uri fileUri = Uri.fromFile(file);
                        if (fileUri != null) {
                          list.add(fileUri);
                        }
                      }
                    }
                  }
                  PictureActivity.this.arrayChoice.clear();
                  for (Uri uri : list) {
                    PictureActivity.this.arrayChoice.add(String.valueOf(uri.getPath()));
                  }
                  // Only the newly picked paths are passed on; the label then reads the count back
                  // from the adapter, not from this buffer.
                  PictureActivity.this.adapter.updateList(PictureActivity.this.arrayChoice);
                  TextView pictureTextView = (TextView) PictureActivity.this.findViewById(ViewIds.tvPicture);
                  pictureTextView.setText(PictureActivity.this.getString(R.string.select_image,
                      String.valueOf(PictureActivity.this.adapter.getArray().size())));
                }
              }));
        } else {
          // When six images are already listed, a long toast is shown instead of opening the
          // picker.
          Toast.makeText(PictureActivity.this, "Kh\u00f4ng th\u1ec3 nh\u1eadp qu\u00e1 6 \u1ea3nh", 1).show();
        }
        return Unit.INSTANCE;
      }
    }, new Function2<Integer, String, Unit>() {
      @Override
      public Unit invoke(final Integer pos, String text) {
        // Removal waits for confirmation: the first action does nothing, and the second removes
        // the item at pos and refreshes the count.
        PictureActivity.this.showDialogMsg2("B\u1ea1n ch\u1eafc ch\u1eafn mu\u1ed1n x\u00f3a \u1ea3nh n\u00e0y kh\u00f4ng?",
            "H\u1ee7y", "X\u00f3a", new Runnable() {
              @Override
              public final void run() {
              }
            }, new Runnable() {
              @Override
              public final void run() {
                PictureActivity.this.adapter.removeItem(pos.intValue());
                TextView pictureTextView = (TextView) PictureActivity.this.findViewById(ViewIds.tvPicture);
                pictureTextView.setText(PictureActivity.this.getString(R.string.select_image,
                    String.valueOf(PictureActivity.this.adapter.getArray().size())));
              }
            });
        return Unit.INSTANCE;
      }
    }, new Function1<Integer, Unit>() {
      @Override
      public Unit invoke(Integer position) {
        // Opens the gallery on the adapter's whole list, starting at the tapped position.
        Intent intent = new Intent(PictureActivity.this.getActivity(), GalleryViewActivity.class);
        intent.putExtra("KEY_URL_LIST", PictureActivity.this.adapter.getArray());
        intent.putExtra("KEY_FIRST_POSITION", position.intValue());
        PictureActivity.this.startActivity(intent);
        return Unit.INSTANCE;
      }
    });
    RecyclerView recyclerView2 = (RecyclerView) findViewById(ViewIds.rcvPicture);
    PictureAdapter pictureAdapter = this.adapter;
    recyclerView2.setAdapter(pictureAdapter);
    ((RelativeLayout) findViewById(ViewIds.rootView)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Tapping outside the panel slides it down over 300 ms; only after that is the result
        // returned and the activity finished.
        AnimationHelper.instance.playAnimation((LinearLayout) PictureActivity.this.findViewById(ViewIds.lnlParent), Techniques.SlideOutDown, 300, new AnimationHelper.AnimationCallback() {
          @Override
          public void onCancel() {
          }

          @Override
          public void onEnd() {
            Intent intent = new Intent();
            intent.putExtra("LIST_IMAGES_ACT", PictureActivity.this.adapter.getArray());
            // The result carries the adapter's current list, so removals are
            // included.
            PictureActivity.this.setResult(Activity.RESULT_OK, intent);
            PictureActivity.this.finish();
            ActivityTransitionKt.noTransition(PictureActivity.this.getActivity());
          }

          @Override
          public void onRepeat() {
          }

          @Override
          public void onStart() {
          }
        });
      }
    });
  }

  /**
   * The back key does nothing, so the screen is left only through the root-view tap that returns
   * the list.
   */
  @Override
  public void onBackPressed() {
  }
}
