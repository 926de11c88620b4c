/*
 * Previews a local photo file with zoom and lets the user share it. The file path comes in through
 * the arguments, and Picasso loads the file into a PhotoView while a spinner shows. A share menu
 * item hands the same path to the share flow and logs an analytics event.
 */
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

import com.squareup.picasso.Callback;
import com.calnetra.ltd.R;
import com.calnetra.ltd.app.AppInstance;
import com.calnetra.ltd.util.AppUtils.ColorUtils;
import com.calnetra.ltd.util.AppUtils.IntentUtils;
import com.calnetra.ltd.helpers.AnalyticsTracker;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ImagePickedViewFragment extends BaseFragment {

    private File imageFile;
    private PhotoView photoView;
    private ProgressBar progressBar;

    public static ImagePickedViewFragment newInstance(String imagePath) {
        Bundle args = new Bundle();
        // Stored under "item_extra", the key onCreate() reads.
        args.putString("item_extra", imagePath);
        ImagePickedViewFragment fragment = new ImagePickedViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_image_picker_view, container, false);
        photoView = rootView.findViewById(R.id.image);
        progressBar = rootView.findViewById(R.id.progressBar);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getArguments().getString("item_extra");
        // A null path becomes an empty File rather than throwing, so the fragment still opens, but
        // loading and sharing then get an empty path.
        imageFile = new File(imagePath != null ? imagePath : "");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before inflating leaves only this fragment's share entry and drops items added
        // earlier to the same menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.image_picked_page_menu, menu);
        // The share icon is tinted with the theme's primary text color, resolved from the
        // activity.
        int defColor = ColorUtils.resolveThemeColor(activity, android.R.attr.textColorPrimary);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        if (shareItem != null) {
            shareItem.setIcon(ColorUtils.getTintedDrawable(activity, R.drawable.ic_menu_share, defColor));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Share is handled here and returns true; every other item goes to the default handler.
        if (itemId == R.id.action_share) {
            String subject = IntentUtils.getShareText(activity);
            IntentUtils.shareFiles(activity, subject, imageFile.getPath());
            AnalyticsTracker.getInstance().logEvent("share_user_drawing_click");
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Options-menu callbacks reach this fragment only after this call.
        setHasOptionsMenu(true);
        progressBar.setVisibility(View.VISIBLE);
        // The spinner stays visible if the load fails, since onError() does nothing.
        AppInstance.getInstance().getPicasso().load(imageFile)
                .fit().into(photoView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onError() {
            }
        });
    }
}
