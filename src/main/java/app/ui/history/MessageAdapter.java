/*
 * Supplies message history rows, reusing the scan history row layout to show each message's title,
 * HTML content and time. Holders are kept in row tags so recycled views skip the view lookups.
 * Rows are displayed but the list treats none of them as enabled.
 */
package app.ui.history;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.model.MessageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageAdapter extends BaseAdapter {

	public ArrayList<MessageItem> messages;
	public LayoutInflater inflater;

	class MessageViewHolder {
		public TextView title;
		public TextView content;
		public TextView time;

		public MessageViewHolder() {}
	}

	public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm | dd/MM/yyyy");

	public MessageAdapter(Context context, ArrayList<MessageItem> messages) {
		this.messages = messages;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_history_layout, null);
			MessageViewHolder holder = new MessageViewHolder();
			holder.title = convertView.findViewById(R.id.title);
			holder.content = convertView.findViewById(R.id.content);
			// Set once at inflation so that links in the HTML body respond to taps; a recycled
			// view keeps this setting.
			holder.content.setMovementMethod(LinkMovementMethod.getInstance());
			holder.time = convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}
		MessageViewHolder viewHolder = (MessageViewHolder) convertView.getTag();
		viewHolder.title.setText(messages.get(position).getTitle());
		// The content is parsed as HTML, so markup and links in the message appear formatted
		// rather than as raw tags.
		viewHolder.content.setText(Html.fromHtml(messages.get(position).getContent()));
		viewHolder.time.setText(dateFormat.format(new Date(messages.get(position).getTime())));
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
