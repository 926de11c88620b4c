/*
 * Tracks which items count as unlocked, keeping two JSON maps from item unique name to true that
 * are saved to PreferenceStore as strings: a permanent map and an interstitial map. The private
 * constructor loads both once, and markFree writes the changed map back right away.
 */
package com.calnetra.ltd.util;

import android.text.TextUtils;

import com.calnetra.ltd.helpers.PreferenceStore;
import com.calnetra.ltd.helpers.RemoteConfig;
import com.calnetra.ltd.model.ItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeItems {
	private static FreeItems instance;
	/**
	 * Starts empty so a missing or unparseable stored string still leaves a usable map.
	 */
	private JSONObject freeMap = new JSONObject();
	private JSONObject interstitialMap;

	private FreeItems() {
		String string = PreferenceStore.getInstance().getString("free_items_map", null);
		if (!TextUtils.isEmpty(string)) {
			try {
				freeMap = new JSONObject(string);
			} catch (JSONException ignored) {
			}
		}
		interstitialMap = new JSONObject();
		String interString = PreferenceStore.getInstance().getString("free_items_interstitial_map", null);
		if (!TextUtils.isEmpty(interString)) {
			try {
				interstitialMap = new JSONObject(interString);
			} catch (JSONException ignored) {
			}
		}
	}

	public static FreeItems getInstance() {
		if (instance == null) {
			instance = new FreeItems();
		}
		return instance;
	}

	public boolean isUnlocked(ItemInfo item) {
		// Also true for every item while RemoteConfig.allowLocked is set.
		return isUnlocked(item, false) || RemoteConfig.allowLocked;
	}

	public boolean isUnlocked(ItemInfo item, boolean withoutInterstitial) {
		// Free items pass outright; otherwise the permanent map is checked, and the interstitial
		// map too unless withoutInterstitial is true.
		return item.isFree() || freeMap.optBoolean(item.getUnqName()) || (!withoutInterstitial && interstitialMap.optBoolean(item.getUnqName()));
	}

	public void markFree(ItemInfo item, boolean withoutInterstitial) {
		try {
			// True writes the permanent map and false the interstitial one, and only the changed
			// map is saved again.
			if (withoutInterstitial) {
				freeMap.put(item.getUnqName(), true);
				PreferenceStore.getInstance().putString("free_items_map", freeMap.toString());
			} else {
				interstitialMap.put(item.getUnqName(), true);
				PreferenceStore.getInstance().putString("free_items_interstitial_map", interstitialMap.toString());
			}
		} catch (JSONException ignored) {
		}
	}
}
