package core.feature.connect.ap.rank.check;

/** The priority list of the access point ranking. */
public class ApPriorityChecker extends ApListChecker {
    /**
     * One eager instance. All callers share its SSID set.
     */
    private static final ApPriorityChecker INSTANCE = new ApPriorityChecker();

    public static ApPriorityChecker getInstance() {
        return INSTANCE;
    }
}
