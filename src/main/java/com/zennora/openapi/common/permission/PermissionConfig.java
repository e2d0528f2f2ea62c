package com.zennora.openapi.common.permission;

/**
 * This is a static mutable flag, so a change applies to the whole process from then on.
 */
public class PermissionConfig {
    /** true: read the IMEI even without a stored value or READ_PHONE_STATE; false: only gently. */
    public static boolean enforceGetImei = false;
}
