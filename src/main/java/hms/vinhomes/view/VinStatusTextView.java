/*
 * Compound view that inflates a layout holding a network label and a sync label and switches their
 * visibility. The network label shows only while disconnected. The sync label follows pull and
 * push sync flags, which come either from events or from the shared AppStorage instance, and it is
 * hidden while offline. Both label fields are set during construction by initViews, and the
 * methods that change visibility dereference them.
 */
package hms.vinhomes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hms.constructionsitemng.R;

import app.storage.AppStorage;
import app.model.state.PullSyncFlag;
import app.model.state.PushSyncFlag;

import java.util.HashMap;

/**
 * Shows a network label and a sync label.
 */
public final class VinStatusTextView extends RelativeLayout {
   /**
    * Public fields that are also exposed through getters and setters; replacing them sends later
    * visibility changes to the new views.
    */
   public TextView tvNetworkStatus;
   public TextView tvSyncStatus;
   private HashMap viewCache;

   /**
    * Must run before any other method, since the label fields stay null until the layout is
    * inflated and searched.
    */
   private final void initViews() {
      inflate(this.getContext(), R.layout.view_vin_status_text_view, this);
      View networkView = this.findViewById(R.id.tvNetworkStatus);
      this.tvNetworkStatus = (TextView)networkView;
      View syncView = this.findViewById(R.id.tvSyncStatus);
      this.tvSyncStatus = (TextView)syncView;
   }

   public final void hideStatusViews() {
      TextView textView = this.tvNetworkStatus;
      textView.setVisibility(View.GONE);
      textView = this.tvSyncStatus;
      textView.setVisibility(View.GONE);
   }

   /**
    * A pull event can both show and hide the sync label.
    */
   public final void onSyncStatusPull(PullSyncFlag eventSyncStatusPull) {
      if(eventSyncStatusPull.isSyncingPull()) {
         TextView syncView = this.tvSyncStatus;
         syncView.setVisibility(View.VISIBLE);
      } else {
         TextView syncView = this.tvSyncStatus;
         syncView.setVisibility(View.GONE);
      }
   }

   /**
    * A push event can only show the sync label; hiding it is left to a pull update or to going
    * offline.
    */
   public final void onSyncStatusPush(PushSyncFlag eventSyncStatusPush) {
      if(eventSyncStatusPush.isSyncingPush()) {
         TextView syncView = this.tvSyncStatus;
         syncView.setVisibility(View.VISIBLE);
      }

   }

   /**
    * On reconnect the push check runs before the pull check, so the pull flag settles the final
    * state: pushing without pulling ends with the label hidden.
    */
   public final void updateNetworkStatus(boolean connected) {
      if(connected) {
         TextView networkView = this.tvNetworkStatus;
         networkView.setVisibility(View.GONE);
         this.updateSyncPending();
         this.updateSyncStatus();
      } else {
         TextView textView = this.tvNetworkStatus;
         textView.setVisibility(View.VISIBLE);
         textView = this.tvSyncStatus;
         // Offline, the sync label is hidden whatever the stored flags say.
         textView.setVisibility(View.GONE);
      }

   }

   /**
    * Reads the shared pull flag from AppStorage instead of from an event.
    */
   public final void updateSyncStatus() {
      if(AppStorage.instance.isSyncingPull()) {
         TextView syncView = this.tvSyncStatus;
         syncView.setVisibility(View.VISIBLE);
      } else {
         TextView syncView = this.tvSyncStatus;
         syncView.setVisibility(View.GONE);
      }

   }

   public final void updateSyncPending() {
      if(AppStorage.instance.isSyncingPush()) {
         TextView syncView = this.tvSyncStatus;
         syncView.setVisibility(View.VISIBLE);
      }

   }

   public final TextView getTvNetworkStatus() {
      TextView networkView = this.tvNetworkStatus;
      return networkView;
   }

   public final TextView getTvSyncStatus() {
      TextView syncView = this.tvSyncStatus;
      return syncView;
   }

   public final void setTvNetworkStatus(TextView tvNetworkStatus) {
      this.tvNetworkStatus = tvNetworkStatus;
   }

   public final void setTvSyncStatus(TextView tvSyncStatus) {
      this.tvSyncStatus = tvSyncStatus;
   }

   public VinStatusTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initViews();
   }

   public VinStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initViews();
   }
}
