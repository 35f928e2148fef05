/*
 * Supplies one row per scan record to a list widget. Each row shows the problem count, the number
 * of files scanned and the scan time, all read from the list the caller passed in. Row views are
 * recycled through a holder stored as the view's tag, so the lookups by id happen only when a row
 * is first inflated.
 */
package app.ui.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan;
import com.quatezo.enterprisemobilesecurity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryScanAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<HistoryScan> scans;
	public LayoutInflater inflater;

	class ViewHolder {
		public TextView title;
		public TextView content;
		public TextView time;

		public ViewHolder() {}
	}

	/**
	 * Shared by all rows. It prints hour and minute first, then a bar, then day, month and
	 * four-digit year.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm | dd/MM/yyyy");

	public HistoryScanAdapter(Context context, ArrayList<HistoryScan> scans) {
		this.context = context;
		this.scans = scans;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return scans.size();
	}

	@Override
	public Object getItem(int position) {
		return scans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_history_layout, null);
			ViewHolder holder = new ViewHolder();
			holder.title = convertView.findViewById(R.id.title);
			holder.content = convertView.findViewById(R.id.content);

			holder.time = convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}
		// Whether the view was just inflated or recycled, its tag holds the holder set at
		// inflation. Each field below is rewritten for the current position, so a recycled view
		// shows no stale data.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.title.setText(String.format(context.getString(R.string.detect_problem),
				scans.get(position).getTotalProblem()));
		viewHolder.content.setText(String.format(context.getString(R.string.total_file_scanned),
				scans.get(position).getTotalItemScanned()));
		viewHolder.time.setText(dateFormat.format(new Date(scans.get(position).getTime())));
		return convertView;
	}

}
