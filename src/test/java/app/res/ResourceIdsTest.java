/*
 * Checks that the resource ids the code keeps as plain int constants still match the built
 * resource table. Each constant is resolved back to its package:type/name and compared, and one
 * string's text is checked as well. If resources are renumbered without updating the constants,
 * these asserts fail instead of the app silently loading the wrong resource.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import app.res.drawable.StringResources;
import app.res.drawable.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids the code holds as numbers resolve, in the built resources apk, to resources of their name and type. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void heldIdsNameTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // getResourceName gives package:type/entry, so both the resource type and the entry name
        // must match.
        assertEquals("com.zennora.fastshare.lite:id/AppIcon", res.getResourceName(ViewIds.AppIcon));
        assertEquals("com.zennora.fastshare.lite:string/fast_share", res.getResourceName(StringResources.fast_share));
        assertEquals("com.zennora.fastshare.lite:layout/notification_action", res.getResourceName(LayoutRes.notification_action));
        assertEquals("com.zennora.fastshare.lite:dimen/framework_basic_padding",
                res.getResourceName(DimenRes.framework_basic_padding));
        assertEquals("com.zennora.fastshare.lite:attr/framework_tabBarStyle", res.getResourceName(AttrRes.framework_tabBarStyle));
        // Beyond its name, the string id resolves to the expected default text.
        assertEquals("Fast Share", context.getString(StringResources.fast_share));
    }
}
