/*
 * Renders each Word in the lesson activity's detail list as a numbered row with English text,
 * Vietnamese text, a bookmark star and a sound area. The word list, the bookmarks and the
 * highlighted position are read from LessonActivity on every call. Row views are recycled through
 * a Holder stored as the view tag, so each bind resets the background, star image, star tag and
 * listeners. A row tap stores its position in posLooking and redraws. A star tap hands the word to
 * the activity, starts a DBTask, then updates the in-memory bookmark list and redraws.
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

import lorrolin.tienganhgiaotiep.LessonActivity;
import lorrolin.tienganhgiaotiep.MainActivity;
import lorrolin.tienganhgiaotiep.R;
import lorrolin.tienganhgiaotiep.config.ConfigLib;
import lorrolin.tienganhgiaotiep.db.entity.Word;
import lorrolin.tienganhgiaotiep.task.DBTask;

public class LessonDetailAdapter extends BaseAdapter
{
	/**
	 * These values go in the star button's tag to record whether the row shows a bookmarked word.
	 * The click handler reads the tag, not the image, to choose between delete and insert.
	 */
	public static final String TAG_BOOKMARKED = "1";
	public static final String TAG_UN_BOOKMARK = "0";

	private LessonActivity mLessonActivity;

	public LessonDetailAdapter(LessonActivity lessonActivity)
	{
		this.mLessonActivity = lessonActivity;
	}

	@Override
	public int getCount()
	{
		// The count follows the activity's list when this is called, so the activity must call
		// notifyDataSetChanged after it replaces or resizes that list.
		return mLessonActivity.getListDetailLesson().size();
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final Holder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mLessonActivity).inflate(
					R.layout.lesson_detail_item, null);

			holder = new Holder();

			holder.txtIndex = (TextView) convertView
					.findViewById(R.id.lesson_detail_item_index_txt);
			holder.lnlSound = (LinearLayout) convertView
					.findViewById(R.id.lesson_detail_item_index_lnl);
			holder.txtEnglish = (TextView) convertView
					.findViewById(R.id.lesson_detail_item_word_txt);
			holder.txtVietnamses = (TextView) convertView
					.findViewById(R.id.lesson_detail_item_content_txt);
			holder.btnBookmark = (ImageButton) convertView
					.findViewById(R.id.lesson_detail_item_bookmark);
			// Caching the holder on the view lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}

		// The listener is attached again on every bind because a recycled view would otherwise
		// keep a closure over the position it showed before.
		convertView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				mLessonActivity.posLooking = position;
				notifyDataSetChanged();
			}
		});

		// Only the row whose index equals posLooking gets the pressed background. The else branch
		// clears a highlight that a recycled view may carry from another position.
		if (mLessonActivity.posLooking == position)
		{
			convertView
					.setBackgroundResource(R.drawable.abs__btn_cab_done_pressed_holo_dark);
		} else
		{
			convertView.setBackgroundResource(android.R.color.transparent);
		}

		final Word wordItem = mLessonActivity.getListDetailLesson()
				.get(position);

		// The shown index is one-based, so position 0 displays "1".
		holder.txtIndex.setText(Integer.toString(position + 1));

		holder.txtEnglish.setText(wordItem.english);
		
		holder.txtVietnamses.setText(wordItem.vietnamese);
	

		// The row starts as not bookmarked and switches to bookmarked on the first bookmark whose
		// English text equals this word's. Matching is by text, not by id.
		holder.btnBookmark
				.setImageResource(R.drawable.btn_rating_not_important);
		holder.btnBookmark.setTag(TAG_UN_BOOKMARK);
		for (Word favoritWord : mLessonActivity.getListBookmark())
		{
			if (wordItem.english.equals(favoritWord.english)
					&& wordItem.english.equals(favoritWord.english))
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
				// The word must be set on the activity before the DBTask starts, because the task
				// is built only from the activity and a type constant.
				mLessonActivity.setPosUnbookmark(wordItem);
				// Any tag other than the not-bookmarked value takes the delete branch.
				if (!v.getTag().equals(TAG_UN_BOOKMARK))
				{
					// task 5 removes the bookmark; a later tap queues its own task behind it
					new DBTask<Word>(mLessonActivity, ConfigLib.TYPE_DELETE_DATA_FAVORITE).execute();

					// The break right after remove stops the for-each from advancing its iterator
					// over a list that has just changed.
					for (Word favoritWord : mLessonActivity.getListBookmark())
					{
						if (wordItem.english.equals(favoritWord.english)
								&& wordItem.english
										.equals(favoritWord.english))
						{
							mLessonActivity.getListBookmark().remove(
									favoritWord);
							((ImageButton) v)
									.setImageResource(R.drawable.btn_rating_not_important);
							break;
						}
					}

				} else
				{
					// task 3 inserts the bookmark
					new DBTask<Word>(mLessonActivity, ConfigLib.TYPE_INSERT_FAVORITE).execute();

					// The local list is updated right after execute, without waiting for the task,
					// so the star reflects the tap at once.
					mLessonActivity.getListBookmark().add(wordItem);

					((ImageButton) v)
							.setImageResource(R.drawable.btn_rating_important);
				}
				// Redrawing rebinds the rows, which recomputes each star and its tag from the
				// updated bookmark list.
				notifyDataSetChanged();

			}
		});

		// Sound plays through the parent activity, so LessonActivity must be hosted inside a
		// MainActivity for this cast to hold. The word's pathaudio is passed to speakOut.
		holder.lnlSound.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((MainActivity) mLessonActivity.getParent())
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
		public TextView txtEnglish;
		public TextView txtVietnamses;
		public TextView txtIndex;

	}
}
