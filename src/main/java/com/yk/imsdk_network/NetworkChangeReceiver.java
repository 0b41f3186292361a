/*
 * Tracks connectivity as a small integer and passes each change to a native object addressed by a
 * pointer. The constructor records the starting state, so only real changes are reported. stop
 * clears the pointer, after which no broadcast reaches native code.
 */
package com.yk.imsdk_network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

    static {
        System.loadLibrary("ykimsdk");
    }

    private native void _notifyNetworkState(long ptr, int state);

    /**
     * State codes are 0 none, 1 mobile, 2 Wi-Fi and 3 any other connected type.
     */
    private int mState;
    private long mNativePtr;

    public NetworkChangeReceiver(long ptr, Context context) {
        mNativePtr = ptr;
        mState = getNetworkState(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int newState = getNetworkState(context);
        if (mState != newState) {
            // The lock pairs with stop(), so a pointer cleared there is never used. Going from
            // Wi-Fi to mobile sends 1.
            synchronized (NetworkChangeReceiver.class) {
                if (mNativePtr != 0) {
                    _notifyNetworkState(mNativePtr, newState);
                }
            }
            mState = newState;
        }
    }

    public void stop() {
        synchronized (NetworkChangeReceiver.class) {
            mNativePtr = 0;
        }
    }

    private int getNetworkState(Context context) {
        boolean isNetworkOn = false;
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as on, and no active network gives 0.
        isNetworkOn = networkInfo != null && networkInfo.isConnectedOrConnecting();

        int state = 0;
        if (isNetworkOn) {
            int type = networkInfo.getType();
            switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                    state = 1;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    state = 2;
                    break;
                default:
                    state = 3;
                    break;
            }
        }
        return state;
    }
}
