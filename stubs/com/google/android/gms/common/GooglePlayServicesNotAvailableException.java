/* Stand-in for a Play services exception (services not available). */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
