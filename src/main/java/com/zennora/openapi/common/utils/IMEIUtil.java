/*
 * Finds the device's IMEIs and caches them in two layers: a list in memory and a SharedPreferences
 * entry holding AESUtils-encrypted JSON tied to the Android id. Every public getter goes through
 * getImeiListCached. The gentle getters read the stored entry first and query the device only when
 * that fails and PermissionUtils' read-phone-state check passes. The other getters always query
 * the device and overwrite the stored entry. Device queries run through collectImeiList, which
 * falls back to collectImeisLegacy below SDK 22, and storing and loading both use WKCommon's AES
 * key and IV.
 */
package com.zennora.openapi.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.log.WkLog;
import com.zennora.openapi.common.permission.PermissionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMEIUtil {
    /**
     * Holds the last non-empty list found. It is never reset, and the same list object is handed
     * to every caller.
     */
    private static AtomicReference<List<String>> imeisCache = new AtomicReference<>();

    // Tries the various vendor-specific dual-SIM APIs of older Android versions
    private static List<String> collectImeisLegacy(Context context) {
        // Each lookup below runs in its own try, so a missing API or a thrown error does not stop
        // the later ones. The contains checks keep duplicates out and keep the order in which ids
        // were found.
        List<String> imeis = new ArrayList<>();
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;

        try {
            deviceId = telephonyManager.getDeviceId();
            if (deviceId != null) {
                imeis.add(deviceId);
            }
        } catch (Throwable e) {
        }

        try {
            // Looks up telephony services named "phone1" and "phone2". When one is absent the null
            // result throws, and the catch skips it.
            deviceId = ((TelephonyManager)context.getSystemService("phone1")).getDeviceId();
            if (deviceId != null && !imeis.contains(deviceId)) {
                imeis.add(deviceId);
            }
        } catch (Throwable e) {
        }

        try {
            deviceId = ((TelephonyManager)context.getSystemService("phone2")).getDeviceId();
            if (deviceId != null && !imeis.contains(deviceId)) {
                imeis.add(deviceId);
            }
        } catch (Throwable e) {
        }

        try {
            Class<?> msimClass = Class.forName("android.telephony.MSimTelephonyManager");
            Object msimManager = context.getSystemService("phone_msim");
            Integer firstSlot = 0;
            Integer secondSlot = 1;
            // Reads slots 0 and 1 through getDeviceId(int), found by reflection on the named class
            // and called on the "phone_msim" service.
            Method getDeviceId = msimClass.getMethod("getDeviceId", int.class);
            Object result = getDeviceId.invoke(msimManager, firstSlot);
            if (result != null) {
                deviceId = (String)result;
                if (!imeis.contains(deviceId)) {
                    imeis.add(deviceId);
                }
            }

            result = getDeviceId.invoke(msimManager, secondSlot);
            if (result != null) {
                deviceId = (String)result;
                if (!imeis.contains(deviceId)) {
                    imeis.add(deviceId);
                }
            }
        } catch (Throwable e) {
        }

        try {
            Class<?> phoneFactoryClass = Class.forName("com.android.internal.telephony.PhoneFactory");
            Method getServiceName = phoneFactoryClass.getMethod("getServiceName", String.class, int.class);
            // The static method supplies the service name for phone index 1, and that service's
            // device id is added when new.
            String serviceName = (String)getServiceName.invoke(phoneFactoryClass, "phone", 1);
            TelephonyManager secondManager = (TelephonyManager)context.getSystemService(serviceName);
            String secondDeviceId = secondManager.getDeviceId();
            if (secondDeviceId != null && !imeis.contains(secondDeviceId)) {
                imeis.add(secondDeviceId);
            }
        } catch (Throwable e) {
        }

        try {
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");

            Integer firstSim;
            Integer secondSim;
            try {
                Field simField = phoneClass.getField("GEMINI_SIM_1");
                simField.setAccessible(true);
                firstSim = (Integer)simField.get(null);
                simField = phoneClass.getField("GEMINI_SIM_2");
                simField.setAccessible(true);
                secondSim = (Integer)simField.get(null);
            } catch (Throwable e) {
                // When the slot fields can't be read, slots 0 and 1 are used instead; the next
                // block does the same.
                firstSim = 0;
                secondSim = 1;
            }

            // getDefault(int) gives one manager per slot, and each slot's id is added when new.
            Method getDefault = TelephonyManager.class.getMethod("getDefault", int.class);
            TelephonyManager firstManager = (TelephonyManager)getDefault.invoke(telephonyManager, firstSim);
            TelephonyManager secondManager = (TelephonyManager)getDefault.invoke(telephonyManager, secondSim);
            deviceId = firstManager.getDeviceId();
            String secondDeviceId = secondManager.getDeviceId();
            if (deviceId != null && !imeis.contains(deviceId)) {
                imeis.add(deviceId);
            }

            if (secondDeviceId != null && !imeis.contains(secondDeviceId)) {
                imeis.add(secondDeviceId);
            }
        } catch (Throwable e) {
        }

        try {
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");

            Integer firstSim;
            Integer secondSim;
            try {
                Field simField = phoneClass.getField("GEMINI_SIM_1");
                simField.setAccessible(true);
                firstSim = (Integer)simField.get(null);
                simField = phoneClass.getField("GEMINI_SIM_2");
                simField.setAccessible(true);
                secondSim = (Integer)simField.get(null);
            } catch (Throwable e) {
                firstSim = 0;
                secondSim = 1;
            }

            // Calls the per-slot method on the default manager with the same slot numbers as the
            // block above.
            Method getDeviceIdGemini = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);
            if (getDeviceIdGemini != null) {
                deviceId = (String)getDeviceIdGemini.invoke(telephonyManager, firstSim);
                String secondDeviceId = (String)getDeviceIdGemini.invoke(telephonyManager, secondSim);
                if (deviceId != null && !imeis.contains(deviceId)) {
                    imeis.add(deviceId);
                }

                if (secondDeviceId != null && !imeis.contains(secondDeviceId)) {
                    imeis.add(secondDeviceId);
                }
            }
        } catch (Throwable e) {
        }

        return imeis;
    }

    public static String getImei(Context context) {
        return getFirstImeiCached(context, false);
    }

    public static String getImeiGently(Context context) {
        return getFirstImeiCached(context, true);
    }

    public static List<String> getImeis(Context context) {
        return getImeiListCached(context, false);
    }

    public static List<String> getImeisGently(Context context) {
        return getImeiListCached(context, true);
    }

    // Reads the IMEIs from the device and stores them encrypted together with the Android id
    private static List<String> fetchAndStoreImeis(Context context) {
        List<String> imeis = collectImeiList(context);
        // Nothing is written for a null or empty list, so an earlier stored entry stays.
        if (imeis != null && !imeis.isEmpty()) {
            try {
                String androidId = DeviceUtils.getAndroidId(context);
                JSONObject cache = new JSONObject();
                // The stored form is {"aid": androidId, "imeis": [...]}, encrypted to hex under
                // key "ie". apply writes in the background, and any error leaves the store
                // unchanged.
                cache.put("aid", androidId);
                JSONArray imeiArray = new JSONArray(imeis);
                cache.put("imeis", imeiArray);
                String aesKey = WKCommon.getInstance().getAesKey();
                String aesIv = WKCommon.getInstance().getAesIv();
                String encrypted = AESUtils.encrypt(cache.toString(), aesKey, aesIv);
                SharedPreferences preferences = context.getSharedPreferences("__wk_common_cache_i", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("ie", encrypted).apply();
            } catch (Throwable e) {
            }
        }

        return imeis;
    }

    // Returns the stored IMEIs only if they were saved for the current Android id
    private static List<String> loadStoredImeis(Context context) {
        String androidId = DeviceUtils.getAndroidId(context);
        SharedPreferences preferences = context.getSharedPreferences("__wk_common_cache_i", Context.MODE_PRIVATE);
        String stored = preferences.getString("ie", null);
        if (stored == null) {
            return null;
        } else {
            String aesKey = WKCommon.getInstance().getAesKey();
            String aesIv = WKCommon.getInstance().getAesIv();
            // decrypt returns null only for an empty stored string. If decryption fails it returns
            // the hex text, and parsing that as JSON throws, so the result is null.
            String decrypted = AESUtils.decrypt(stored, aesKey, aesIv);
            if (decrypted == null) {
                return null;
            } else {
                try {
                    JSONObject cache = new JSONObject(decrypted);
                    String storedAndroidId = cache.optString("aid");
                    // A missing "aid" reads as "". A mismatch, or a null current Android id,
                    // removes the stored entry, so IMEIs saved under another id are never reused.
                    if (storedAndroidId != null && storedAndroidId.equals(androidId)) {
                        JSONArray imeiArray = cache.getJSONArray("imeis");
                        List<String> imeis = new ArrayList<>();

                        for(int i = 0; i < imeiArray.length(); ++i) {
                            String imei = imeiArray.getString(i);
                            imeis.add(imei);
                        }

                        return imeis;
                    } else {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove("ie").apply();
                        return null;
                    }
                } catch (JSONException e) {
                    return null;
                }
            }
        }
    }

    private static List<String> getImeiListCached(Context context, boolean gently) {
        // A null context returns null before either cache is touched.
        if (context == null) {
            return null;
        }

        List<String> imeis = null;
        try {
            List<String> cached = imeisCache.get();
            // An empty cached list counts as a miss.
            if (cached != null && !cached.isEmpty()) {
                return cached;
            }

            if (gently) {
                try {
                    imeis = loadStoredImeis(context);
                } catch (Throwable e) {
                    // Here cached is null or empty, so a failing load returns that value.
                    return cached;
                }

                // The device is only queried when nothing is stored and the permission is granted
                if ((imeis == null || imeis.isEmpty()) && PermissionUtils.checkReadPhoneStatePermissionGranted(context)) {
                    imeis = fetchAndStoreImeis(context);
                }
            } else {
                // Non-gentle calls skip the stored entry and query the device each time until the
                // memory cache holds something.
                imeis = fetchAndStoreImeis(context);
            }

            // Only a non-empty list is cached. Otherwise the next call repeats the whole lookup.
            if (imeis != null && !imeis.isEmpty()) {
                imeisCache.set(imeis);
            }
        } catch (Throwable e) {
        }

        return imeis;
    }

    private static String getFirstImeiCached(Context context, boolean gently) {
        List<String> imeis = getImeiListCached(context, gently);
        // Returns null when nothing was found; otherwise the first id in the order collected.
        if (imeis != null && imeis.size() != 0) {
            return imeis.get(0);
        } else {
            return null;
        }
    }

    private static List<String> collectImeiList(Context context) {
        List<String> imeis;
        try {
            // From SDK 22 only TelephonyManager is used. Slot 1 is read on SDK 23 and above when
            // the phone count is 2, and it is added without a duplicate check.
            if (Build.VERSION.SDK_INT >= 22) {
                imeis = new ArrayList<>();
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String deviceId = telephonyManager.getDeviceId();
                    if (deviceId != null) {
                        imeis.add(deviceId);
                    }

                    if (Build.VERSION.SDK_INT >= 23 && telephonyManager.getPhoneCount() == 2) {
                        String secondDeviceId = telephonyManager.getDeviceId(1);
                        if (secondDeviceId != null) {
                            imeis.add(secondDeviceId);
                        }
                    }
                }
            } else {
                imeis = collectImeisLegacy(context);
            }
        } catch (Throwable e) {
            // Any throw here, such as a refused permission, is logged and gives null. The legacy
            // path catches its own errors and returns a list that may be empty.
            WkLog.e(e);
            imeis = null;
        }

        return imeis;
    }

}
