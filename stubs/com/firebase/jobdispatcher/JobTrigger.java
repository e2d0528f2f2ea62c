/* Stand-in for Firebase JobDispatcher's trigger (an execution window). */
package com.firebase.jobdispatcher;

public class JobTrigger {
}
