/*
 * Drives StatsReporter inside a Robolectric app and checks the batches the analytics SDK posts to
 * the collection server. Before each test, startSdk runs Events.collect and then
 * StatsReporter.init. Each test raises events through StatsReporter, and await finds them in
 * Events.server.received, where each line is a URL, a space, then the batch JSON. The tests cover
 * batch header fields, the ext parameters, an AES round trip and the page events around a
 * fragment.
 */
package lib.share.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import app.fragment.BaseFragment;
import com.zennora.fastshare.Events;
import com.zennora.openapi.common.utils.AESUtils;
import common.app.env.AppEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** StatsReporter → analytics SDK → the stand-in collection server on loopback (reached as HTTP proxy). */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterSdkTest {
    @Before
    public void startSdk() throws Exception {
        Events.collect();
        Application app = RuntimeEnvironment.getApplication();
        // as FastShareApp does: its placeholder key and IV are no AES values, so batches go as plain JSON
        StatsReporter.init(app, "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_IV", "YOUR_APP_SECRET", AppEnv.getChannel(app));
    }

    /** Waits for the event's batch at the server; returns {batch, event}. */
    private static JSONObject[] await(String funId) throws Exception {
        // Polls up to 100 rounds of 50 ms, about 5 seconds, rescanning every received line each
        // round, so an event that never arrives fails with the AssertionError below.
        for (int i = 0; i < 100; i++) {
            for (String line : Events.server.received) {
                // The JSON begins after the first space; the text before it is the host and path
                // the batch was posted to.
                JSONObject batch = new JSONObject(line.substring(line.indexOf(' ') + 1));
                JSONArray events = batch.getJSONArray("events");
                for (int j = 0; j < events.length(); j++) {
                    if (funId.equals(events.getJSONObject(j).getString("funId"))) {
                        // Puts the URL on the batch object so tests can assert it beside the
                        // batch's own fields.
                        batch.put("url", line.substring(0, line.indexOf(' ')));
                        return new JSONObject[] {batch, events.getJSONObject(j)};
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not received: " + funId);
    }

    @Test
    public void initStartsSenderWithDeviceInfoAndUrl() throws Exception {
        StatsReporter.onEvent("sdk_started");
        JSONObject batch = await("sdk_started")[0];
        assertEquals("collect-a.analytics.example/dc/fcompb.pgs", batch.getString("url"));
        assertEquals("YOUR_APP_ID", batch.getString("appId"));
        assertEquals(AppEnv.getChannel(RuntimeEnvironment.getApplication()), batch.getString("chanId"));
        assertFalse(batch.getString("wkid").isEmpty());
        assertEquals("00500201", batch.getString("sdkVer"));
        JSONObject device = new JSONObject(batch.getString("device"));
        assertEquals("android", device.getString("os"));
        assertTrue(device.has("screen"));
    }

    @Test
    public void jsonAndArrayFormsArriveAsParameters() throws Exception {
        // Both report forms, a JSON string and parallel key and value arrays, are expected to end
        // up as the event's ext object.
        StatsReporter.report("f_json", "{\"k\":\"v\"}");
        StatsReporter.report("f_arrays", new String[] {"k"}, new Object[] {"v"});
        assertEquals("v", await("f_json")[1].getJSONObject("ext").getString("k"));
        assertEquals("v", await("f_arrays")[1].getJSONObject("ext").getString("k"));
    }

    @Test
    public void decryptGivesBackWhatEncryptWasGiven() {
        // One 16-character string serves as both key and IV; 16 bytes fits an AES-128 key and the
        // AES block size.
        String key = "0123456789abcdef";
        String json = "{\"aid\":\"a1\"}";
        assertEquals(json, AESUtils.decrypt(AESUtils.encrypt(json, key, key), key, key));
    }

    /**
     * Has no body; its simple class name is the page name the assertions below expect.
     */
    public static class HomePage extends BaseFragment {
    }

    @Test
    public void fragmentPagesAreRecorded() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(new HomePage(), "home").commitNow();
        StatsReporter.onEvent("on_home");
        // Pausing the activity is what ends the page, so $page_e can only be awaited after this.
        controller.pause();

        assertEquals("HomePage", await("$page_s")[1].getJSONObject("ext").getString("page"));
        // An ordinary event raised while the fragment is shown carries the page at top level, not
        // inside ext.
        assertEquals("HomePage", await("on_home")[1].getString("page"));
        assertEquals("HomePage", await("$page_e")[1].getJSONObject("ext").getString("page"));
    }
}
