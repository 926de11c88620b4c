/*
 * Shows an item's images in a pager fragment, with the ad at the bottom and the screen kept on.
 * The item arrives as a parcelable extra, is saved across recreation and is handed to the fragment
 * from createFragment.
 */
package com.calnetra.ltd.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calnetra.ltd.helpers.AdManager;
import com.calnetra.ltd.model.ItemInfo;
import com.calnetra.ltd.ui.fragments.ImagesPagerFragment;

public class ImagesPagerActivity extends FragmentHostActivity {
    private ItemInfo itemInfo;

    public static void start(Context context, ItemInfo itemInfo) {
        Intent intent = new Intent(context, ImagesPagerActivity.class);
        intent.putExtra("item_extra", itemInfo);
        context.startActivity(intent);

        // The interstitial is shown only when a free item is opened.
        if (itemInfo.isFree()) {
            AdManager.showInterstitialIfReady();
        }
    }

    @Override
    public boolean hasTopAdLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRootView().setKeepScreenOn(true);

        // itemInfo is read after super.onCreate, but the fragment is built only in onPostCreate,
        // so createFragment sees it set. Saved state takes precedence over the launch intent.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        itemInfo = bundle.getParcelable("item_extra");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("item_extra", itemInfo);
    }

    @Override
    public Fragment createFragment() {
        return ImagesPagerFragment.newInstance(itemInfo);
    }

    @Override
    public String getFragmentTag() {
        return "ImagesPagerFragment";
    }

    @Override
    public boolean isHomeEnabled() {
        return true;
    }
}
