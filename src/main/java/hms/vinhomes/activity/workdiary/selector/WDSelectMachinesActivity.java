/*
 * A search picker screen: each edit in the search field, except the field's first one, is sent
 * together with a seed list from the launching intent to a MachineSearchPresenter. The activity is
 * that presenter's view. It attaches the adapter it is handed to the list, shows the empty label
 * from onDataChange, and drives the refresh spinner from the loading callbacks. Tapping a
 * suggestion stores it and routes through onBackPressed, which returns the item and the caller's
 * view-group id as a RESULT_OK intent when online. The presenter is created in onCreate before the
 * first search and detached in onDestroy.
 */
package hms.vinhomes.activity.workdiary.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.ViewIds;
import app.ui.AutoSuggestAdapter;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.search.presenter.MachineSearchPresenter;
import app.util.UiHelper;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;

import com.hms.constructionsitemng.R;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class WDSelectMachinesActivity extends VinActivity implements MachineSearchPresenter.MachineSearchView {
   public static final WDSelectMachinesActivity.Companion Companion = new WDSelectMachinesActivity.Companion();
   public static final String INTENT_RESULT_MACHINES = "INTENT_RESULT_MACHINES";
   public static final String KEY_DEFAULT_SEARCH_TEXT = "KEY_DEFAULT_SEARCH_TEXT";
   /**
    * The caller's int under this key is copied back into the result unchanged, or -1 if the
    * caller's intent did not carry it.
    */
   public static final String KEY_ID_VIEW_GROUP_CLICKED = "KEY_ID_VIEW_GROUP_CLICKED";
   /**
    * The list under this key is appended to originalAutoSuggestList in onCreate and passed to
    * every search.
    */
   public static final String KEY_ORIGINAL_AUTO_SUGGEST_MACHINES_LIST = "KEY_ORIGINAL_AUTO_SUGGEST_MACHINES_LIST";
   /**
    * It starts empty, so searches still get a non-null list when the intent carries none.
    */
   private ArrayList<NamedItem> originalAutoSuggestList = new ArrayList<>();
   private MachineSearchPresenter presenter;
   /**
    * This is null until a suggestion is tapped. Because the clear icon also sets
    * isValidBehaviorSearch, backing out after clearing returns whatever is stored here, which is
    * null if nothing was tapped.
    */
   private NamedItem selectedAutoSuggest;
   // When set, going back hands the selected machine to the caller as the result.
   boolean isValidBehaviorSearch;

   /**
    * This does nothing while presenter is null, that is before onCreate assigns it or if it was
    * never set.
    */
   final void callSearch(String searchText) {
      MachineSearchPresenter searchPresenter = this.presenter;
      if(searchPresenter != null) {
         searchPresenter.searchMachines(this.getVinActivity(), searchText, this.originalAutoSuggestList);
      }

   }

   /**
    * A null item empties the field. Otherwise the field shows the item's name and the keyboard is
    * shown again.
    */
   private final void setTextSearchView(NamedItem autoSuggest) {
      if(autoSuggest == null) {
         ((VinEditText)this.findViewById(ViewIds.vinEditText)).setText("");
      } else {
         ((VinEditText)this.findViewById(ViewIds.vinEditText)).setText(autoSuggest.getName());
         StyleUtils.showKeyboard(((VinEditText)this.findViewById(ViewIds.vinEditText)).getEditText());
      }

   }

   @Override
   public void onAdapterCreated(AutoSuggestAdapter suggestSearchAdapter) {
      RecyclerView recyclerView = (RecyclerView)this.findViewById(ViewIds.recyclerView);
      recyclerView.setAdapter(suggestSearchAdapter);
   }

   @Override
   public void onBackPressed() {
      // The keyboard and both field icons are hidden first, on both exit paths.
      KeyboardUtils.hideKeyboard(this.getActivity());
      ((VinEditText)this.findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
      ((VinEditText)this.findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);
      Intent result;
      // When a selection is pending but there is no connection, the screen closes without
      // returning a result.
      if(!this.isValidBehaviorSearch || !NetworkUtils.INSTANCE.isConnected(this.getActivity())) {
         super.onBackPressed();
         ActivityTransitionKt.slideDown(this.getActivity());
      } else {
         result = new Intent();
         Intent intent = this.getIntent();
         // With no intent the extra is null; otherwise it is the caller's id or -1.
         result.putExtra("KEY_ID_VIEW_GROUP_CLICKED", intent != null?Integer.valueOf(intent.getIntExtra("KEY_ID_VIEW_GROUP_CLICKED", -1)):null);
         result.putExtra("INTENT_RESULT_MACHINES", this.selectedAutoSuggest);
         // The result is set before super.onBackPressed finishes the activity, so the caller
         // receives it.
         this.setResult(Activity.RESULT_OK, result);
         super.onBackPressed();
         ActivityTransitionKt.slideDown(this.getActivity());
      }

   }

   @Override
   public void onClickSuggestItem(NamedItem autoSuggest, int position) {
      // The item is stored even offline; the connection is only checked for updating the field
      // text.
      this.selectedAutoSuggest = autoSuggest;
      if(NetworkUtils.INSTANCE.isConnected(this.getActivity())) {
         this.setTextSearchView(this.selectedAutoSuggest);
      }

      this.isValidBehaviorSearch = true;
      // Picking an item closes the screen at once, but offline the text is not updated and
      // onBackPressed closes the screen without a result.
      this.onBackPressed();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Called before super.onCreate; closing is animated by slideDown in onBackPressed.
      this.setShowAnimWhenExit(false);
      super.onCreate(savedInstanceState);
      this.setStatusBarWhiteWithBlackIcon();
      // The presenter must exist before the callSearch at the end of onCreate, or that first
      // search is skipped.
      this.presenter = new MachineSearchPresenter(this);
      VinActionBar actionBar = (VinActionBar)this.findViewById(ViewIds.vinActionBar);
      actionBar.getIvBack().setImageResource(R.drawable.ic_close);
      actionBar.setCallback(new VinActionBar.ActionBarCallback() {
         @Override
         public void onClickBack(View view) {
            WDSelectMachinesActivity.this.onBackPressed();
         }

         @Override
         public void onClickMenu(View view) {
         }

         @Override
         public void onClickRootView(boolean clicked) {
         }

         @Override
         public void onClickSave(View view) {
         }
      });
      VinEditText editText = (VinEditText)this.findViewById(ViewIds.vinEditText);
      editText.setColorFocus(ContextCompat.getColor(this.getActivity(), R.color.colorPrimary));
      editText.setColorUnfocus(ContextCompat.getColor(this.getActivity(), R.color.gray2));
      editText.getIvLeft().setImageResource(R.drawable.ic_bar_search);
      editText.getIvLeft().setColorFilter(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
      editText.showCloseIcon();
      editText.setStrokeWidth(4);
      editText.setCardElevation(0.0F);
      editText.setCardBackgroundColor(-1);
      editText.setCardRadius(15.0F);
      editText.setPaddingDp(7.0F);
      editText.getEditText().setHint(this.getString(R.string.select_material));
      editText.getEditText().setTextColor(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
      StyleUtils.setTextSize(editText.getEditText(), 0, (int)editText.getResources().getDimension(R.dimen.txt_vin_10_7));
      editText.setMaxLines(1);
      Context context = editText.getContext();
      float height = context.getResources().getDimension(R.dimen.vin_button_height);
      editText.setHeightRootView((int)height);
      editText.setInputType(InputType.TYPE_CLASS_TEXT);
      // This is scheduled before the keyboard is shown further below; when it runs, it hides the
      // keyboard again.
      editText.runAfterDelay(3, new Runnable() {
         @Override
         public final void run() {
            KeyboardUtils.hideKeyboard(WDSelectMachinesActivity.this.getActivity());
         }
      });
      editText.setCallback(new VinEditText.Callback() {
         @Override
         public void onClickDisabledView() {
         }

         @Override
         public void onClickIvRight(ImageView imageView) {
            // Clearing counts as a valid search action, so a later back returns
            // selectedAutoSuggest with RESULT_OK.
            WDSelectMachinesActivity.this.isValidBehaviorSearch = true;
            editText.setText("");
         }

         @Override
         public void onTextChanged(String s, boolean isFirstTextChanged) {
            byte isEmpty;
            // Empty text hides the clear icon on the right; any other text shows it.
            if(s.length() == 0) {
               isEmpty = 1;
            } else {
               isEmpty = 0;
            }

            if(isEmpty != 0) {
               editText.getIvRight().setVisibility(View.GONE);
            } else {
               editText.getIvRight().setVisibility(View.VISIBLE);
            }

            // Every change but the field's first one starts a search.
            if(!isFirstTextChanged) {
               WDSelectMachinesActivity.this.callSearch(s);
            }

         }

         @Override
         public void setOnFocusChangeListener(boolean hasFocus) {
         }
      });
      // Both a missing and an empty default end up as "".
      String defaultSearchText = this.getIntent().getStringExtra("KEY_DEFAULT_SEARCH_TEXT");
      String searchText = defaultSearchText;
      if(defaultSearchText == null || defaultSearchText.length() == 0) {
         searchText = "";
      }

      editText.setText(searchText);
      StyleUtils.showKeyboard(editText.getEditText());
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findViewById(ViewIds.swipeRefreshLayout);
      if(refreshLayout != null) {
         UiHelper.instance.applySwipeRefreshStyle(refreshLayout);
         // Pulling to refresh only stops the spinner; it starts no new search.
         refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
               refreshLayout.setRefreshing(false);
            }
         });
      }

      ((RecyclerView)this.findViewById(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(this.getActivity()));
      Intent intent = this.getIntent();
      Serializable serializableExtra = null;
      if(intent != null) {
         serializableExtra = intent.getSerializableExtra("KEY_ORIGINAL_AUTO_SUGGEST_MACHINES_LIST");
      }

      if(serializableExtra != null) {
         // The extra must be an ArrayList of NamedItem. It is appended to the existing list rather
         // than replacing it.
         this.originalAutoSuggestList.addAll((ArrayList)serializableExtra);
      }

      // Since the field's first text change starts no search, this call runs the initial search
      // with the default text, for example "" when no default was passed.
      this.callSearch(((VinEditText)this.findViewById(ViewIds.vinEditText)).getText());
   }

   @Override
   public void onDataChange(ArrayList<NamedItem> autoSuggestList) {
      TextView tvEmpty;
      byte visibility;
      // The empty label is shown only when the list the presenter delivers has no items.
      if(autoSuggestList.isEmpty()) {
         tvEmpty = (TextView)this.findViewById(ViewIds.tvEmpty);
         visibility = View.VISIBLE;
      } else {
         tvEmpty = (TextView)this.findViewById(ViewIds.tvEmpty);
         visibility = View.GONE;
      }

      tvEmpty.setVisibility(visibility);
   }

   @Override
   protected void onDestroy() {
      MachineSearchPresenter searchPresenter = this.presenter;
      if(searchPresenter != null) {
         // Detaching the view keeps the presenter from calling back into this destroyed activity.
         searchPresenter.setView((MachineSearchPresenter.MachineSearchView)null);
      }

      super.onDestroy();
   }

   @Override
   public void onErrorNoConnection() {
      // The dialog's action does nothing, so the screen stays open after an offline error.
      this.showDialogNoConnection(new Runnable() {
         @Override
         public final void run() {
         }
      });
   }

   @Override
   public void onPostLoading() {
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findViewById(ViewIds.swipeRefreshLayout);
      // The spinner is stopped only if it is running.
      if(refreshLayout.isRefreshing()) {
         refreshLayout = (SwipeRefreshLayout)this.findViewById(ViewIds.swipeRefreshLayout);
         refreshLayout.setRefreshing(false);
      }

   }

   @Override
   public void onPrevLoading() {
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findViewById(ViewIds.swipeRefreshLayout);
      // The spinner is started only if it is idle. The empty label is hidden while loading so it
      // cannot show next to stale results.
      if(!refreshLayout.isRefreshing()) {
         refreshLayout = (SwipeRefreshLayout)this.findViewById(ViewIds.swipeRefreshLayout);
         refreshLayout.setRefreshing(true);
      }

      TextView tvEmpty = (TextView)this.findViewById(ViewIds.tvEmpty);
      tvEmpty.setVisibility(View.GONE);
   }

   @Override
   public void onSearchMachinesDispose(String searchText) {
   }

   @Override
   public void onSearchMachinesFailed(Throwable throwable) {
      // Once the error dialog's action runs, the screen closes; whether a result is returned
      // depends on isValidBehaviorSearch and the connection.
      this.showDialogError(throwable, new Runnable() {
         @Override
         public final void run() {
            WDSelectMachinesActivity.this.onBackPressed();
         }
      });
   }

   /**
    * Nothing is done here; the empty label is updated in onDataChange.
    */
   @Override
   public void onSearchMachinesSuccess(PagedResponse<List<NamedItem>> vinResponse, String searchText) {
   }

   @Override
   public void onShowToastLongDebug(String msg) {
      this.showToastLongDebug(msg);
   }

   @Override
   protected boolean setFullScreen() {
      return false;
   }

   @Override
   protected int setLayoutResourceId() {
      // This layout must contain every ViewIds view looked up above, because most lookups are not
      // null-checked.
      return R.layout.activity_wd_select_machines;
   }

   @Override
   protected String setTag() {
      return WDSelectMachinesActivity.class.getSimpleName();
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
