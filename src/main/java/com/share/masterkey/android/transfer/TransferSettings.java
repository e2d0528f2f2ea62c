/*
 * Holds a static enabled flag, true by default, changed through setEnabled.
 */
package com.share.masterkey.android.transfer;

public class TransferSettings {
    private   static boolean enabled=true;
    public static void setEnabled(boolean value){
        enabled=value;
    }
}
