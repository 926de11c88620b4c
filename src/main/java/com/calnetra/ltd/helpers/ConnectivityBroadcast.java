package com.calnetra.ltd.helpers;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.calnetra.ltd.app.AppInstance;
import com.calnetra.ltd.util.AppUtils.IntentUtils;

/**
 * Broadcast receiver that notifies registered receivers when network connectivity changes
 */
public class ConnectivityBroadcast extends BroadcastReceiver {

    /**
     * Api21 only network request callback class
     */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private class ConnectivityCallback extends ConnectivityManager.NetworkCallback {

		/**
		 * Gaining and losing a network both send the same action, so listeners must check the
		 * current state themselves.
		 */
		@Override
		public void onAvailable(Network network) {
			super.onAvailable(network);
			notifyConnectivityChanged();
		}

		@Override
		public void onLost(Network network) {
			super.onLost(network);
			notifyConnectivityChanged();
		}
	}

	/* Members */
	private Context context = AppInstance.getInstance();
	/**
	 * Set only when registerNetworkCallback actually registers one; otherwise stays null.
	 */
	private ConnectivityCallback networkCallback;

	/**
     * Notifies registered broadcast receivers when network connectivity changes
     */
    private void notifyConnectivityChanged() {
        // Sent as a local broadcast, using the same action string that
        // BroadcastHelper.registerAllActions subscribes to.
        BroadcastHelper.getInstance().sendAction("com.calnetra.ltd.connectivity_change_action");
    }

	/**
	 * Registers a network callback to listen to connectivity changes
	 */
	public void registerNetworkCallback() {
		// The callback is registered only on Nougat or later; on older versions this method
		// registers nothing.
		if (IntentUtils.isNougatOrLater()) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
			// Only networks with internet capability trigger onAvailable and onLost.
			requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			NetworkRequest request = requestBuilder.build();
			networkCallback = new ConnectivityCallback();
			connectivity.registerNetworkCallback(request, networkCallback);
        }
	}

	/**
     * Callback when the network connectivity state changes
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        notifyConnectivityChanged();
    }
}
