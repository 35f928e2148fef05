/*
 * Pulls signature updates from the update server into the local signature database and then
 * reports the outcome on the UI thread. syncDatabase sends two POST requests in sequence, one for
 * white-list entries and one for patterns. Each request asks only for records after the highest id
 * already stored, and the parsed records are inserted in a Realm transaction on a store opened at
 * the start and closed at the end. run calls syncDatabase on this thread, casts itself to
 * UpdateTask and, unless the fragment's updateTask now points elsewhere, posts a success, error or
 * no-update runnable.
 */
package app.scan.engine;

import android.content.Context;
import android.text.TextUtils;

import data.local.Prefs;

import app.database.InsertPatternInfosTransaction;
import app.database.InsertWhiteListTransaction;
import app.database.SignatureRealmStore;
import app.network.SecureHttpClient;
import app.scan.NoneUpdateRunnable;
import app.scan.UpdateErrorRunnable;
import app.scan.UpdateSuccessRunnable;
import app.scan.UpdateTask;
import app.sync.device.DeviceIdentity;
import app.util.log.FileLogger;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.SuperScanService;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList;

import io.realm.RealmList;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * run assumes the running instance is an UpdateTask; for any other subclass the cast fails and run
 * returns after the sync without posting a result.
 */
public abstract class UpdateThread extends Thread {
    public Context context;

    public UpdateThread(Context context) {
        this.context = context;
    }

    /**
     * Returns 1 when either request yields something positive, 0 when both ended with nothing new,
     * and -1 otherwise. For example, a failed white-list request (-1) plus an empty pattern reply
     * (0) gives -1.
     */
    public static int syncDatabase(Context context){
        SignatureRealmStore storage = new SignatureRealmStore();
        storage.openRealm();
        int flagResult = 0;

        // -1 marks a failed or rejected request; the parse blocks below overwrite it with 0 for
        // nothing new, or a positive value when records arrive.
        int nwResultWhiteList = -1; //request failed
        int nwResultPattern = -1;   //request failed

        RealmList<WhiteList> whiteList = null;
        JSONObject jResp = null;
        try {
            JSONObject request = new JSONObject();
            request.put("number",         SuperScanService.ServerConfig.username);
            request.put("imei",           DeviceIdentity.getImei(context));
            request.put("token",          SuperScanService.ServerConfig.password);
            // Asks only for entries newer than the highest stored id, so repeated syncs fetch just
            // the difference.
            request.put("id",             storage.getMaxWhiteListId());
            request.put("type",           "whiteList");
            String jsonStr = SecureHttpClient.postJson(
                    SuperScanService.ServerConfig.buildUrl() + "/update",
                    5000,
                    request
            );
            // Created only after postJson returns; if the request throws, whiteList stays null,
            // but jResp is then null too and the parse block is skipped.
            whiteList = new RealmList<>();
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject response = new JSONObject(jsonStr);
                // Any status other than SUCCESS leaves jResp null, so nwResultWhiteList stays -1
                // and counts as a failure.
                if (response.getString("status").equals("SUCCESS")) {
                    jResp = response;
                }
            }
        } catch (Exception e){
            FileLogger.logWarning(e);
        }

        // a successful response that cannot be parsed counts as "nothing new"
        if (jResp != null) {
            try {
                JSONObject whiteListData = new JSONObject(jResp.getString("data"));
                JSONArray whiteListJsonArray = new JSONArray(whiteListData.getString("WhiteList"));
                // Set to 0 before the loop so an empty array reports nothing new rather than
                // failure.
                nwResultWhiteList = 0;
                for (int i = 0; i < whiteListJsonArray.length(); i++) {
                    // jResp is reused to hold each array element; the outer response is not needed
                    // after the array has been read.
                    jResp = new JSONObject(whiteListJsonArray.getString(i));
                    whiteList.add(
                            new WhiteList(jResp.getString("sig"), jResp.getInt("_id"))
                    );
                    // Keeps the _id of the last element, not a count; entries with ids 41 and 42
                    // leave 42, and any positive id makes the final result 1.
                    nwResultWhiteList = jResp.getInt("_id");
                }

                // All entries go in one transaction after the whole array has parsed, so a bad
                // element skips the insert for the entire batch.
                storage.realm.executeTransaction(
                        new InsertWhiteListTransaction(storage, whiteList)
                );
            } catch (Exception e){
                nwResultWhiteList = 0;
            }
        }

        RealmList<PatternInfo> pattern = null;
        JSONObject data = null;
        try
        {
            JSONObject request = new JSONObject();
            request.put("number",         SuperScanService.ServerConfig.username);
            request.put("imei",           DeviceIdentity.getImei(context));
            request.put("token",          SuperScanService.ServerConfig.password);
            // Same request shape as the white-list call, keyed by the highest stored pattern id.
            request.put("id",             storage.getMaxPatternId());
            request.put("type",           "pattern");
            String jsonStr = SecureHttpClient.postJson(
                    SuperScanService.ServerConfig.buildUrl() + "/update",
                    5000,
                    request
            );
            pattern = new RealmList<>();
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject patternResp = new JSONObject(jsonStr);
                if(patternResp.getString("status").equals("SUCCESS")){
                    data = patternResp.getJSONObject("data");
                    // Unlike the white-list path, a SUCCESS status with a data object already
                    // marks the result as nothing new, before any parsing.
                    nwResultPattern = 0;
                }
            }
        } catch (Exception e) {
            FileLogger.logWarning(e);
        }

        if (data != null) {
            try {
                JSONArray patterns = data.getJSONArray("pattern");
                for(int i=0;i<patterns.length();i++){
                    JSONObject patternObj = new JSONObject(patterns.getString(i));
                    int id = patternObj.getInt("_id");
                    int type = patternObj.getInt("type");
                    String name = patternObj.getString("name");
                    String desc = patternObj.getString("description");
                    JSONArray rules = patternObj.getJSONArray("rules");

                    // Each pattern carries its own rule list, each rule built from a numeric type
                    // and a data string.
                    RealmList<RuleInfo> realmRules = new RealmList<>();
                    for(int j=0;j<rules.length();j++){
                        JSONObject rule = rules.getJSONObject(j);
                        realmRules.add(
                                new RuleInfo(
                                        rule.getInt("type"),
                                        rule.getString("data")
                                )
                        );
                    }
                    pattern.add(
                            new PatternInfo(id, name, type, desc, realmRules)
                    );
                }
                storage.realm.executeTransaction(
                        new InsertPatternInfosTransaction(storage, pattern)
                );
                // This is a count, not an id: three stored patterns give 3.
                nwResultPattern = pattern.size();
            } catch (Exception e) {
                nwResultPattern = 0;
            }
        }

        // The store stays open across both requests and both transactions and is closed once here.
        storage.closeRealm();

        if ((nwResultWhiteList == 0) && (nwResultPattern == 0)) {
            flagResult = 0;
        } else if ((nwResultWhiteList > 0) || (nwResultPattern > 0)) {
            flagResult = 1;
            // The current time is recorded under this key only when something new arrived.
            Prefs.put("aa", Calendar.getInstance().getTimeInMillis());
        } else {
            flagResult = -1;
        }
        return flagResult;
    }

    @Override
    public void run() {
        int result;
        UpdateTask task;
        try {
            result = syncDatabase(context);
            // The cast sits inside the try, so a subclass other than UpdateTask stops here after
            // the sync has already run.
            task = (UpdateTask) this;
        }catch (Exception ex){
            ex.printStackTrace();
            return;
        }
        try {
            if (task.settingsFragment.updateTask != task) return; // cancelled
            // Positive means success, negative means error, zero means no update; each runnable
            // runs on the activity's main thread.
            if(result > 0) {
                task.settingsFragment.getActivity().runOnUiThread(
                        new UpdateSuccessRunnable(task));
            } else if(result < 0){
                task.settingsFragment.getActivity().runOnUiThread(
                        new UpdateErrorRunnable(task));
            } else {
                task.settingsFragment.getActivity().runOnUiThread(
                        new NoneUpdateRunnable(task));
            }
        }catch (Exception ex){
            // failures while posting the UI update are ignored
        }
    }
}
