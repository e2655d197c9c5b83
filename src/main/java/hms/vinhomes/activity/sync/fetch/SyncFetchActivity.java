/*
 * Screen with a start and a stop button for syncing. onCreate registers the activity itself as the
 * click listener for both buttons, and onClick picks the action by the clicked view's id, writing
 * a debug log line for each. Two helpers toggle the progress bar.
 */
package hms.vinhomes.activity.sync.fetch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.hms.constructionsitemng.R;

import app.databinding.ViewIds;

import hms.vinhomes.app.BaseActivity;

public final class SyncFetchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * GONE rather than INVISIBLE, so the bar also gives up its layout space.
     */
    private final void hideProgress() {
        ProgressBar progressBar = (ProgressBar) this.findViewById(ViewIds.pb);
        progressBar.setVisibility(View.GONE);
    }

    private final void showProgress() {
        ProgressBar progressBar = (ProgressBar) this.findViewById(ViewIds.pb);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onClick(View v) {
        // Ids matching neither case do nothing; the last case needs no break because nothing
        // follows it.
        switch (v.getId()) {
            case R.id.btStartSync:
                this.logD("START THE FOREGROUND SERVICE ON DEMAND");
                break;
            case R.id.btStopSync:
                this.logD("STOP THE FOREGROUND SERVICE ON DEMAND");
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Button) this.findViewById(ViewIds.btStartSync)).setOnClickListener(this);
        ((Button) this.findViewById(ViewIds.btStopSync)).setOnClickListener(this);

    }

    /**
     * <p>
     * More info overrides: BaseActivity.setFullScreen
     */
    protected boolean setFullScreen() {
        return false;
    }

    /**
     * <p>
     * More info overrides: BaseActivity.setLayoutResourceId
     */
    protected int setLayoutResourceId() {
        return R.layout.activity_sync_fetch;
    }


    /**
     * <p>
     * More info overrides: BaseActivity.setTag
     */
    protected String setTag() {
        return SyncFetchActivity.class.getSimpleName();
    }
}
