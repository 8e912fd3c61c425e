/*
 * Shows the lesson activity's table names as a list and gives the row at the activity's selected
 * position a shadow background. No holder is used, so the text view is looked up on each bind.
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

import lorrolin.tienganhgiaotiep.LessonActivity;
import lorrolin.tienganhgiaotiep.R;

public class TableLessonAdapter extends BaseAdapter
{

	LessonActivity mLessonActivity;
	boolean isEditing = false;

	public TableLessonAdapter(LessonActivity lessonActivity, Context context)
	{
		super();
		this.mLessonActivity = lessonActivity;
	}

	@Override
	public int getCount()
	{
		return mLessonActivity.getListTable().size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			convertView = LayoutInflater.from(
					mLessonActivity.getApplicationContext()).inflate(
					R.layout.test_menu_list_item, null);

		}

		// The else branch resets recycled views that were highlighted for another position.
		if (position == mLessonActivity.getPosSelected())
		{
			convertView.setBackgroundResource(R.drawable.flick_r_kijicategoryshadow_on);
		} else
			convertView.setBackgroundColor(Color.TRANSPARENT);

		TextView txtTableName = (TextView) convertView
				.findViewById(R.id.favorite_list_item_word);
		String mTable = mLessonActivity.getListTable().get(position);

		txtTableName.setText(mTable);

		return convertView;
	}

	/**
	 * Scans the list with equals and returns the first matching index. When no name matches it
	 * returns 0, so an unknown name maps to the first row. The item must not be null, because
	 * equals is called on it.
	 */
	public int getPosition(String item) {
		for(int i = 0 ; i < mLessonActivity.getListTable().size();i++){
			if(item.equals(mLessonActivity.getListTable().get(i)))
				return i;
		}
		return 0;
	}

}
