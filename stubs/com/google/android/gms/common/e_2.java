/* Stand-in for a Play services exception (services not available). */
package com.google.android.gms.common;

public class e_2 extends Exception {
}
