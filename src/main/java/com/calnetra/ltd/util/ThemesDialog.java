/*
 * Shows a dialog with a grid of theme color circles, using the map from ThemeManager. The fragment
 * builds the grid, marks the current theme in the adapter, and on OK applies the adapter's
 * selection only if it differs. Tapping a circle changes only the adapter's selection, which
 * redraws the check mark; nothing is applied until OK.
 */
package com.calnetra.ltd.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnetra.ltd.R;
import com.calnetra.ltd.helpers.ThemeManager;
import com.calnetra.ltd.model.SpaceItemDecoration;
import com.calnetra.ltd.model.ThemeInfo;
import com.calnetra.ltd.ui.fragments.BaseFragment;
import com.calnetra.ltd.util.AppUtils.ColorUtils;
import com.calnetra.ltd.util.AppUtils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ThemesDialog {
	public static void show(FragmentActivity activity) {
		// The tag is the one under which the fragment manager records the dialog.
		ThemesDialogFragment dialog = ThemesDialogFragment.newInstance();
		dialog.show(activity.getSupportFragmentManager(), "ThemesDialog");
	}

	public static final class ThemesDialogFragment extends BaseFragment {
		private ViewGroup container;
		private RecyclerView recyclerView;
		private ThemeAdapter adapter;
		private int currentTheme;
		private int padding;

		public static ThemesDialogFragment newInstance() {
			Bundle args = new Bundle();

			ThemesDialogFragment fragment = new ThemesDialogFragment();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.scroll_view_layout, null);
			container.setOverScrollMode(View.OVER_SCROLL_NEVER);
			recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.recycler_view_layout, container, false);
			HashMap<Integer, ThemeInfo> themes = ThemeManager.getInstance().getThemes();
			// The column count is half the theme count, so eight themes give four columns in two
			// rows.
			recyclerView.setLayoutManager(new GridLayoutManager(activity, themes.size() / 2));
			recyclerView.setHasFixedSize(true);
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// One 8dp size is used for both the item spacing and the grid's inner padding.
			padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_8dp);
			recyclerView.addItemDecoration(new SpaceItemDecoration(padding));
			recyclerView.setPadding(padding, padding, padding, padding);
			// Kept so OK can tell whether the selection changed.
			currentTheme = ThemeManager.getInstance().getThemeType();
			adapter = new ThemeAdapter(themes);
			adapter.setSelected(currentTheme);
			recyclerView.setAdapter(adapter);
			FrameLayout frame = new FrameLayout(activity);
			// Wrap-content width with horizontal centering keeps the grid centered inside the
			// full-width container.
			frame.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
			container.addView(frame, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

			AlertDialog dialog = DialogUtils.createBuilder(activity).setView(container).setTitle(R.string.pref_theme_summary).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int newTheme = adapter.getSelected();
					// Picking the already active theme skips setTheme entirely.
					if (newTheme != currentTheme) {
						ThemeManager.getInstance().setTheme(newTheme);
					}
				}
			}).create();
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}

		private class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
			/**
			 * Always replaced by setSelected(currentTheme) before the adapter is attached.
			 */
			private int selectedTheme = 3;
			private Map<Integer, ThemeInfo> themes;
			private ArrayList<Integer> themeKeys;

			ThemeAdapter(Map<Integer, ThemeInfo> themes) {
				this.themes = themes;
				// Positions follow the map's key iteration order, and this list maps each position
				// back to a theme key.
				themeKeys = new ArrayList<>(themes.keySet());
			}

			@Override
			public int getItemCount() {
				return themes != null ? themes.size() : 0;
			}

			@Override
			public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// Each item has its own view type, equal to its position
				final ThemeInfo theme = themes.get(themeKeys.get(viewType));
				ThemeViewHolder holder = new ThemeViewHolder(LayoutInflater.from(activity).inflate(R.layout.image_view_layout, parent, false));
				// Tinting is done once at creation, which works because each holder serves a
				// single position.
				ColorUtils.tintView(holder.icon, ColorUtils.getColor(activity, theme.primaryColor));
				return holder;
			}

			@Override
			public int getItemViewType(int position) {
				return position;
			}

			@Override
			public void onBindViewHolder(ThemeViewHolder holder, int position) {
				final int theme = themeKeys.get(position);
				final ThemeInfo themeInfo = themes.get(theme);
				// Only the selected theme shows a check mark, tinted with that theme's accent
				// color; others have their image cleared.
				if (selectedTheme == theme) {
					Drawable selectDrawable = ColorUtils.getTintedDrawable(activity, R.drawable.ic_check_mark, ColorUtils.getColor(activity, themeInfo.accentColor));
					holder.icon.setImageDrawable(selectDrawable);
				} else {
					holder.icon.setImageDrawable(null);
				}
				holder.icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking the theme that is already selected does nothing.
						if (selectedTheme != theme) {
							setSelected(theme);
						}
					}
				});
			}

			void setSelected(int theme) {
				selectedTheme = theme;
				// Every item is rebound, so the old check mark is cleared and the new one drawn.
				notifyDataSetChanged();
			}

			int getSelected() {
				return selectedTheme;
			}
		}

		private class ThemeViewHolder extends RecyclerView.ViewHolder {
			ImageView icon;

			ThemeViewHolder(View itemView) {
				super(itemView);
				icon = itemView.findViewById(R.id.imageView);
				// The circle background is what the icon tint colors, and the check mark image
				// sits on top of it.
				icon.setBackgroundResource(R.drawable.circle_drawable);
			}
		}
	}
}
