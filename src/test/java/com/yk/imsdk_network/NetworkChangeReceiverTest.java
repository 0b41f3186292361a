/*
 * Feeds a series of active-network states to NetworkChangeReceiver and checks which ones it
 * forwarded, by reading the file where the notifyNetworkState lines are recorded. Each state is
 * set on Robolectric's ConnectivityManager shadow, and then onReceive is called directly with a
 * connectivity broadcast, so no registration is involved. For the four calls before stop, three
 * lines are expected. After stop, none are.
 */
package com.yk.imsdk_network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Network state changes reach the native IM core (libykimsdk stand-in), nothing after stop. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    /**
     * The application and its ConnectivityManager; the manager's shadow sets the active network
     * that each onReceive reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    private void network(int type) {
        // A negative type clears the active network to null, meaning no connection; otherwise a
        // connected, available NetworkInfo of that type with subtype 0 becomes active.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void forwardsChangedStatesUntilStopped() throws Exception {
        // The record is deleted first so that lines from an earlier run can't satisfy the
        // assertion; its path is relative to the working directory.
        File record = new File("target/ykimsdk-record.txt");
        record.delete();
        Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        network(ConnectivityManager.TYPE_WIFI);
        // 42 is the pointer value the receiver must pass with every notification, as ptr=42 in
        // each expected line shows.
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(42L, context);
        receiver.onReceive(context, broadcast);
        network(ConnectivityManager.TYPE_MOBILE);
        receiver.onReceive(context, broadcast);
        network(-1);
        receiver.onReceive(context, broadcast);
        network(ConnectivityManager.TYPE_ETHERNET);
        receiver.onReceive(context, broadcast);
        // After stop, a change back to Wi-Fi must add no line.
        receiver.stop();
        network(ConnectivityManager.TYPE_WIFI);
        receiver.onReceive(context, broadcast);

        // If nothing was recorded, the file is absent and readAllLines throws, which fails the
        // test.
        List<String> lines = Files.readAllLines(record.toPath());
        assertEquals(List.of("notifyNetworkState ptr=42 state=1", "notifyNetworkState ptr=42 state=0",
                "notifyNetworkState ptr=42 state=3"), lines);
    }
}
