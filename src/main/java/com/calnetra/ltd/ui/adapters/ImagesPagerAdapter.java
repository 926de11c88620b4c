/*
 * Pager adapter that gives one ImagePageFragment per image of an item, with getCount taken from
 * the item.
 */
package com.calnetra.ltd.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnetra.ltd.model.ItemInfo;
import com.calnetra.ltd.ui.fragments.ImagePageFragment;

public class ImagesPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final ItemInfo itemInfo;

    public ImagesPagerAdapter(Context context, FragmentManager fm, ItemInfo itemInfo) {
        super(fm);
        this.context = context;
        this.itemInfo = itemInfo;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position falls back to the first image. Image names are the zero-based
        // position plus .png; for example, position 2 loads the path for 2.png.
        if (position >= itemInfo.getCount()) {
            position = 0;
        }
        String imagePath = itemInfo.getImagePath(position + ".png");
        return ImagePageFragment.newInstance(itemInfo, imagePath);
    }

    @Override
    public int getCount() {
        return itemInfo == null ? 0 : itemInfo.getCount();
    }
}
