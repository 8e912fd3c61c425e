/*
 * Backs an expandable list whose groups are the strings in mListGroup and whose children are the
 * Word lists stored in mListDataChild under those same strings. The getters hand out the live list
 * and map rather than copies, so the caller fills and clears them in place and the adapter reads
 * them on every call. For that reason, each string in mListGroup needs a list in the map before
 * the view asks for a count or a child. Group rows reuse test_menu_list_item and show only the
 * group text. Child rows reuse lesson_detail_item with the bookmark button hidden and show a
 * 1-based index, the English text and the Vietnamese text.
 */
package lorrolin.tienganhgiaotiep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorrolin.tienganhgiaotiep.LessonActivity;
import lorrolin.tienganhgiaotiep.R;
import lorrolin.tienganhgiaotiep.db.entity.Word;

/**
 * The search results of the lesson screen: a group for each topic with hits, and under it the hits,
 * which LessonActivity fills and clears.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Used only as the Context for inflating rows.
	 */
	private LessonActivity mLessonActivity;
	private List<String> mListGroup = new ArrayList<String>();
	/**
	 * Keyed by the group strings; each list holds that group's children in display order.
	 */
	private HashMap<String, List<Word>> mListDataChild = new HashMap<String, List<Word>>();

	public ExpandableListAdapter(LessonActivity lessonActivity) {
		this.mLessonActivity = lessonActivity;
	}

	public List<String> getListGroup() {
		return mListGroup;
	}

	public HashMap<String, List<Word>> getListDataChild() {
		return mListDataChild;
	}

	@Override
	public int getGroupCount() {
		return mListGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group name links the two collections: position 0 of mListGroup gives a key, and that
		// key's list size is the count.
		return mListDataChild.get(mListGroup.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mListGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mListDataChild.get(mListGroup.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they shift whenever the caller refills the lists; this is
		// why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled row, and passes no parent.
			convertView = LayoutInflater.from(mLessonActivity).inflate(R.layout.test_menu_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.favorite_list_item_word)).setText(mListGroup.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mLessonActivity).inflate(R.layout.lesson_detail_item, null);
			// The button is hidden once, at inflation; a recycled child row already has it hidden.
			convertView.findViewById(R.id.lesson_detail_item_bookmark).setVisibility(View.GONE);
		}
		// The index shown is childPosition + 1, so the second hit of a group reads "2".
		Word word = (Word) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.lesson_detail_item_index_txt)).setText(Integer.toString(childPosition + 1));
		((TextView) convertView.findViewById(R.id.lesson_detail_item_word_txt)).setText(word.english);
		((TextView) convertView.findViewById(R.id.lesson_detail_item_content_txt)).setText(word.vietnamese);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets a tap on a hit reach the list's child-click handling.
		return true;
	}
}
