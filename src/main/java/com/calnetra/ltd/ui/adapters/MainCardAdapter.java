/*
 * Card grid adapter for items. Each row shows the title, a lock icon for items that are not
 * unlocked, and the item's image loaded through the shared Picasso instance. Row clicks go to the
 * listener together with the bound item.
 */
package com.calnetra.ltd.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnetra.ltd.R;
import com.calnetra.ltd.app.AppInstance;
import com.calnetra.ltd.model.ItemInfo;
import com.calnetra.ltd.util.FreeItems;

import java.util.List;

public class MainCardAdapter extends BaseItemAdapter<ItemInfo, MainCardAdapter.CardViewHolder> {

    public MainCardAdapter(Activity activity, List<ItemInfo> items, ItemClickListener<ItemInfo> listener) {
        super(activity, items, R.layout.list_item_main_card, listener);
    }

    private static void loadImage(ImageView imageView, String imagePath) {
        // fit resizes the image to the view's measured size, waiting until the view is laid out,
        // and centerCrop fills the view by cropping the excess.
        AppInstance.getInstance().getPicasso()
                .load(imagePath)
                .fit()
                .centerCrop()
                .into(imageView);
    }

    @Override
    protected CardViewHolder createViewHolder(View view) {
        return createCardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final ItemInfo item = getItem(position);
        String title = item.getTitleText();
        // A null title becomes empty text, so a recycled holder does not keep the previous row's
        // title.
        holder.titleView.setText(title == null ? "" : title);
        holder.lockIcon.setVisibility(FreeItems.getInstance().isUnlocked(item) ? View.GONE : View.VISIBLE);

        String imagePath = item.getImagePath(item.getFinalImageNameSuffix());
        loadImage(holder.imageView, imagePath);

        // The listener is attached on every bind and captures this row's item, so recycled holders
        // report the item they show now.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item, view);
                }
            });
        }
    }

    /**
     * Holder creation goes through this overridable method, so a subclass can return its own
     * CardViewHolder subtype.
     */
    protected CardViewHolder createCardHolder(View view) {
        return new CardViewHolder(view);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ImageView lockIcon;
        public final TextView titleView;

        CardViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            lockIcon = itemView.findViewById(R.id.lockIV);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
