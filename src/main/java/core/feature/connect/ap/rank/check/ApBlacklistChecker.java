package core.feature.connect.ap.rank.check;

/** The blacklist list of the access point ranking. */
public class ApBlacklistChecker extends ApListChecker {
    /**
     * One eager instance. All callers share its SSID set.
     */
    private static final ApBlacklistChecker INSTANCE = new ApBlacklistChecker();

    public static ApBlacklistChecker getInstance() {
        return INSTANCE;
    }
}
