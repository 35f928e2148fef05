/*
 * Supplies one warning row per detected issue, showing its title, message, detection time, an icon
 * and a coloured solve button. The icon depends on the issue type. For type 1 the path is used as
 * an installed package name, for type 0 as an archive file path, and any other type gets a
 * settings icon. Views are recycled through a holder kept in each row's tag.
 */
package app.ui.history;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;
import com.quatezo.enterprisemobilesecurity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IssueAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<Issue> issues;
	public LayoutInflater inflater;

	class IssueViewHolder {
		public TextView title;
		public TextView content;
		public TextView time;
		public TextView button;
		public ImageView icon;

		public IssueViewHolder() {}
	}

	public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm | dd/MM/yyyy");

	public IssueAdapter(Context context, ArrayList<Issue> issues) {
		this.context = context;
		this.issues = issues;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return issues.size();
	}

	@Override
	public Object getItem(int position) {
		return issues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_warning_layout, null);
			IssueViewHolder holder = new IssueViewHolder();
			holder.title = convertView.findViewById(R.id.title);
			holder.content = convertView.findViewById(R.id.content);
			holder.icon = convertView.findViewById(R.id.icon);
			holder.time = convertView.findViewById(R.id.time);
			holder.button = convertView.findViewById(R.id.bt_solve);
			convertView.setTag(holder);
		}
		// Every field is rewritten on each call because a recycled view still shows the previous
		// row's data.
		IssueViewHolder viewHolder = (IssueViewHolder) convertView.getTag();
		viewHolder.title.setText(issues.get(position).getTitle(context));
		viewHolder.content
				.setText(issues.get(position).getMessage(context));
		viewHolder.time.setText(dateFormat.format(new Date(issues.get(position).getTimeDetected())));
		// Type 1 passes the path to getApplicationIcon as a package name. If that package isn't
		// installed, or anything else throws, the generic bug icon is shown.
		if (issues.get(position).getType() == 1) {
			try {
				Drawable icon = context.getPackageManager()
						.getApplicationIcon(issues.get(position).getPath());
				viewHolder.icon.setImageDrawable(icon);
			} catch (Exception e) {
				viewHolder.icon.setImageResource(R.drawable.ic_file_bug);
			}
		} else if (issues.get(position).getType() == 0) {
			try {
				PackageManager pm = context.getPackageManager();
				// getPackageArchiveInfo returns null for an archive it cannot parse. The next line
				// then throws, and the catch shows the bug icon.
				PackageInfo info = pm.getPackageArchiveInfo(issues.get(position).getPath(), 0);
				// Both source paths are pointed at the archive so that loadIcon reads resources
				// from that file.
				info.applicationInfo.sourceDir = issues.get(position).getPath();
				info.applicationInfo.publicSourceDir = issues.get(position).getPath();
				Drawable icon = info.applicationInfo.loadIcon(pm);
				viewHolder.icon.setImageDrawable(icon);
			} catch (Exception ex) {
				viewHolder.icon.setImageResource(R.drawable.ic_file_bug);
			}
		} else {
			viewHolder.icon.setImageResource(R.drawable.ic_settings);
		}
		// Only PRIMARY risk gets the yellow circle. Every other risk level, including null, gets
		// red.
		if (issues.get(position).getRiskLevel() == Issue.Mode.PRIMARY) {
			viewHolder.button.setBackgroundResource(R.drawable.circle_yellow);
		} else {
			viewHolder.button.setBackgroundResource(R.drawable.circle_red);
		}
		return convertView;
	}

}
