/*
 * Exercises the phrase preview tab (tab 1). Its list shows one side of each phrase of a topic, a
 * row click pops up the other side, a radio button swaps which side is listed, a random button
 * shuffles the rows, and the back row returns to the topic list. The star on a row adds the phrase
 * to the "favorite" rows in the database or removes it.
 */
package lorrolin.tienganhgiaotiep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorrolin.tienganhgiaotiep.db.dao.WordDao;
import lorrolin.tienganhgiaotiep.db.entity.Word;

@RunWith(RobolectricTestRunner.class)
public class TestListActivityTest {
	private TestListActivity preview;
	private ListView phrases;

	@Before
	public void launch() {
		preview = App.tab(App.launch(), 1);
		phrases = (ListView) preview.findViewById(R.id.lesson_detail_listview);
	}

	/**
	 * Text of the row at a position, built through App.row.
	 */
	private String shown(int position) {
		return ((TextView) App.row(phrases, position).findViewById(R.id.lesson_detail_item_txt)).getText().toString();
	}

	private List<String> shownRows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < phrases.getAdapter().getCount(); i++) {
			rows.add(shown(i));
		}
		return rows;
	}

	@Test
	public void showsATopicInEitherLanguageAndPopsUpTheOtherSide() {
		assertEquals("Hello!", shown(0));
		View row = App.row(phrases, 0);
		row.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("Xin chào!", ((TextView) ((ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString());

		((RadioGroup) preview.findViewById(R.id.testlist_radio_group)).check(R.id.testlist_meaning_rd);
		assertEquals("Xin chào!", shown(0));
		App.row(phrases, 0).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Hello!", ((TextView) ((ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString());

		List<String> before = shownRows();
		boolean reordered = false;
		// A shuffle can leave the order as it was, so it is tried up to 10 times; after every try
		// the same rows must remain, only reordered.
		for (int i = 0; i < 10 && !reordered; i++) {
			App.click(preview, R.id.test_lesson_random_btn);
			reordered = !shownRows().equals(before);
			assertEquals(new HashSet<String>(before), new HashSet<String>(shownRows()));
		}
		assertTrue(reordered);

		ListView topics = (ListView) preview.findViewById(R.id.test_list);
		App.click(preview, R.id.testlist_back_lnl);
		assertTrue(topics.isShown());
		// Picks topic 3; the topic list hides only after the posted work runs and 600 ms pass.
		topics.performItemClick(null, 3, 0);
		App.idle();
		App.later(600);
		assertFalse(topics.isShown());
		assertEquals("Where is the station?", shown(0));

		// a phrase row picked from the keyboard is no topic pick
		phrases.performItemClick(App.row(phrases, 4), 4, 0);
		App.idle();
		assertEquals("Where is the station?", shown(0));
	}

	@Test
	public void theStarAddsAndRemovesABookmark() {
		App.row(phrases, 2).findViewById(R.id.lesson_detail_item_bookmark).performClick();
		App.idle();
		assertEquals("Nice to meet you.", new WordDao(preview).queryAll("favorite").get(0).english);
		ImageButton star = (ImageButton) App.row(phrases, 2).findViewById(R.id.lesson_detail_item_bookmark);
		// The filled star drawable marks a saved row.
		assertEquals(R.drawable.btn_rating_important, shadowOf(star.getDrawable()).getCreatedFromResId());

		star.performClick();
		App.idle();
		// A second tap removes the bookmark, and the star turns empty again.
		assertEquals(0, new WordDao(preview).queryAll("favorite").size());
		star = (ImageButton) App.row(phrases, 2).findViewById(R.id.lesson_detail_item_bookmark);
		assertEquals(R.drawable.btn_rating_not_important, shadowOf(star.getDrawable()).getCreatedFromResId());

		// two stars tapped before the first write has run: both are saved
		App.tapStarsBeforeTheirWritesRun(phrases, 0, 1);
		List<Word> saved = new WordDao(preview).queryAll("favorite");
		assertEquals(2, saved.size());
		// Rows 0 and 1 give two distinct saved phrases.
		assertNotEquals(saved.get(0).english, saved.get(1).english);
	}
}
