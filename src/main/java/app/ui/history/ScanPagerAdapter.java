/*
 * Backs a two-page pager: page 0 is the scan diary and page 1 is the message history, each with a
 * localized title. Both fragments are created once in the constructor and handed out by index.
 */
package app.ui.history;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.scan.MessageHistoryFragment;
import app.client.core.ui.scan.ScanDiaryFragment;

import com.quatezo.enterprisemobilesecurity.R;

import java.util.ArrayList;

public class ScanPagerAdapter extends FragmentPagerAdapter {

	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	public Context context;

	public ScanPagerAdapter(Context context, FragmentManager fm, int behavior) {
		super(fm, behavior);
		fragments.add(new ScanDiaryFragment());
		fragments.add(new MessageHistoryFragment());
		this.context = context;
	}

	@Override
	public int getCount() {
		// Fixed at 2 to match the two fragments added in the constructor.
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return context.getString(R.string.scan_diary);
			case 1:
				return context.getString(R.string.message_history);
			default:
				break;
		}
		// Positions outside 0 and 1 get an empty title.
		return "";
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
