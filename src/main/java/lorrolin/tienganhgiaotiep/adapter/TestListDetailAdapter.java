/*
 * Renders the test-list activity's Word list as numbered rows. Each row's single text shows either
 * the English or the Vietnamese side, depending on the radio id held in pIdRdChecked. Tapping a
 * row pops up a QuickAction holding the other side, so the answer stays hidden until asked for.
 * Rows reuse a Holder from the view tag, and each bind resets the star, its tag and the listeners.
 * A star tap runs in this order: setPosUnbookmark, a DBTask, a local update of the bookmark list,
 * then a redraw.
 */
package lorrolin.tienganhgiaotiep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorrolin.tienganhgiaotiep.MainActivity;
import lorrolin.tienganhgiaotiep.R;
import lorrolin.tienganhgiaotiep.TestListActivity;
import lorrolin.tienganhgiaotiep.config.ConfigLib;
import lorrolin.tienganhgiaotiep.db.entity.Word;
import lorrolin.tienganhgiaotiep.newquickaction.ActionItem;
import lorrolin.tienganhgiaotiep.newquickaction.QuickAction;
import lorrolin.tienganhgiaotiep.task.DBTask;

public class TestListDetailAdapter extends BaseAdapter
{
	/**
	 * These values go in the star button's tag to mark its state. The click handler reads this tag
	 * to choose between delete and insert.
	 */
	public static final String TAG_BOOKMARKED = "1";
	public static final String TAG_UN_BOOKMARK = "0";

	private TestListActivity mTestListActivity;

	public TestListDetailAdapter(TestListActivity testListActivity)
	{
		this.mTestListActivity = testListActivity;
	}

	@Override
	public int getCount()
	{
		return mTestListActivity.getListDetailLesson().size();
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
		final Holder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mTestListActivity).inflate(
					R.layout.testlist_detail_item, null);

			holder = new Holder();

			holder.txtIndex = (TextView) convertView
					.findViewById(R.id.lesson_detail_item_index_txt);
			holder.lnlSound = (LinearLayout) convertView
					.findViewById(R.id.lesson_detail_item_index_lnl);
			holder.txtWord = (TextView) convertView
					.findViewById(R.id.lesson_detail_item_txt);
			holder.btnBookmark = (ImageButton) convertView
					.findViewById(R.id.lesson_detail_item_bookmark);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}

		// The word is fetched before the listeners are created so each closure captures this row's
		// word.
		final Word wordItem = mTestListActivity.getListDetailLesson().get(
				position);
		convertView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new popup is built on each tap, holding a single action item that carries the
				// hidden side of the word.
				QuickAction quickAction = new QuickAction(mTestListActivity,
						LinearLayout.VERTICAL);
				System.out.println("--------baaaa-----------");

				// show the translation of the word displayed in the row
				if (mTestListActivity.pIdRdChecked == R.id.testlist_word_rd)
				{
					quickAction.addActionItem(new ActionItem(1,
							wordItem.vietnamese, null));
				} else
				{
					quickAction.addActionItem(new ActionItem(1,
							wordItem.english, null));
				}
				// The popup is anchored to the tapped row.
				quickAction.show(v);
			}
		});

		holder.txtIndex.setText(Integer.toString(position + 1));

		// When the word radio button is checked, the row shows English and the popup shows
		// Vietnamese. Any other checked id swaps the two sides.
		if (mTestListActivity.pIdRdChecked == R.id.testlist_word_rd)
		{
			holder.txtWord.setText(wordItem.english);
		} else
		{
			holder.txtWord.setText(wordItem.vietnamese);
		}

		// The star starts empty and turns filled on the first bookmark whose English text equals
		// this word's.
		holder.btnBookmark
				.setImageResource(R.drawable.btn_rating_not_important);
		holder.btnBookmark.setTag(TAG_UN_BOOKMARK);
		for (Word favoritWord : mTestListActivity.getListBookmark())
		{
			if (favoritWord.english.equals(wordItem.english)
					&& favoritWord.english.equals(wordItem.english))
			{
				holder.btnBookmark
						.setImageResource(R.drawable.btn_rating_important);
				holder.btnBookmark.setTag(TAG_BOOKMARKED);
				break;
			}
		}

		holder.btnBookmark.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				mTestListActivity.setPosUnbookmark(wordItem);
				if (!v.getTag().equals(TAG_UN_BOOKMARK))
				{
					// task 5 removes the bookmark; a later tap queues its own task behind it
					new DBTask<Word>(mTestListActivity, ConfigLib.TYPE_DELETE_DATA_FAVORITE).execute();

					for (Word favoritWord : mTestListActivity
							.getListBookmark())
					{
						// Removal compares English text only, the same key used to draw the star.
						if (favoritWord.english.equals(wordItem.english))
						{
							mTestListActivity.getListBookmark().remove(
									favoritWord);
							((ImageButton) v)
									.setImageResource(R.drawable.btn_rating_not_important);
							break;
						}
					}

				} else
				{
					// task 3 inserts the bookmark
					new DBTask<Word>(mTestListActivity, ConfigLib.TYPE_INSERT_FAVORITE).execute();

					// The local list changes right after execute, without waiting for the task, so
					// the redraw below shows a filled star.
					mTestListActivity.getListBookmark().add(wordItem);

					((ImageButton) v)
							.setImageResource(R.drawable.btn_rating_important);
				}
				// Redrawing recomputes every row's star and tag from the bookmark list.
				notifyDataSetChanged();

			}
		});

		// Sound goes through the parent activity, which must be a MainActivity for this cast to
		// hold.
		holder.lnlSound.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((MainActivity) mTestListActivity.getParent())
						.speakOut(wordItem.pathaudio);
			}
		});

		return convertView;
	}

	/**
	 * Holds the view references for one row, filled once when that row is inflated.
	 */
	class Holder
	{
		public ImageButton btnBookmark;
		public LinearLayout lnlSound;
		public TextView txtWord;
		public TextView txtIndex;

	}
}
