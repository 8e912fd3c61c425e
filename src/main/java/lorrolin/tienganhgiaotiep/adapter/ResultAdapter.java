/*
 * Lists the test results held by TestActivity, one row per ItemResult. A row's texts are red when
 * its result flag is false and black otherwise, and a star shows whether the row is bookmarked.
 * Row views are recycled through a ViewHolder in the view tag, and each newly created holder is
 * also appended to listHolders, which getViewHolder returns to callers. A star tap converts the
 * ItemResult to a Word, passes it to the activity through setPosUnbookmark, and starts a DBTask.
 * It then updates the activity's bookmark list and redraws.
 */
package lorrolin.tienganhgiaotiep.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrolin.tienganhgiaotiep.R;
import lorrolin.tienganhgiaotiep.TestActivity;
import lorrolin.tienganhgiaotiep.TestActivity.ItemResult;
import lorrolin.tienganhgiaotiep.config.ConfigLib;
import lorrolin.tienganhgiaotiep.db.entity.Word;
import lorrolin.tienganhgiaotiep.task.DBTask;

public class ResultAdapter extends BaseAdapter {

	/**
	 * Grows by one holder for each inflated row and is never cleared here. It therefore holds one
	 * entry per distinct row view created, not one per result.
	 */
	List<ViewHolder> listHolders = new ArrayList<ViewHolder>();
	TestActivity mTestActivity;

	/**
	 * The Context argument is not stored. Views are inflated from the activity's application
	 * context instead.
	 */
	public ResultAdapter(TestActivity testActivity, Context context) {
		super();
		this.mTestActivity = testActivity;
	}

	@Override
	public int getCount() {
		return mTestActivity.getListResultLesson().size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(
					mTestActivity.getApplicationContext()).inflate(
					R.layout.test_result_item, null);

			mHolder = new ViewHolder();

			mHolder.txtIndex = (TextView) convertView
					.findViewById(R.id.lesson_detail_item_index_txt);
			mHolder.txtWord = (TextView) convertView
					.findViewById(R.id.lesson_detail_item_word_txt);
			mHolder.txtContent = (TextView) convertView
					.findViewById(R.id.lesson_detail_item_content_txt);
			mHolder.txt2doc = (TextView) convertView
					.findViewById(R.id.lesson_detail_item_2doc);

			mHolder.btnBookmark = (ImageButton) convertView
					.findViewById(R.id.lesson_detail_item_bookmark);

			convertView.setTag(mHolder);
			listHolders.add(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final ItemResult itemResult = mTestActivity.getListResultLesson().get(
				position);

		// Both branches set all three colors, since a recycled row may still be red from a wrong
		// answer it showed earlier.
		if (!itemResult.result) {
			mHolder.txtWord.setTextColor(Color.RED);
			mHolder.txtContent.setTextColor(Color.RED);
			mHolder.txt2doc.setTextColor(Color.RED);
		} else {
			mHolder.txtWord.setTextColor(Color.BLACK);
			mHolder.txtContent.setTextColor(Color.BLACK);
			mHolder.txt2doc.setTextColor(Color.BLACK);
		}

		mHolder.txtIndex.setText(Integer.toString(position + 1));
		mHolder.txtWord.setText(itemResult.english);
		mHolder.txtContent.setText(itemResult.vietnamese);
		// The tag strings "0" and "1" mark an empty star and a filled star. The click handler
		// relies on the tag rather than the image.
		mHolder.btnBookmark
				.setImageResource(R.drawable.rate_star_small_off_holo_light);
		mHolder.btnBookmark.setTag("0");
		for (Word favoritWord : mTestActivity.getListBookmark()) {
			// A bookmark matches only when both the English and the Vietnamese text are equal. For
			// example, the same English phrase with a different translation shows an empty star.
			if (itemResult.english.equals(favoritWord.english)
					&& itemResult.vietnamese.equals(favoritWord.vietnamese)) {
				mHolder.btnBookmark
						.setImageResource(R.drawable.rate_star_small_on_holo_light);
				mHolder.btnBookmark.setTag("1");
				break;
			}
		}

		mHolder.btnBookmark.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new Word is built on each tap. The same conversion builds the Word that is
				// added to the bookmark list below.
				mTestActivity.setPosUnbookmark(ItemResultToWord(itemResult));
				// Any tag other than "0" takes the delete branch.
				if (!v.getTag().equals("0")) {
					// task 5 removes the bookmark; a later tap queues its own task behind it
					new DBTask<Word>(mTestActivity, ConfigLib.TYPE_DELETE_DATA_FAVORITE).execute();

					for (Word favoritWord : mTestActivity.getListBookmark()) {
						if (itemResult.english.equals(favoritWord.english)
								&& itemResult.vietnamese
										.equals(favoritWord.vietnamese)) {
							// The break right after remove keeps the for-each from continuing over
							// the modified list.
							mTestActivity.getListBookmark()
									.remove(favoritWord);
							((ImageButton) v)
									.setImageResource(R.drawable.rate_star_small_off_holo_light);
							break;
						}
					}

				} else {
					// task 3 inserts the bookmark
					new DBTask<Word>(mTestActivity, ConfigLib.TYPE_INSERT_FAVORITE).execute();

					// The bookmark list changes without waiting for the DBTask to finish, so the
					// redraw below already shows the new star.
					mTestActivity.getListBookmark().add(
							ItemResultToWord(itemResult));

					((ImageButton) v)
							.setImageResource(R.drawable.rate_star_small_on_holo_light);
				}
				// Rebinding recomputes every star and its tag from the activity's bookmark list.
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	public List<ViewHolder> getViewHolder() {
		return listHolders;
	}

	/**
	 * Copies each field of the result into a new Word, so a result row can be passed wherever a
	 * Word is expected.
	 */
	private Word ItemResultToWord(ItemResult result) {
		Word word = new Word();
		word.id = result.id;
		word.idphrases = result.idphrases;
		word.english = result.english;
		word.vietnamese = result.vietnamese;
		word.pathaudio = result.pathaudio;
		word.favorite = result.favorite;
		word.catalog = result.catalog;
		word.tag = result.tag;
		word.unsignvietnamese = result.unsignvietnamese;
		return word;
	}

	/**
	 * This holder is public so callers of getViewHolder can reach the row views. Its txt2doc field
	 * is recolored here but never given text.
	 */
	public class ViewHolder {
		public ImageButton btnBookmark;
		public TextView txtWord;
		public TextView txtContent;
		public TextView txt2doc;
		public TextView txtIndex;

	}

}
