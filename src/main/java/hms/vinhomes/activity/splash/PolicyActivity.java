/*
 * Shows the policy screen that must be accepted before continuing. The body text gets two tappable
 * phrases that open fixed web pages. Two more text views open the policy address from resources.
 * The checkbox enables or disables the save button. SaveClickHandler stores policy state 1 on
 * accept and closes the screen. Pressing back instead shows an exit warning and stores state 2
 * once that warning's runnable runs. AppStorage therefore holds which way the user left.
 */
package hms.vinhomes.activity.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ui.common.BrowserHelper;
import common.view.ViewBinder;
import app.view.text.link.OnLinkClickListener;
import app.view.text.link.TextLinks;

import com.hms.constructionsitemng.R;

import app.databinding.ViewIds;
import app.storage.AppStorage;

import hms.vinhomes.app.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PolicyActivity extends BaseActivity {
    /**
     * Back button event handler
     */
    @Override
    public void onBackPressed() {
        // The back press is not passed on directly; only when the dialog runs this runnable is the
        // state saved and the default back behaviour applied.
        showDialogMsg1(getString(R.string.exit_app_warining), new Runnable() {
            @Override
            public void run() {
                // State 2 marks leaving without accepting, as opposed to 1, which SaveClickHandler
                // writes; it is stored before the call that ends the screen.
                AppStorage.instance.setPolicyScreenState(2);
                // The qualified form is required because inside the anonymous Runnable a plain
                // super would not reach the activity's superclass.
                PolicyActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Called while application to initialize view
     *
     * @param savedInstanceState bundle data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the findViewById lookups below expect the layout named by
        // setLayoutResourceId to be in place.
        super.onCreate(savedInstanceState);

        setStatusBarPrimaryWithWhiteIcon();

        String content = getString(R.string.policy_content);

        //set policy message, that users have to agree before using the app
        TextLinks.instance.linkify((TextView) findViewById(ViewIds.tvContent), content).addLink(new OnLinkClickListener() {
            @Override
            public void onClick(View view, String text) {
                // The clicked text argument is ignored; each listener opens its own fixed address
                // rather than one taken from the tapped phrase.
                BrowserHelper.INSTANCE.openUrl(PolicyActivity.this.getActivity(), "https://www.applozic.com/privacy.html");
            }
        }, true, "APPLOZIC PRIVACY POLICY").addLink(new OnLinkClickListener() {
            @Override
            public void onClick(View view, String text) {
                BrowserHelper.INSTANCE.openUrl(PolicyActivity.this.getActivity(), "https://www.applozic.com/terms.html");
            }
        }, true, "APPLOZIC TERMS OF SERVICE").apply();

        TextView tvPolicy = (TextView) findViewById(ViewIds.tvPolicy);
        // opens the policy page when the policy text is clicked
        final class PolicyClickHandler extends Lambda implements Function1 {
            /**
             * The argument 1 is the arity of the Kotlin Lambda base, matching Function1.
             */
            PolicyClickHandler() {
                super(1);
            }

            /**
             * Kotlin calls this untyped bridge; it casts to View, delegates to the typed overload
             * and returns Unit because that overload returns nothing.
             */
            @Override
            public Object invoke(Object view) {
                this.invoke((View) view);
                return Unit.INSTANCE;
            }

            public final void invoke(View view) {
                // Unlike the two link listeners above, this address comes from a string resource.
                BrowserHelper.INSTANCE.openUrl(PolicyActivity.this.getActivity(), PolicyActivity.this.getString(R.string.policy_url));
            }
        }
        ViewBinder.bindClick(tvPolicy, new PolicyClickHandler());
        // The summary handler below is identical to the policy one, so both text views open the
        // same page.
        TextView tvSummary = (TextView) findViewById(ViewIds.tvSummary);
        // opens the policy page when the summary text is clicked
        final class SummaryClickHandler extends Lambda implements Function1 {
            SummaryClickHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object view) {
                this.invoke((View) view);
                return Unit.INSTANCE;
            }

            public final void invoke(View view) {
                BrowserHelper.INSTANCE.openUrl(PolicyActivity.this.getActivity(), PolicyActivity.this.getString(R.string.policy_url));
            }
        }
        ViewBinder.bindClick(tvSummary, new SummaryClickHandler());
        Button btSave = (Button) findViewById(ViewIds.btSave);
        // The handler keeps this activity so it can show progress, save state 1 and finish it
        // after its delay.
        ViewBinder.bindClick(btSave, new SaveClickHandler(this));
        ((CheckBox) findViewById(ViewIds.cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked enables the button and switches to the enabled drawable, then returns
                // early so the disabling branch is skipped.
                if (isChecked) {
                    // The button is looked up again on each change rather than reusing btSave;
                    // both refer to the same view.
                    Button savedButton = (Button) findViewById(ViewIds.btSave);
                    savedButton.setEnabled(true);
                    ((Button) findViewById(ViewIds.btSave)).setBackgroundResource(R.drawable.bt_enable);
                    return;
                }
                // Unchecking reverses both steps, so the button cannot be tapped until the box is
                // ticked again.
                Button savedButton = (Button) findViewById(ViewIds.btSave);
                savedButton.setEnabled(false);
                ((Button) findViewById(ViewIds.btSave)).setBackgroundResource(R.drawable.bt_disabled);
            }
        });
    }

    /**
     * <p>
     * More info overrides: BaseActivity.setFullScreen
     */
    @Override
    protected boolean setFullScreen() {
        // false keeps the normal system bars, matching the status bar styling set in onCreate.
        return false;
    }

    /**
     * <p>
     * More info overrides: BaseActivity.setLayoutResourceId
     */
    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_policy;
    }

    /**
     * <p>
     * More info overrides: BaseActivity.setTag
     */
    @Override
    protected String setTag() {
        return PolicyActivity.class.getSimpleName();
    }
}
