/* Stand-in for the Crashlytics kit handed to the crash SDK: nothing in it. */
package com.crashlytics.android;

public class Crashlytics {
}
