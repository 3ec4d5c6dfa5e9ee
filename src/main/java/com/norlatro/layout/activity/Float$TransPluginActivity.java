/*
 * Hosts fragment screens in the window content. Each forward step replaces the content and pushes
 * a back-stack entry, and each back step pops one entry, or finishes the activity when only the
 * first screen is left. onCreate also records the orientation in a static that other code reads.
 */
package com.norlatro.layout.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConstants;

/**
 * Host of the SDK's screens, each a fragment on its back stack. The last one back closes it.
 */
public class Float$TransPluginActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only landscape maps to SCREEN_LAND, and portrait or an undefined orientation gives
        // SCREEN_PORT; the value is refreshed each time the activity is created.
        SdkConstants.SCREEN_ORIENTATION = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenType.SCREEN_LAND : ScreenType.SCREEN_PORT;
    }

    public void goChildFragmentForword(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    public void goChildFragmentBack() {
        // The first screen also sits on the back stack, so popping it would leave empty content;
        // with one entry the host closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
