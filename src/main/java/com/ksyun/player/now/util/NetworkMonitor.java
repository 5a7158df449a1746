/*
 * Forwards connectivity-change broadcasts to one listener through a single static receiver.
 * register creates the receiver on first use, swaps in the new listener and registers it with the
 * given context, and unregister detaches it from a context again. The listener gets NetworkUtil's
 * state value, not the raw intent.
 */
package com.ksyun.player.now.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ksyun.player.now.net.NetworkUtil;

public class NetworkMonitor {
    private static NetworkReceiver receiver;

    public static void register(Context context, NetworkChangeListener listener) {
        if (null == receiver) {
            receiver = new NetworkReceiver();
        }
        // Replaces any earlier listener, since every registration shares this one receiver.
        receiver.setListener(listener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public static void unregister(Context context) {
        context.unregisterReceiver(receiver);
    }

    public static class NetworkReceiver extends BroadcastReceiver {

        private NetworkChangeListener listener;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int networkState = NetworkUtil.getNetworkState(context);
                // With no listener set, the broadcast is received and dropped.
                if (listener != null) {
                    listener.onNetworkChanged(networkState);
                }
            }
        }

        public void setListener(NetworkChangeListener listener) {
            this.listener = listener;
        }
    }

    public interface NetworkChangeListener {
        public void onNetworkChanged(int networkState);
    }
}
