/* Stand-in for Firebase JobDispatcher's scheduling driver. */
package com.firebase.jobdispatcher;

public interface Driver {
    boolean isAvailable();
}
