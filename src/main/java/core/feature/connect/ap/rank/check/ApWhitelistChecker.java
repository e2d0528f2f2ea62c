package core.feature.connect.ap.rank.check;

/** The whitelist list of the access point ranking. */
public class ApWhitelistChecker extends ApListChecker {
    /**
     * One eager instance. All callers share its SSID set.
     */
    private static final ApWhitelistChecker INSTANCE = new ApWhitelistChecker();

    public static ApWhitelistChecker getInstance() {
        return INSTANCE;
    }
}
