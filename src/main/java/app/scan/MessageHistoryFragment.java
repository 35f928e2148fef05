/*
 * Lists stored messages that have not yet expired, newest first, reading them from a local Realm
 * database into a ListView. onCreateView creates the list and adapter before the first load, so
 * loadMessages depends on that setup having already run.
 */
package app.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.ui.history.MessageAdapter;

import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.model.MessageItem;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.ArrayList;

public class MessageHistoryFragment extends Fragment {

    public MessageAdapter messageAdapter;
    public ArrayList<MessageItem> messages;
    public ListView listView;

    public MessageHistoryFragment() {
    }



    /**
     * Opens the Realm named messages at schema version 1; on a schema change,
     * deleteRealmIfMigrationNeeded wipes the stored data instead of migrating it. copyFromRealm
     * returns unmanaged copies, so the items stay readable after close. Any exception yields an
     * empty list, which clears the screen.
     */
    public void loadMessages() {
        ArrayList<MessageItem> arrayList;
        try {
            RealmConfiguration realmConfiguration = new RealmConfiguration.Builder(BaseRealm.applicationContext)
                    .name("messages").schemaVersion(1L)
                    .deleteRealmIfMigrationNeeded()
                    .build();
            Realm realm = Realm.getInstance(realmConfiguration);
            arrayList = (ArrayList<MessageItem>) realm.copyFromRealm(realm.where(MessageItem.class)
                    .greaterThan("expireTime", System.currentTimeMillis())
                    .sort("time", Sort.DESCENDING)
                    .findAll(), 0);
            realm.close();
        } catch (Exception e) {
            arrayList = new ArrayList<>();
        }
        // The adapter holds this same list, so the list is refilled in place and the adapter is
        // then notified.
        messages.clear();
        messages.addAll(arrayList);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        messages = new ArrayList<>();
        listView = view.findViewById(R.id.list);
        messageAdapter = new MessageAdapter(getActivity(), messages);
        listView.setAdapter(messageAdapter);
        loadMessages();
        return view;
    }
}
