/*
 * Pages through the images of one item, with previous and next arrows, a position counter and, on
 * the last page, a photo-pick button and a share action. onCreate() reads the item and the
 * restored page. onActivityCreated() builds the pager and, if the item is locked, asks the user to
 * watch a rewarded video, and onActivityResult() then either marks the item free and broadcasts a
 * UI update or finishes the activity. Page changes go through onPageSelected(), which keeps
 * position and the controls in step. Sharing copies the final image asset to the cache on a
 * background task and then opens the share flow.
 */
package com.calnetra.ltd.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnetra.ltd.R;
import com.calnetra.ltd.app.AppInstance;
import com.calnetra.ltd.util.FreeItems;
import com.calnetra.ltd.util.AppUtils.ColorUtils;
import com.calnetra.ltd.util.AppUtils.DialogUtils;
import com.calnetra.ltd.util.AppUtils.IntentUtils;
import com.calnetra.ltd.util.AppUtils.IoUtils;
import com.calnetra.ltd.util.AppUtils.ToastUtils;
import com.calnetra.ltd.helpers.AdManager;
import com.calnetra.ltd.helpers.AnalyticsTracker;
import com.calnetra.ltd.helpers.BackgroundTask;
import com.calnetra.ltd.helpers.BroadcastHelper;
import com.calnetra.ltd.helpers.ItemCatalog;
import com.calnetra.ltd.helpers.PhotoPicker;
import com.calnetra.ltd.model.ItemInfo;
import com.calnetra.ltd.ui.activities.RewardedVideoAdActivity;
import com.calnetra.ltd.ui.adapters.ImagesPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class ImagesPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private FloatingActionButton fab;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView countText;

    private ItemInfo item;
    /**
     * Zero-based index of the selected page; saved under "item_extra_1" and restored in
     * onCreate().
     */
    private int position;
    /**
     * Related item from the catalog, looked up by the category's unique name. It is null when the
     * item has no category or the lookup returns null, and then the more-apps menu entry is
     * hidden.
     */
    private ItemInfo promoItem;

    /**
     * The running share copy, if any. Only one is kept, and it is cancelled when a new share
     * starts and on destroy.
     */
    private BackgroundTask shareTask;

    public static ImagesPagerFragment newInstance(ItemInfo item) {
        Bundle args = new Bundle();
        args.putParcelable("item_extra", item);
        ImagesPagerFragment fragment = new ImagesPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_images_pager, container, false);
        viewPager = rootView.findViewById(R.id.viewPager);
        prevButton = rootView.findViewById(R.id.prevImage);
        nextButton = rootView.findViewById(R.id.nextImage);
        countText = rootView.findViewById(R.id.countText);
        fab = rootView.findViewById(R.id.fab);
        // The button starts hidden; updateControls() shows it only on the last page.
        fab.hide();
        int primaryColor = ColorUtils.resolveThemeColor(activity, R.attr.colorPrimary);
        ColorUtils.tintImage(prevButton, R.drawable.ic_back_material, primaryColor);
        ColorUtils.tintImage(nextButton, R.drawable.ic_forward_material, primaryColor);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        fab.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        // A long press only explains the button with a toast; a plain click picks a photo.
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showToast(activity, R.string.capture_image_and_share_it);
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = getArguments().getParcelable("item_extra");
        // A fresh start opens on page 0; after recreation the saved page is used.
        position = savedInstanceState != null ? savedInstanceState.getInt("item_extra_1") : 0;
        if (item != null && item.getCategory() != null) {
            promoItem = ItemCatalog.getInstance().findItem(item.getCategory().getUnqName());
        }
    }

    /**
     * Shown only while the item is locked, and it cannot be dismissed without a choice. Watching
     * starts the rewarded video activity for this fragment, so its result returns to
     * onActivityResult(). Cancelling finishes the host activity.
     */
    private void showUnlockDialog() {
        if (!FreeItems.getInstance().isUnlocked(item)) {
            AlertDialog.Builder dialogBuilder = DialogUtils.createBuilder(activity);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setMessage(R.string.alert_unblock_tutorial_dialog_mdg);
            dialogBuilder.setPositiveButton(R.string.watch_video_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsTracker.getInstance().logEvent("video_ad_start_watch");
                    RewardedVideoAdActivity.start(ImagesPagerFragment.this);
                }
            });
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsTracker.getInstance().logEvent("video_ad_cancel_watch");
                    activity.finish();
                }
            });
            DialogUtils.showQuietly(dialogBuilder.create());
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Set first so that updateControls() and isLastPage() see the new page.
        this.position = position;
        updateControls();
        // The interstitial is offered when the item is free, or when the unlock check with the
        // true flag fails. An item that is not free and passes that check gets no interstitial
        // here.
        if (item.isFree() || !FreeItems.getInstance().isUnlocked(item, true)) {
            AdManager.showInterstitialIfReady();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // item is used here without a null check, so the arguments must carry an item.
        setToolbarTitle(item.getTitleText());
        AnalyticsTracker.getInstance().setScreen(activity, "tutorial_page_" + item.getUnqName());
        ImagesPagerAdapter pagerAdapter = new ImagesPagerAdapter(activity, fragmentManager, item);
        ToastUtils.setupPager(viewPager, pagerAdapter);
        viewPager.setPageMargin(activity.getResources().getDimensionPixelSize(R.dimen.padding_16dp));
        // Restores the saved page without animation. The controls are then refreshed directly
        // rather than left to onPageSelected().
        viewPager.setCurrentItem(position, false);
        updateControls();
        showUnlockDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("item_extra_1", position);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            showNextPage();
        } else if (v == prevButton) {
            showPreviousPage();
        } else if (v == fab) {
            pickImage();
        }
    }

    /**
     * A picked photo opens in ImagePickedViewFragment through the activity; a null file does
     * nothing.
     */
    private void pickImage() {
        PhotoPicker.startPhotoPick(activity, new PhotoPicker.PhotoCallback() {
            @Override
            public void onPhotoPicked(File file) {
                if (file != null) {
                    activity.showFragment(ImagePickedViewFragment.newInstance(file.getPath()), "ImagePickedViewFragment", true);
                }
            }
        });
    }

    private void showNextPage() {
        // Bounds checks keep the pager in range: with 5 images, next stops at position 4 and
        // previous at 0. The pager reports each real change through onPageSelected().
        if (position + 1 < item.getCount()) {
            viewPager.setCurrentItem(position + 1);
        }
    }

    private void showPreviousPage() {
        if (position > 0) {
            viewPager.setCurrentItem(position - 1);
        }
    }

    private void updateControls() {
        // INVISIBLE rather than GONE, so the layout keeps the arrows' space.
        prevButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(isLastPage() ? View.INVISIBLE : View.VISIBLE);
        // The counter shows the zero-based page over the last index, so position 2 of 5 images
        // reads "2/4". Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        countText.setText(String.format(Locale.ENGLISH, "%d/%d", position, item.getCount() - 1));
        // Rebuilds the options menu so that the share item's visibility follows the new page.
        activity.invalidateOptionsMenu();
        if (isLastPage()) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared after super, so only this fragment's menu resource remains. Icons are tinted
        // only when that resource gives none.
        menu.clear();
        inflater.inflate(R.menu.images_pager_menu, menu);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        int defColor = ColorUtils.resolveThemeColor(activity, android.R.attr.textColorPrimary);
        if (shareItem != null) {
            if (shareItem.getIcon() == null) {
                shareItem.setIcon(ColorUtils.getTintedDrawable(activity, R.drawable.ic_menu_share, defColor));
            }
            // Share is offered only on the last page, and the click handler checks isLastPage()
            // again.
            shareItem.setVisible(isLastPage());
        }

        MenuItem moreAppsItem = menu.findItem(R.id.action_more_apps);
        if (moreAppsItem != null) {
            if (moreAppsItem.getIcon() == null) {
                moreAppsItem.setIcon(ColorUtils.getTintedDrawable(activity, R.drawable.ic_menu_more_apps, defColor));
            }
            moreAppsItem.setVisible(promoItem != null);
            if (promoItem != null) {
                moreAppsItem.setTitle(promoItem.getTitleText());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_share) {
            if (isLastPage()) {
                shareCurrentImage();
            }
        } else if (itemId == R.id.action_more_apps) {
            // The entry is hidden whenever promoItem is null, and promoItem is set only in
            // onCreate(), so a visible entry has a target.
            IntentUtils.openAppPage(activity, promoItem.getPackageName());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void shareCurrentImage() {
        startShareTask();
    }

    private void cancelShareTask() {
        if (shareTask != null) {
            shareTask.cancelTask();
            shareTask = null;
        }
    }

    private void startShareTask() {
        // Any earlier copy is cancelled and dropped before the new one starts.
        cancelShareTask();
        // Shares the item's final image, whose path getImagePath() builds from the final-image
        // suffix.
        shareTask = new ShareImageTask(item.getImagePath(item.getFinalImageNameSuffix()));
        shareTask.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 652 whose extras report a watched video or an opened
        // interstitial unlocks the item, and markFree() is told which of the two happened. Every
        // other outcome, including other request codes and cancelled results, falls through to
        // finish the host activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 652) {
            boolean isVideoWatched = data.getBooleanExtra("is_video_watched", false);
            boolean isInterstitialOpened = data.getBooleanExtra("is_interstitial_opened", false);
            if (isVideoWatched || isInterstitialOpened) {
                FreeItems.getInstance().markFree(item, isVideoWatched);
                ToastUtils.showToast(activity, R.string.tutorial_watched_thanks_msg, false);
                // This is the action that BaseFragment's receiver turns into onUpdateUi().
                BroadcastHelper.getInstance().sendAction("com.calnetra.ltd.update_ui_action");
                return;
            }
        }
        activity.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewPager != null) {
            // Steps back one page (or stays at 0) at once, then returns to the saved page 200 ms
            // later, both without animation. Each real page change goes through onPageSelected():
            // for curItem 3 the pager shows 2, then 3.
            final int curItem = viewPager.getCurrentItem();
            viewPager.setCurrentItem(curItem > 0 ? curItem - 1 : 0, false);

            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(curItem, false);
                }
            }, 200);
        }
    }

    private boolean isLastPage() {
        // With 5 images only position 4 is last; with no images, no page is last.
        return position + 1 == item.getCount();
    }

    @Override
    public void onDestroy() {
        cancelShareTask();
        super.onDestroy();
    }

    /**
     * Copies an asset image off the main thread to share_image.jpg in the cache directory, then
     * shares that file from onFinished().
     */
    private class ShareImageTask extends BackgroundTask {

        final String assetPath;
        final File shareFile;
        /**
         * Set to true once the copy loop exits without an exception.
         */
        boolean copied;

        ShareImageTask(String assetPath) {
            this.assetPath = assetPath;
            // The file name is fixed, so each share overwrites the previous copy.
            this.shareFile = new File(IntentUtils.getCacheDirectory(AppInstance.getInstance()) + "/share_image.jpg");
        }

        @Override
        protected void runInBackground() {
            InputStream is = null;
            OutputStream outputStream = null;
            try {
                is = AppInstance.getInstance().getAssets().open(assetPath.substring("file:///android_asset/".length()));
                outputStream = new FileOutputStream(shareFile);
                // Copies in 32 KB chunks until read() returns -1 at end of stream or the task is
                // cancelled.
                byte[] buffer = new byte[32 * 1024];
                int read = 0;
                while (!isCancelled() && (read = is.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                copied = true;
            } catch (Exception e) {
                // copied stays false; the failure is reported in onFinished()
            } finally {
                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(outputStream);
                // Removes a cancelled copy's partial file.
                if (isCancelled()) {
                    shareFile.delete();
                }
            }
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            // A failed copy shows a toast instead of opening the share flow.
            if (copied) {
                String subject = IntentUtils.getShareText(activity);
                IntentUtils.shareFiles(activity, subject, shareFile.getPath());
                AnalyticsTracker.getInstance().logItemEvent("share_tutorial_click", item.getUnqName());
            } else {
                ToastUtils.showToast(activity, R.string.failed_to_proceed);
            }
        }
    }
}
