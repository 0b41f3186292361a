/*
 * Tests OaidImpl through VendorOaid, a minimal subclass that supplies only a name. Several
 * observers register with getOaid before any value exists. onCompleted then delivers the value and
 * saves it in airisdk_shared under "vendor_oaid". A later observer on a new instance receives the
 * saved value at once.
 */
package com.fenletix.core.oaid.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.fenletix.core.util.GSUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** OAID: a vendor provider built on OaidImpl delivers once to each observer and saves the value. */
@RunWith(RobolectricTestRunner.class)
public class OaidImplTest {

    /**
     * Only the name is overridden, so all waiting, delivery and saving come from OaidImpl.
     */
    static class VendorOaid extends OaidImpl {
        @Override
        public String getName() {
            return "vendor";
        }
    }

    static class Game implements IOaidObserver {
        final List<String> loaded = new ArrayList<>();

        @Override
        public void onOaidLoaded(Oaid oaid) {
            // Records "name:value", for example "vendor:oaid-1".
            loaded.add(oaid.name + ":" + oaid.oaid);
        }
    }

    /**
     * A separate subclass of Game, so the test can show that observers of different classes are
     * each notified.
     */
    static class Analytics extends Game {
    }

    @Test
    public void freshValueOncePerObserverThenCached() {
        Application app = RuntimeEnvironment.getApplication();
        GSUtils.getInstance().init(app);
        VendorOaid vendor = new VendorOaid();
        Game first = new Game();
        Game second = new Game();
        Analytics analytics = new Analytics();
        vendor.getOaid(app, first);
        vendor.getOaid(app, second);
        vendor.getOaid(app, analytics);
        assertEquals(List.of(), second.loaded);

        vendor.onCompleted("oaid-1");
        // A second onCompleted changes nothing: the observers keep their single oaid-1 entry and
        // the saved value stays oaid-1.
        vendor.onCompleted("oaid-2");
        // first and second are both of class Game, and only the later one is notified. Registering
        // a second observer of the same class therefore replaces the first.
        assertEquals(List.of(), first.loaded);
        assertEquals(List.of("vendor:oaid-1"), second.loaded);
        assertEquals(List.of("vendor:oaid-1"), analytics.loaded);
        assertEquals("oaid-1", app.getSharedPreferences("airisdk_shared", Context.MODE_PRIVATE).getString("vendor_oaid", ""));

        Game later = new Game();
        // A new instance delivers the saved value straight away, with no onCompleted call.
        new VendorOaid().getOaid(app, later);
        assertEquals(List.of("vendor:oaid-1"), later.loaded);
    }
}
