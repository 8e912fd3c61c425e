/*
 * Shows the test-list activity's table names as a list and highlights the row at the activity's
 * selected position. The text view is looked up on every bind because no holder is used.
 * getPosition turns a name back into its list index.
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
import lorrolin.tienganhgiaotiep.TestListActivity;

public class TestListTableLessonAdapter extends BaseAdapter {

	TestListActivity mTestListActivity;
	boolean isEditing = false;

	public TestListTableLessonAdapter(TestListActivity testListActivity, Context context) {
		super();
		this.mTestListActivity = testListActivity;
	}

	@Override
	public int getCount() {
		return mTestListActivity.getListTable().size();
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
					mTestListActivity.getApplicationContext()).inflate(
					R.layout.test_menu_list_item, null);

		}

		// The else branch clears a highlight that a recycled view may carry from another position.
		if (position == mTestListActivity.getPosSelected()) {
			convertView
					.setBackgroundResource(R.drawable.flick_r_kijicategoryshadow_on);
		} else
			convertView.setBackgroundColor(Color.TRANSPARENT);

		TextView txtTableName = (TextView) convertView
				.findViewById(R.id.favorite_list_item_word);
		String mTable = mTestListActivity.getListTable().get(position);

		txtTableName.setText(mTable);

		return convertView;
	}

	/**
	 * Returns the first index whose name equals item, or 0 when none does, so an unknown name
	 * selects the first row. A null item would fail on the equals call.
	 */
	public int getPosition(String item) {
		for (int i = 0; i < mTestListActivity.getListTable().size(); i++) {
			if (item.equals(mTestListActivity.getListTable().get(i)))
				return i;
		}
		return 0;
	}
}
