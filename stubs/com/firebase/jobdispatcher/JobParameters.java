/* Stand-in for Firebase JobDispatcher's parameters of a running job. */
package com.firebase.jobdispatcher;

public interface JobParameters {
}
