/* Stand-in for the AppsFlyer SDK's deep-link callback interface. */
package p;

import java.util.Map;

public interface DeepLinkCallback {
    void onFailure(String error);

    void onSuccess(Map<String, String> map);
}
