/* Stand-in for a Play services exception (services need repair). */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
