/*
 * Shows one remote image full screen with zoom. newInstance() packs the item and image URL into
 * the arguments, and onCreate() reads them back. onCreateView() builds the PhotoView and spinner,
 * and onActivityCreated(), which runs after the views exist, starts the Picasso load.
 */
package com.calnetra.ltd.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.calnetra.ltd.R;
import com.calnetra.ltd.app.AppInstance;
import com.calnetra.ltd.model.ItemInfo;

import uk.co.senab.photoview.PhotoView;

public class ImagePageFragment extends BaseFragment {

    private ItemInfo item;
    private String imageUrl;
    private PhotoView photoView;
    private ProgressBar progressBar;

    public static ImagePageFragment newInstance(ItemInfo item, String imageUrl) {
        Bundle args = new Bundle();
        args.putParcelable("item_extra", item);
        args.putString("item_extra_1", imageUrl);
        ImagePageFragment fragment = new ImagePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_image_page, container, false);
        photoView = rootView.findViewById(R.id.image);
        progressBar = rootView.findViewById(R.id.progressBar);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = getArguments().getParcelable("item_extra");
        // Read in onCreate(), which runs before onActivityCreated() needs the URL.
        imageUrl = getArguments().getString("item_extra_1");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressBar.setVisibility(View.VISIBLE);
        // fit() waits until the PhotoView has been measured and scales the image to its size. The
        // spinner is hidden only on success, so after an error it stays visible.
        AppInstance.getInstance().getPicasso().load(imageUrl)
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
