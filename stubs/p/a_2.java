/* Stand-in for the AppsFlyer SDK's deep-link callback interface. */
package p;

import java.util.Map;

public interface a_2 {
    void ˋ(String error);

    void ˎ(Map<String, String> map);
}
