package com.calnetra.ltd.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.a.b.e;
import com.calnetra.ltd.R;
import com.calnetra.ltd.app.AppInstance;
import com.calnetra.ltd.util.ColorUtils;
import com.calnetra.ltd.util.IntentUtils;
import com.calnetra.ltd.helpers.AnalyticsTracker;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows an image file the user picked and offers to share it from the menu.
 */
public class ImagePickedViewFragment extends BaseFragment {

    private File imageFile;
    private PhotoView photoView;
    private ProgressBar progressBar;

    public static ImagePickedViewFragment newInstance(String imagePath) {
        Bundle args = new Bundle();
        args.putString("item_extra", imagePath);
        ImagePickedViewFragment fragment = new ImagePickedViewFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_image_picker_view, container, false);
        photoView = (PhotoView)rootView.findViewById(R.id.image);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        String imagePath = h().getString("item_extra");
        // A missing path still yields a File object, so imageFile is never null and getPath()
        // during sharing cannot throw.
        imageFile = new File(imagePath != null ? imagePath : "");
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // Any items already in the menu are removed first, so only this fragment's menu remains.
        menu.clear();
        super.a(menu, inflater);
        inflater.inflate(R.menu.image_picked_page_menu, menu);
        int defColor = ColorUtils.resolveThemeColor(activity, android.R.attr.textColorPrimary);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        // The share item may be absent from the inflated menu. It is tinted only when found.
        if (shareItem != null) {
            shareItem.setIcon(ColorUtils.getTintedDrawable(activity, R.drawable.ic_menu_share, new int[]{defColor}));
        }
    }

    @Override
    public boolean a(MenuItem item) {
        int itemId = item.getItemId();
        // Only share is handled here. Every other item falls through to the superclass.
        if (itemId == R.id.action_share) {
            String subject = IntentUtils.getShareText(activity);
            IntentUtils.shareFiles(activity, subject, new String[]{imageFile.getPath()});
            AnalyticsTracker.getInstance().logEvent("share_user_drawing_click");
        } else {
            return super.a(item);
        }

        return true;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        d(true);
        // Only the first callback hides the progress bar, so a failed load leaves it showing.
        progressBar.setVisibility(View.VISIBLE);
        AppInstance.getInstance().getPicasso().a(imageFile)
                .c().a(photoView, new e() {
            @Override
            public void a() {
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void b() {
            }
        });
    }
}
