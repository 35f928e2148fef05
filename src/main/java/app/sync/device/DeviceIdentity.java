/*
 * Gathers identifiers for the device: SIM serial numbers and device ids. It tries the public
 * telephony API first and then falls back to methods looked up by reflection for phones with more
 * than one SIM. getDeviceIds collects ids once, falls back to the ANDROID_ID setting when none are
 * found, and caches them as a semicolon-joined string in the IMEIS preference, so later calls just
 * split that string. getImei picks one id from that list and keeps it in the static imei field for
 * the life of the process; UpdateThread sends it with each update request.
 */
package app.sync.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import data.local.Prefs;

import app.util.log.FileLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceIdentity {
    private static final String TAG = DeviceIdentity.class.getSimpleName();
    /**
     * Cache filled by getImei on its first call; an empty value means not yet computed.
     */
    public static String imei = "";

    /**
     * Returns SIM serials or ICC ids, each at most once. From API 22 with READ_PHONE_STATE
     * granted, the active subscriptions decide the answer and the method returns there. Without
     * the permission it returns an empty list on those versions. The reflective paths below run
     * only on older versions or when the subscription lookup throws.
     */
    public static List<String> getSimSerialNumbers(Context context) {

        List<String> simSerialNumbers = new ArrayList<String>();

        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Both variables hold the same telephony service; the reflective serial lookup invokes on
        // telephonyManager, and the other calls use telephony.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // Gives first sim id

        String simSerialNumber = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                simSerialNumber = telephony.getSimSerialNumber();
            }
        } else {
            simSerialNumber = telephony.getSimSerialNumber();
        }

        if (!TextUtils.isEmpty(simSerialNumber)) {
            simSerialNumbers.add(simSerialNumber);
        }

        SubscriptionManager sm = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try{
                sm = SubscriptionManager.from(context);

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return simSerialNumbers;
                }

                List<SubscriptionInfo> sis = sm.getActiveSubscriptionInfoList();
                if(sis != null){
                    Iterator<SubscriptionInfo> iterator = sis.iterator();
                    while (iterator.hasNext()){
                        SubscriptionInfo si = iterator.next();
                        String iccId = si.getIccId();
                        if(!TextUtils.isEmpty(iccId)) {
                            // An ICC id already in the list, such as the serial from the first
                            // query, is not added twice.
                            if (!simSerialNumbers.contains(iccId)) {
                                simSerialNumbers.add(iccId);
                            }
                        }
                    }
                }
                return simSerialNumbers;
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        //ขากมือถือหลาย sim
        try {

            boolean isDual = false;
            // isMultiSimEnabled is looked up by reflection; if it is missing or fails, isDual
            // stays false and the per-subscription lookup is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Method method = null;
                try{
                    method = telephony.getClass().getMethod("isMultiSimEnabled");
                    if (method != null) {
                        Object local = method.invoke(telephony);
                        if (local != null) {
                            isDual = (Boolean) local;
                        }
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                if(isDual) {
                    long[] subIds = null;
                    Method getSubId = Class.forName("android.telephony.SubscriptionManager").getMethod("getActiveSubIdList");
                    if (getSubId != null) {
                        // Invoked with a null receiver as a static method; only a long[] result is
                        // kept.
                        Object local = getSubId.invoke(null);
                        if (local != null) {
                            if (local instanceof long[]) {
                                subIds = (long[]) local;
                            }
                        }
                    }

                    // Looks up a getSimSerialNumber overload taking a long subscription id; if it
                    // is absent, getMethod throws and the outer catch moves on to the remaining
                    // fallbacks.
                    method = telephony.getClass().getMethod("getSimSerialNumber",new Class[]{long.class});
                    Object[] params = new Object[1];
                    if (method != null) {

                        for (long subId : subIds) {
                            params[0] = subId;
                            simSerialNumber = (String) method.invoke(telephonyManager, params);
                            if (!TextUtils.isEmpty(simSerialNumber)) {
                                if(!simSerialNumbers.contains(simSerialNumber)) {
                                    simSerialNumbers.add(simSerialNumber);
                                }
                            }
                        }
                        // When the per-subscription path works, the remaining fallbacks are
                        // skipped.
                        return simSerialNumbers;
                    }
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        TelephonyManager telephony2 = null;

        try {
            // Invoked with a null receiver; a result that is not a TelephonyManager is ignored.
            Method method = telephony.getClass().getMethod("get2ndTm");
            if (method != null) {
                Object local = method.invoke(null);
                if (local instanceof TelephonyManager) {
                    telephony2 = (TelephonyManager) local;
                    simSerialNumber = telephony2.getSimSerialNumber();
                    if (!TextUtils.isEmpty(simSerialNumber)) {
                        if(!simSerialNumbers.contains(simSerialNumber)) {
                            simSerialNumbers.add(simSerialNumber);
                        }
                    }
                }
            }
        } catch (Exception ex) { }


        //try and get from object ISi
        try {
            // Slots 0 and 1 are queried through invokeTelephonyString; null or empty results and
            // repeats of earlier serials are skipped.
            simSerialNumber = invokeTelephonyString(context,"getSimSerialNumberGemini", 0);
            if (!TextUtils.isEmpty(simSerialNumber)) {
                if(!simSerialNumbers.contains(simSerialNumber)) {
                    simSerialNumbers.add(simSerialNumber);
                }
            }
            simSerialNumber = invokeTelephonyString(context,"getSimSerialNumberGemini", 1);
            if (!TextUtils.isEmpty(simSerialNumber)) {
                if(!simSerialNumbers.contains(simSerialNumber)) {
                    simSerialNumbers.add(simSerialNumber);
                }
            }

        } catch (Exception ex) {}

        return simSerialNumbers;
    }


    /**
     * Looks up a method with one int parameter by name on the telephony service's runtime class
     * and returns its result as text. Returns null when the method is missing, throws or returns
     * null, so callers only test for empty.
     */
    public static String invokeTelephonyString(Context context, String methodName, int slot){
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            String result = null;

            Method getId = telephonyManager.getClass().getMethod(methodName, new Class[] {int.class});
            if (getId != null) {
                Object local = getId.invoke(telephonyManager, slot);
                if (local != null) {
                    result = local.toString();
                }
            }
            return result;
        }catch (Exception ex){

        }

        return null;
    }

    /**
     * Looks ids up only while the IMEIS preference is empty; once a non-empty string is stored,
     * later calls rebuild the list from it instead of querying again. Each source has its own try
     * block, so one failing lookup does not stop the others.
     */
    public static List<String> getDeviceIds(Context context){

        List<String> ids = new ArrayList<>();

        String storeData = (String) Prefs.get("IMEIS", "");
        if (TextUtils.isEmpty(storeData)) {

            ids = new ArrayList<String>();
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            //ขากมือถือที่ใช้ sim ลูกเดียวกับหลาย sim
            try{

                // getDeviceId is read only when READ_PHONE_STATE is granted; a null id is not
                // added.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && telephonyManager.getDeviceId() != null){
                    ids.add(telephonyManager.getDeviceId());
                }

            }catch (Exception ex){
                FileLogger.logWarning(ex);
            }

            //try and get from object
            String imei2 = null;
            try {
                Method method = telephonyManager.getClass().getMethod("get2ndTm");
                if (method != null) {
                    // The reflective result replaces telephonyManager; a null or
                    // non-TelephonyManager result throws, and the exception is logged.
                    telephonyManager = (TelephonyManager) method.invoke(null);
                    imei2 = telephonyManager.getDeviceId();
                    if (!TextUtils.isEmpty(imei2)) {
                        if (!ids.contains(imei2)) {
                            ids.add(imei2);
                        }
                    }
                }
            } catch (Exception ex) {
                FileLogger.logWarning(ex);
            }

            //try and get from object ISi
            try {
                imei2 = invokeTelephonyString(context,"getDeviceId", 0);
                if (!TextUtils.isEmpty(imei2)) {
                    if (!ids.contains(imei2)) {
                        ids.add(imei2);
                    }
                }
                imei2 = invokeTelephonyString(context,"getDeviceId", 1);
                if (!TextUtils.isEmpty(imei2)) {
                    if (!ids.contains(imei2)) {
                        ids.add(imei2);
                    }
                }

            } catch (Exception ex) {
                FileLogger.logWarning(ex);
            }

            //try and get from object
            try {
                imei2 = invokeTelephonyString(context,"getDeviceIdGemini", 0);
                if (!TextUtils.isEmpty(imei2)) {
                    if (!ids.contains(imei2)) {
                        ids.add(imei2);
                    }
                }
                imei2 = invokeTelephonyString(context,"getDeviceIdGemini", 1);
                if (!TextUtils.isEmpty(imei2)) {
                    if (!ids.contains(imei2)) {
                        ids.add(imei2);
                    }
                }
            } catch (Exception ex) {
                FileLogger.logWarning(ex);
            }

            //fall back to android_id
            if(ids.isEmpty()) {
                ids.add(
                        Settings.Secure.getString(
                                context.getContentResolver(),
                                Settings.Secure.ANDROID_ID
                        )
                );
            }

            // Each non-null id is appended with a trailing semicolon, so ids a and b give "a;b;".
            // A null entry is left out of the stored string but stays in the returned list.
            for (String item : ids) {
                if (item != null) {
                    storeData = storeData + item + ";";
                }
            }
            Prefs.put("IMEIS", storeData);
        } else {

            // String.split drops the trailing empty piece, so "a;b;" yields exactly a and b.
            String[] imeis = storeData.split(";");
            Collections.addAll(ids, imeis);
        }
        return ids;
    }

    /**
     * With two or more ids, compareTo picks the lexically greater of the first two, for example
     * "35" over "34"; with one id, that id is used. The choice is cached in imei, so later calls
     * skip the lookup.
     */
    public static String getImei(Context context){
        if(TextUtils.isEmpty(imei)) {
            List<String> ids = getDeviceIds(context);
            if(ids.size() >= 2) {
                String id1 = ids.get(0);
                String id2 = ids.get(1);
                if (id1.compareTo(id2) >= 0) {
                    imei = id1;
                } else {
                    imei = id2;
                }
            } else{
                imei = ids.get(0);
            }
        }
        return imei;
    }
}
