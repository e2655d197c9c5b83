/*
 * Screen that shows the profile fragment in a logout container and keeps a network status label in
 * step with connectivity. onCreate passes the fragment a boolean argument so it knows it was
 * opened from here. onCreate sets the status once, and each later network event refreshes it.
 */
package hms.vinhomes.activity.home;

import android.app.Activity;
import android.os.Bundle;

import base.network.event.NetworkEvent;
import app.ui.common.FragmentUtils;
import app.ui.common.NetworkUtils;

import com.hms.constructionsitemng.R;

import app.databinding.ViewIds;

import hms.vinhomes.app.BaseFragment;
import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinStatusTextView;

public final class LogoutActivity
extends VinActivity
{
    private final void showFragment(BaseFragment fragment)
    {
        // The fragment's simple class name serves as its tag. flContainerLogout must be in the
        // layout returned by setLayoutResourceId.
        FragmentUtils.instance.replaceFragment(getActivity(), R.id.flContainerLogout, fragment, fragment.getClass().getSimpleName(), false);
    }
    
    private final void updateUIByConnection()
    {
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        Activity activity = getActivity();
        boolean connected = networkUtils.isConnected(activity);
        ((VinStatusTextView) findViewById(ViewIds.vinStatusTextView)).updateNetworkStatus(connected);
    }
    
    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setStatusBarPrimaryWithWhiteIcon();
        FrmProfile localFrmProfile = new FrmProfile();
        Bundle args = new Bundle();
        // FrmProfile reads this key from its arguments; the key string has to match the one the
        // fragment reads exactly.
        args.putBoolean("KEY_IS_FROM_LOG_OUT_ACTIVITY", true);
        localFrmProfile.setArguments(args);
        showFragment(localFrmProfile);
        // Sets the initial status; onNetworkChange only covers changes after this point.
        updateUIByConnection();
    }
    
    @Override
    public void onNetworkChange(NetworkEvent event)
    {
        // The base handling runs first, then the label is refreshed from a fresh isConnected check
        // rather than from the event's contents.
        super.onNetworkChange(event);
        updateUIByConnection();
    }
    
    @Override
    protected boolean setFullScreen()
    {
        return false;
    }
    
    @Override
    protected int setLayoutResourceId()
    {
        return R.layout.activity_home_logout;
    }
    
    @Override
    protected String setTag()
    {
        return LogoutActivity.class.getSimpleName();
    }
}
