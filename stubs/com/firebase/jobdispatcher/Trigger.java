/* Stand-in for Firebase JobDispatcher's trigger factory. */
package com.firebase.jobdispatcher;

public class Trigger {
    /**
     * Arguments ignored; the real one rejects a negative or inverted window.
     */
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        return new JobTrigger();
    }
}
