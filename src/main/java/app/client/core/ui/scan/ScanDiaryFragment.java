/*
 * Shows past scans newest first. onCreateView builds the list view and an adapter over the scans
 * list, then calls loadScans. loadScans reads every HistoryScan from History.db, copies the
 * records out of the realm and refreshes the adapter. loadScans must run after onCreateView,
 * because it uses scans and historyAdapter.
 */
package app.client.core.ui.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.database.HistoryRealmHolder;
import app.ui.history.HistoryScanAdapter;
import app.util.log.FileLogger;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan;
import com.quatezo.enterprisemobilesecurity.R;

import io.realm.Sort;

import java.util.ArrayList;

public class ScanDiaryFragment extends Fragment {

    public HistoryScanAdapter historyAdapter;
    public ArrayList<HistoryScan> scans;
    public ListView listView;

    public ScanDiaryFragment() {
    }

    public void loadScans() {
        ArrayList<HistoryScan> arrayList = new ArrayList<>();
        try {
            HistoryRealmHolder holder = new HistoryRealmHolder();
            holder.openRealm();
            // copyFromRealm with depth 0 copies only each record's own fields, so the copies stay
            // readable after the realm is closed.
            arrayList.addAll(holder.realm.copyFromRealm(holder.realm.where(HistoryScan.class)
                    .sort("TIME", Sort.DESCENDING)
                    .findAll(), 0));
            holder.realm.close();
        } catch (Exception e) {
            FileLogger.logWarning(e);
        }
        // If the read fails, the list is cleared and shown empty instead of keeping old rows.
        scans.clear();
        scans.addAll(arrayList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        scans = new ArrayList<>();
        listView = view.findViewById(R.id.list);
        historyAdapter = new HistoryScanAdapter(getActivity(), scans);
        listView.setAdapter(historyAdapter);
        loadScans();
        return view;
    }
}
