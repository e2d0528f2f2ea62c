package tmp;

import static org.junit.Assert.assertTrue;

import analyticsserver.AnalyticsServer;
import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.zennora.data.open.WKData;
import com.zennora.openapi.WKConfig;
import com.zennora.openapi.common.WKCommon;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipeTmpTest {
    @Test
    public void pipe() throws Exception {
        AnalyticsServer s = new AnalyticsServer(0, "0123456789abcdef", "fedcba9876543210");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.port()));
        WKCommon.getInstance().setAesIv("fedcba9876543210");
        WKConfig.init(RuntimeEnvironment.getApplication(), "app1", "0123456789abcdef", "chan", null, null);
        WKData.onPageStart("Home");
        WKData.onEvent("hello", Collections.singletonMap("k", "v"));
        WKData.onPageEnd("Home");
        for (int i = 0; i < 50 && s.received.size() < 3; i++) Thread.sleep(100);
        System.out.println(s.received);
        assertTrue(s.received.size() == 3);
    }
}
