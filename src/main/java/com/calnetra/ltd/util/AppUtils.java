/*
 * Groups the app's static helpers into nested classes that share no state with each other.
 * IntentUtils starts outside activities such as the store, browser, launcher, share sheets and
 * mail, and reports success by catching failures. ToastUtils puts toasts on the main thread and
 * also holds pager, toolbar and device-shape helpers. ColorUtils builds ColorStateLists that its
 * tint helpers apply to views and drawables. FileUtils gives file filters, MIME lookup and
 * FileProvider URIs that shareFiles uses. Some helpers reach the application context through
 * AppInstance.getInstance() rather than a passed Context.
 */
package com.calnetra.ltd.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.TintableBackgroundView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TintableCompoundButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.calnetra.ltd.R;
import com.calnetra.ltd.app.AppInstance;
import com.calnetra.ltd.helpers.AnalyticsTracker;
import com.calnetra.ltd.helpers.PreferenceStore;
import com.calnetra.ltd.model.Language;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

/**
 * Has no fields or methods of its own; every helper lives in a nested static class.
 */
public class AppUtils {

	public static final class IntentUtils {

		/**
		 * Any exception from recreate() is swallowed, so the caller gets no sign that recreation
		 * failed.
		 */
		public static void recreateActivity(final Activity activity) {
			try {
				activity.recreate();
			} catch (Exception ignored) {
			}
		}

		/**
		 * Opens rate app page
		 */
		public static void rateApp(final Context context) {
			openStorePage(context, "com.calnetra.ltd");
			// Logged every time, whether or not either store URL could be opened, because
			// openStorePage reports no result.
			AnalyticsTracker.getInstance().logEvent("rate_app_click");
		}

		/**
		 * Opens other application
		 *
		 * @param pkgName Application package name
		 */
		public static void openAppPage(final Context context, final String pkgName) {
			// Short-circuit order: launching is tried only for an installed package, and the store
			// page opens when the package is missing or has no launch intent or fails to start.
			if (!isPackageInstalled(pkgName, context) || !launchApp(context, pkgName)) {
				openStorePage(context, pkgName);
			}
		}

		/**
		 * Opens store page
		 *
		 * @param pkgName Application package name
		 */
		public static void openStorePage(final Context context, final String pkgName) {
			final String pkgStrMarket = "market://details?id=" + pkgName;
			final String pkgStrHttp = "http://play.google.com/store/apps/details?id=" + pkgName;
			// The market scheme is tried first; when no activity takes it, openUrl returns false
			// and the web URL is used instead, whose own result is ignored.
			if (!openUrl(context, pkgStrMarket)) {
				openUrl(context, pkgStrHttp);
			}
		}

		/**
		 * Opens the developer page in the store
		 */
		public static void openDeveloperPage(Context context) {
			final String pubStrMarket = "market://search?q=pub:Example Publisher";
			final String pubStrHttp = "http://play.google.com/store/search?q=pub:Example Publisher";
			if (!openUrl(context, pubStrMarket)) {
				openUrl(context, pubStrHttp);
			}
		}

		/**
		 * Returns true if Jelly Bean MR1 or later is used
		 */
		public static boolean isJellyBeanMr1OrLater() {
			return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);
		}

		/**
		 * Returns true if Nougat or later is used
		 */
		public static boolean isNougatOrLater() {
			return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
		}

		/**
		 * Open URL in browser
		 *
		 * @param url Url to open
		 */
		public static boolean openUrl(final Context context, final String url) {
			// True only when startActivity returns without throwing; any exception, such as no
			// activity able to handle the URI, gives false.
			boolean result = false;
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(withScheme(url)));
				// Needed because the platform requires a new task when starting an activity from a
				// non-Activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				result = true;
			} catch (Exception ignored) {
			}
			return result;
		}

		/**
		 * Return URL with scheme specified
		 */
		private static String withScheme(String url) {
			boolean valid = url.startsWith("http") || url.startsWith("market");
			return valid ? url : "http://" + url;
		}

		/**
		 * Launches application with package name specified
		 *
		 * @param pkgName Application package name
		 */
		private static boolean launchApp(final Context context, final String pkgName) {
			try {
				// Null when the package has no launcher entry, which falls through to false.
				final Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
				if (appIntent != null) {
					appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(appIntent);
					return true;
				}
			} catch (Exception ignored) {
			}
			return false;
		}

		/**
		 * Returns application version name
		 */
		public static String getVersionName() {
			return "1.1.0";
		}

		/**
		 * Check if application with package name specified is installed or not
		 *
		 * @param pkgName Application package name
		 */
		public static boolean isPackageInstalled(final String pkgName, final Context context) {
			try {
				final PackageManager packageManager = context.getPackageManager();
				// Only the thrown NameNotFoundException is used as the answer; the returned info
				// is discarded, and other exceptions propagate.
				packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
			return true;
		}

		/**
		 * Check if network is connected or not
		 */
		public static boolean isNetworkConnected(final Context context, final boolean showMsgOnFail, final Integer... networkTypes) {
			final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo netInfo = connMgr.getActiveNetworkInfo();

			// No active network gives false at once, so the type check below never sees a null
			// netInfo.
			boolean result = netInfo != null && netInfo.isConnectedOrConnecting();
			if (result && networkTypes != null && networkTypes.length != 0) {
				// Only the first requested type is compared and any further entries are ignored;
				// for example, passing TYPE_WIFI while on mobile data gives false.
				result = netInfo.getType() == networkTypes[0];
			}
			// The toast appears only on a false result when the caller asked for it.
			if (!result && showMsgOnFail) {
				ToastUtils.showToast(context, R.string.no_internet_connection);
			}
			return result;
		}

		/**
		 * Check if network is connected or not
		 */
		public static boolean isNetworkConnected(final Context context, final Integer... networkTypes) {
			// Same check with the failure toast always off.
			return isNetworkConnected(context, false, networkTypes);
		}

		/**
		 * Share text
		 */
		public static boolean shareText(final Context context, final String subject, final String text) {
			boolean result = false;
			try {
				final Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// A null or empty subject leaves the subject extra out entirely.
				if (!TextUtils.isEmpty(subject)) {
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				}
				shareIntent.putExtra(Intent.EXTRA_TEXT, text);
				// Wrapped in a chooser, so the user picks the target; a failure to start yields
				// false.
				context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
				result = true;
			} catch (Exception ignored) {
			}
			return result;
		}

		/**
		 * Share Files
		 */
		public static boolean shareFiles(final Context context, final String subject, final String... filesPath) {
			boolean result = false;
			// An empty path list returns false without starting anything.
			if (filesPath.length != 0) {
				try {
					// One file uses ACTION_SEND and several use ACTION_SEND_MULTIPLE, which also
					// sets how EXTRA_STREAM is filled below.
					Intent shareIntent = new Intent(filesPath.length == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
					// The MIME type comes from the first file only and is applied to the whole
					// set.
					shareIntent.setType(FileUtils.getMimeType(new File(filesPath[0])));
					shareIntent.putExtra(Intent.EXTRA_TEXT, subject);
					if (filesPath.length > 1) {
						ArrayList<Uri> uris = new ArrayList<>();
						for (String path : filesPath) {
							// Each path becomes a FileProvider URI; if getUriForFile throws, for a
							// file outside the provider's configured paths, the catch makes the
							// result false.
							uris.add(FileUtils.getContentUri(new File(path)));
						}
						shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
					} else {
						shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getContentUri(new File(filesPath[0])));
					}
					context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
					result = true;
				} catch (Exception ignored) {
				}
			}
			return result;
		}

		/**
		 * Share application link via intent
		 */
		public static void shareApp(final Context context) {
			// Logged whether or not the chooser started, since shareText's result is not checked.
			IntentUtils.shareText(context, context.getString(R.string.share_app_title), getShareText(context));
			AnalyticsTracker.getInstance().logEvent("share_app_click");
		}

		/**
		 * Get share text
		 */
		public static String getShareText(final Context context) {
			// The store URL is appended with no separator, so the formatted description must end
			// with any spacing or line break it wants before the link.
			return context.getString(R.string.share_app_description, context.getString(R.string.app_name)) + "http://play.google.com/store/apps/details?id=com.calnetra.ltd";
		}

		/**
		 * Sends Feedback mail
		 */
		public static void sendFeedback(final Context context) {
			try {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
				intent.putExtra(Intent.EXTRA_SUBJECT, getFeedbackSubject(context));
				intent.putExtra(Intent.EXTRA_TEXT, "");
				// The chooser title is a fixed English string, not a resource.
				context.startActivity(Intent.createChooser(intent, "Send Feedback email..."));
			} catch (ActivityNotFoundException ignored) {
				// Only ActivityNotFoundException is caught here; other exceptions from
				// startActivity propagate.
				ToastUtils.showToast(context, R.string.no_activity_found);
			}
		}

		/**
		 * Returns feedback subject
		 */
		public static String getFeedbackSubject(final Context context) {
			// Yields "<feedback_title> <app_name> v<version name> Android".
			return context.getString(R.string.feedback_title) + " " + context.getString(R.string.app_name) + " v" + getVersionName() + " Android";
		}

		/**
		 * Get application cache directory
		 */
		public static File getCacheDirectory(final Context context) {
			// External cache is null when shared storage is unavailable, so the internal cache
			// directory is used then.
			File cacheDir = context.getExternalCacheDir();
			if (cacheDir == null) {
				cacheDir = context.getCacheDir();
			}
			// The result of mkdirs is not checked, so a directory that could not be made is still
			// returned.
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			return cacheDir;
		}
	}

	public static final class LocaleUtils {

		/**
		 * Gets app language locale
		 */
		public static Language getLocale() {
			// Reads the stored language id, falling back to Language.DEFAULT.id when none was
			// saved, and maps it back through Language.fromId.
			return Language.fromId(PreferenceStore.getInstance().getInt("language_locale", Language.DEFAULT.id));
		}

		/**
		 * Sets app language locale
		 */
		public static void setLocale(Language language) {
			// Only persists the id; nothing here applies it to running activities.
			PreferenceStore.getInstance().putInt("language_locale", language.id);
		}
	}

	public static final class KeyboardUtils {

		/**
		 * Hide keyboard
		 */
		public static void hideKeyboard(final View view) {
			// The hide is posted 100 ms later on the view's queue, so it runs after the current
			// event, and the window token is read at that moment rather than at call time.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Uses the application context, so the view's own context is not needed for
					// the service lookup.
					InputMethodManager imm = (InputMethodManager) AppInstance.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 100);
		}

	}

	public static final class ToastUtils {
		/**
		 * The last toast shown; it is read and replaced only inside runnables posted to the main
		 * thread.
		 */
		private static Toast toast;
		/**
		 * Bound to the main looper so showToast can be called from any thread.
		 */
		private static Handler handler = new Handler(Looper.getMainLooper());

		/**
		 * Shows toast with specific id
		 */
		public static void showToast(final Context context, final int resId) {
			// A resource id of 0 is skipped instead of passed to getString.
			if (resId != 0) {
				showToast(context, context.getString(resId));
			}
		}

		/**
		 * Shows toast with specific id
		 */
		public static void showToast(final Context context, final int resId, final boolean shortDuration) {
			if (resId != 0) {
				showToast(context, context.getString(resId), shortDuration);
			}
		}

		/**
		 * Shows toast with specific text
		 */
		public static void showToast(final Context context, final CharSequence text) {
			// Defaults to the short duration.
			showToast(context, text, true);
		}

		/**
		 * Shows toast with specific text and duration
		 */
		public static void showToast(final Context context, final CharSequence text, final boolean shortDuration) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Null or empty text is ignored, and the check runs on the main thread after
					// posting.
					if (!TextUtils.isEmpty(text)) {
						if (toast != null) {
							// Cancelling the previous toast makes rapid calls replace each other
							// rather than queue up.
							toast.cancel();
						}
						toast = Toast.makeText(context, text, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
						toast.show();
					}
				}
			});
		}

		/**
		 * Setup given pager
		 */
		public static void setupPager(final ViewPager pager, final PagerAdapter adapter) {
			if (pager != null) {
				// Keeps one page on each side of the current page alive; a null pager is ignored.
				pager.setOffscreenPageLimit(1);
				pager.setAdapter(adapter);
			}
		}

		/**
		 * Setup toolbar
		 */
		public static void setupToolbar(final AppCompatActivity activity, final int titleId, boolean... displayHomeAsUp) {
			// Does nothing when the layout has no view with id toolbar.
			Toolbar toolbar = activity.findViewById(R.id.toolbar);
			if (toolbar != null) {
				// A title id of 0 leaves the toolbar's current title in place.
				if (titleId != 0) {
					toolbar.setTitle(titleId);
				} // Set action bar title
				activity.setSupportActionBar(toolbar); // Attach the toolbar to the activity
				// Home-as-up is on when no flag is passed or the first flag is true; for example,
				// setupToolbar(activity, false) leaves it off.
				if (activity.getSupportActionBar() != null && (displayHomeAsUp.length == 0 || displayHomeAsUp[0])) {
					activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
					// The back arrow is tinted white with a single-color state list.
					Drawable drawable = ColorUtils.getTintedDrawable(activity, R.drawable.ic_back_material, Color.WHITE);
					activity.getSupportActionBar().setHomeAsUpIndicator(drawable);
				}
			}
		}

		/**
		 * Setup toolbar
		 */
		public static void setupToolbar(final AppCompatActivity activity, boolean... displayHomeAsUp) {
			setupToolbar(activity, 0, displayHomeAsUp);
		}

		/**
		 * Check if device is tablet or not
		 */
		public static boolean isTablet() {
			// The value comes from a boolean resource that the platform picks by configuration
			// qualifiers, read through the application context.
			return AppInstance.getInstance().getResources().getBoolean(R.bool.isTablet);
		}

		/**
		 * Check if device is large tablet or not
		 */
		public static boolean isTabletLarge() {
			return AppInstance.getInstance().getResources().getBoolean(R.bool.isTabletLarge);
		}

		/**
		 * Check if device is landscape or not
		 */
		public static boolean isLandscape(final Context context) {
			return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		}

	}

	public static final class DialogUtils {

		/**
		 * Creates a dialog builder
		 */
		public static AlertDialog.Builder createBuilder(Activity activity) {
			return createBuilder(activity, 0);
		}

		/**
		 * Creates a dialog builder
		 */
		public static AlertDialog.Builder createBuilder(Activity activity, int theme) {
			// A theme of 0 or below uses the builder's default theme.
			return theme > 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
		}

		/**
		 * Shows dialog quietly
		 */
		public static void showQuietly(Dialog dialog) {
			try {
				// Shows only a dialog that is not yet showing; any exception from show(), such as
				// a window whose activity is gone, is swallowed.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show(); // Show the dialog
				}
			} catch (Exception ignored) {
			}
		}
	}

	public static final class ColorUtils {
		private static final int[] EMPTY_STATE = new int[0];
		private static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
		private static final int[] ACTIVATED_STATE = new int[]{android.R.attr.state_activated};

		/**
		 * Get a color by its resource id
		 */
		public static int getColor(final Context context, final int resId) {
			// Resource id 0 maps to transparent rather than a resource lookup.
			return resId == 0 ? Color.TRANSPARENT : ContextCompat.getColor(context, resId);
		}

		/**
		 * Create color state list for colors given
		 */
		public static ColorStateList createColorStateList(final int... colors) {
			ColorStateList result = null;
			if (colors != null && colors.length != 0) {
				int[][] states;
				int[] stateColors;
				// With two or more colors, colors[1] covers the activated and pressed states and
				// colors[0] all others, and entries past the second are ignored. EMPTY_STATE
				// matches every state, so it must stay last, because ColorStateList uses the first
				// matching set.
				if (colors.length > 1) {
					states = new int[][]{ACTIVATED_STATE, PRESSED_STATE, EMPTY_STATE};
					stateColors = new int[]{colors[1], colors[1], colors[0]};
				} else {
					// A single color applies to every state; null or empty input leaves the result
					// null.
					states = new int[][]{EMPTY_STATE};
					stateColors = new int[]{colors[0]};
				}
				result = new ColorStateList(states, stateColors);
			}
			return result;
		}

		/**
		 * Tint a View with the colors given
		 */
		public static void tintView(final View v, final int... colors) {
			// Compound-button tinting is checked first, and views that support neither interface
			// are left unchanged.
			if (v instanceof TintableCompoundButton) {
				((TintableCompoundButton) v).setSupportButtonTintList(createColorStateList(colors));
			} else if (v instanceof TintableBackgroundView) {
				((TintableBackgroundView) v).setSupportBackgroundTintList(createColorStateList(colors));
			}
		}

		/**
		 * Tint a ImageView with the color given
		 */
		public static void tintImage(final ImageView v, final int resId, final int... colors) {
			if (v != null) {
				v.setImageDrawable(getTintedDrawable(v.getContext(), resId, colors));
			}
		}

		/**
		 * Resolve a theme color attribute
		 */
		public static int resolveThemeColor(final Context context, final int attr) {
			TypedValue typedValue = new TypedValue();
			// With resolveRefs true, data holds the final color; an unresolved attribute gives
			// transparent.
			return (context.getTheme().resolveAttribute(attr, typedValue, true)) ? typedValue.data : Color.TRANSPARENT;
		}

		/**
		 * Get tinted drawable
		 */
		public static Drawable getTintedDrawable(final Context context, final int resId, final int... colors) {
			final Drawable drawable = getDrawable(context, resId);
			return tintDrawable(drawable, colors);
		}

		/**
		 * Tints drawable with given colors
		 */
		public static Drawable tintDrawable(final Drawable drawable, final int... colors) {
			Drawable result = null;
			if (drawable != null) {
				result = drawable;
				// The tint is set on a wrapper that DrawableCompat can tint on every API level,
				// and the mutated wrapper is returned so it carries its own state.
				final Drawable wrapped = DrawableCompat.wrap(result);
				DrawableCompat.setTintList(wrapped, createColorStateList(colors));
				result = wrapped.mutate();
			}
			return result;
		}

		/**
		 * Get a drawable
		 */
		public static Drawable getDrawable(final Context context, final int resId) {
			// Id 0 gives null, which tintDrawable passes through as null; AppCompatResources also
			// loads vector drawables.
			return resId == 0 ? null : AppCompatResources.getDrawable(context, resId);
		}
	}

	public static final class IoUtils {

		/**
		 * Closes the specified stream.
		 *
		 * @param stream The stream to close.
		 */
		public static void closeQuietly(final Closeable stream) {
			// A null stream is ignored, and any exception thrown while closing is swallowed.
			if (stream != null) {
				try {
					if (stream instanceof Cursor) {
						((Cursor) stream).close();
					} else {
						stream.close();
					}
				} catch (Exception ignored) {
				}
			}
		}

	}

	public static final class JsonUtils {
		/**
		 * One mapper is shared by every call; TypeReference keeps the generic target type, such as
		 * a typed List, that a plain Class cannot express.
		 */
		private static final ObjectMapper mapper = new ObjectMapper();

		/**
		 * Reads a JSON stream into the given type
		 */
		public static <T> T readJson(final InputStream stream, final TypeReference<T> type) throws IOException {
			return mapper.readValue(stream, type);
		}
	}

	public static final class FileUtils {

		/**
		 * A file name comparator.
		 */
		public static Comparator<File> NAME_COMPARATOR = new Comparator<File>() {
			@Override
			public int compare(File file1, File file2) {
				// Names are lower-cased with the default locale, so the order ignores case.
				final String filename1 = file1.getName().toLowerCase();
				final String filename2 = file2.getName().toLowerCase();
				return filename1.compareTo(filename2);
			}
		};

		/**
		 * Default File filter.
		 */
		public static FileFilter VISIBLE_FILE_FILTER = new FileFilter() {
			@Override
			public boolean accept(final File file) {
				final String fileName = file.getName();
				// Accepts only regular files whose names do not start with a dot.
				return file.isFile() && !fileName.startsWith(".");
			}
		};

		/**
		 * Default directory filter.
		 */
		public static FileFilter DIRECTORY_FILTER = new FileFilter() {
			@Override
			public boolean accept(final File file) {
				final String fileName = file.getName();
				// Accepts only directories whose names do not start with a dot.
				return file.isDirectory() && !fileName.startsWith(".");
			}
		};

		/**
		 * Get a content Uri
		 */
		public static Uri getContentUri(final File file) {
			// The authority is the package name plus ".provider" and must match the FileProvider
			// declared for the app; a null file gives null.
			return (file != null) ? FileProvider.getUriForFile(AppInstance.getInstance(), AppInstance.getInstance().getPackageName() + ".provider", file)
					: null;
		}

		/**
		 * Returns the extension of the given file name. Eg- .jpg -> jpg
		 *
		 * @param uri String path of the file whose extension need to find out.
		 * @return A non null value.
		 */
		public static String getExtension(final String uri) {
			return getExtension(uri, false);
		}

		/**
		 * Returns the extension of the given file name.
		 *
		 * @param uri        String path of the file whose extension need to find out.
		 * @param withLeadDot leading . in Extension
		 * @return A non null value.
		 */
		public static String getExtension(final String uri, boolean withLeadDot) {
			String result = "";
			if (uri != null) {
				// Uses the last dot, so "a.tar.gz" gives "gz"; no dot or a trailing dot, as in
				// "name.", gives the empty string.
				final int dot = uri.lastIndexOf(".");
				if (dot >= 0 && dot + 1 < uri.length()) {
					result = (withLeadDot ? "." : "") + uri.substring(dot + 1).toLowerCase(Locale.US);
				}
			}
			return result;
		}

		/**
		 * Get mime type from file
		 */
		public static String getMimeType(final File file) {
			// An empty extension returns the generic binary type; otherwise the platform MIME
			// table decides, and it returns null for extensions it does not know.
			final String extension = getExtension(file.getName());
			if (extension.length() > 0) {
				return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			}
			return "application/octet-stream";
		}

	}

}
