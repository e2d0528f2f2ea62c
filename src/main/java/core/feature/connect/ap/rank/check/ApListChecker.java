package core.feature.connect.ap.rank.check;

import com.lantern.core.model.WkAccessPoint;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * SSIDs one ranking rule favours when access points are sorted. The lists came from a remote config
 * that is not available, so they are empty unless filled.
 */
public class ApListChecker {
    /**
     * Copy-on-write, so matches() can read while the set is being filled.
     */
    final Set<String> ssids = new CopyOnWriteArraySet<>();

    public boolean matches(WkAccessPoint ap) {
        // An exact, case-sensitive match. A null SSID never matches.
        return ap.ssid != null && ssids.contains(ap.ssid);
    }
}
