/*
 * Must run off the main thread: it checks that the Play services package is installed, binds to
 * its advertising-id service, waits up to WAIT_SECONDS for the binder through a one-slot queue,
 * performs one binder transaction and reads the id string from the reply. Every path after a
 * successful bind unbinds again in the outer finally.
 */
package com.fenletix.core.util.env.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks Google Play services' advertising-id service for the advertising id over a binder, waiting
 * a bounded time. Throws where there is no such service.
 */
public final class GaIdHelper {
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final long WAIT_SECONDS = 3;

    private GaIdHelper() {
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // ServiceConnection callbacks arrive on the main thread, so blocking there would stall the
        // UI and keep the binder from ever arriving.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot wait for the advertising id on the main thread");
        }
        // Called only for its failure: a missing package throws
        // PackageManager.NameNotFoundException out of this method before anything is bound.
        context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        // Capacity one: if onServiceConnected fires again after a reconnect, offer drops the extra
        // binder instead of blocking the callback thread.
        LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage(GMS_PACKAGE);
        // A false result means nothing was bound, so this throws before the try whose finally
        // unbinds.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Advertising id service not available");
        }
        try {
            // Waits at most 3 seconds; null means the service did not connect in time.
            IBinder binder = binders.poll(WAIT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Advertising id service timed out");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // Rethrows an exception the remote side wrote into the reply before the id string
                // is read.
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                // Both parcels come from a pool, so they go back whether transact succeeded or
                // threw.
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Releases the binding on timeout, on a failed transaction and on success alike.
            context.unbindService(connection);
        }
    }

    /**
     * Holds the id exactly as read from the reply; readString can give null, so getId may return
     * null.
     */
    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
