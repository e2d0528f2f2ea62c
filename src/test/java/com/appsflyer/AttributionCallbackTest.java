/*
 * Drives the attribution library's deep-link callback directly. The library is first initialised
 * with a listener that records app-open and failure calls. A callback is then built with an
 * already-held map and the application wrapped in a WeakReference. onSuccess is expected to store
 * the held and new entries together as JSON in the library's shared preferences, and onFailure to
 * reach the listener's failure method.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The deep-link callback stores the attribution it is handed and passes it (or the failure) on. */
@RunWith(RobolectricTestRunner.class)
public class AttributionCallbackTest {

    @Test
    public void deepLinkAttributionIsStoredAndPassedOn() throws Exception {
        final List<String> seen = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        AppsFlyerLib.getInstance().init("key", new AppsFlyerConversionListener() {
            public void onInstallConversionDataLoaded(Map<String, String> map) { }
            public void onInstallConversionFailure(String error) { }
            public void onAppOpenAttribution(Map<String, String> map) { seen.add("open " + map); }
            public void onAttributionFailure(String error) { seen.add("failure " + error); }
        }, app);
        // The held map is given as a mutable HashMap rather than the immutable singleton map it is
        // copied from.
        Map<String, String> held = new HashMap<>(Collections.singletonMap("a", "1"));
        AppsFlyerLib$1 callback = new AppsFlyerLib$1(AppsFlyerLib.getInstance(), held, new WeakReference<Object>(app));

        callback.onSuccess(Collections.singletonMap("b", "2"));
        // The stored JSON must hold both a=1 from the held map and b=2 from the map passed to
        // onSuccess.
        JSONObject saved = new JSONObject(app.getSharedPreferences("appsflyer-data", 0).getString("deeplinkAttribution", null));
        assertEquals("1", saved.getString("a"));
        assertEquals("2", saved.getString("b"));
        callback.onFailure("timeout");
        // The listener records exactly two calls, the app-open report and then the failure, so
        // seen holds two entries with the failure second.
        assertEquals(2, seen.size());
        assertEquals("failure timeout", seen.get(1));
    }
}
