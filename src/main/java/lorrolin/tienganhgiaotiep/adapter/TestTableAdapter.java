/*
 * Shows the test activity's table names as a list and gives the row at the activity's selected
 * position a shadow background. Each bind looks up the text view again because no holder is kept.
 * getPosition maps a name back to its index.
 */
package lorrolin.tienganhgiaotiep.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lorrolin.tienganhgiaotiep.R;
import lorrolin.tienganhgiaotiep.TestActivity;

public class TestTableAdapter extends BaseAdapter {

	TestActivity mTestActivity;
	boolean isEditing = false;

	public TestTableAdapter(TestActivity testActivity, Context context) {
		super();
		this.mTestActivity = testActivity;
	}

	@Override
	public int getCount() {
		return mTestActivity.getListTable().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(
					mTestActivity.getApplicationContext()).inflate(
					R.layout.test_menu_list_item, null);

		}

		// The transparent branch is needed so a recycled view does not keep another row's
		// highlight.
		if (position == mTestActivity.getPosSelected()) {
			convertView
					.setBackgroundResource(R.drawable.flick_r_kijicategoryshadow_on);
		} else
			convertView.setBackgroundColor(Color.TRANSPARENT);

		TextView txtTableName = (TextView) convertView
				.findViewById(R.id.favorite_list_item_word);
		String mTable = mTestActivity.getListTable().get(position);

		txtTableName.setText(mTable);

		return convertView;
	}

	/**
	 * Scans for the first entry equal to item. It returns 0 when nothing matches, which is the
	 * same result as a match on the first entry. The item must not be null.
	 */
	public int getPosition(String item) {
		for (int i = 0; i < mTestActivity.getListTable().size(); i++) {
			if (item.equals(mTestActivity.getListTable().get(i)))
				return i;
		}
		return 0;
	}
}
