/*
 * Exercises the lesson tab: the topic menu, a topic's phrase list with its highlight of the
 * looked-at row and its shuffle, accent-insensitive search through the expandable hit list, the
 * bookmark star, and playing a phrase's clip. State is read from views drawn afresh through
 * adapters and from LessonActivity's getListDetailLesson, posLooking and getPosSelected.
 * App.launch runs background tasks inline. Two tests swap the AsyncTask executor to control when
 * background work runs: one to type during a running search, one to tap two stars before either
 * write runs.
 */
package lorrolin.tienganhgiaotiep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lorrolin.tienganhgiaotiep.db.dao.WordDao;
import lorrolin.tienganhgiaotiep.db.entity.Word;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {
	private MainActivity main;
	private LessonActivity lesson;
	private ListView phrases;
	private ListView topics;

	@Before
	public void launch() {
		main = App.launch();
		// Right after launch, the current tab is the lesson tab.
		lesson = (LessonActivity) main.getCurrentActivity();
		phrases = (ListView) lesson.findViewById(R.id.lesson_detail_listview);
		topics = (ListView) lesson.findViewById(R.id.test_list);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int background(View row) {
		// Backgrounds are compared by the resource id they were created from; a row with no
		// background gives 0, which matches no drawable id.
		return row.getBackground() == null ? 0 : shadowOf(row.getBackground()).getCreatedFromResId();
	}

	@Test
	public void topicMenuRowsMarkingShuffleAndBackView() {
		assertTrue(topics.isShown());
		assertEquals(4, topics.getAdapter().getCount());
		assertEquals("Chào hỏi", text(App.row(topics, 0), R.id.favorite_list_item_word));
		// At start the first topic row carries the highlight.
		assertEquals(R.drawable.flick_r_kijicategoryshadow_on, background(App.row(topics, 0)));

		topics.performItemClick(null, 2, 0);
		App.idle();
		// Advancing the looper 600 ms lets delayed main-thread work run before the menu is checked
		// as hidden.
		App.later(600);
		assertFalse(topics.isShown());
		assertEquals(R.drawable.flick_r_kijicategoryshadow_on, background(App.row(topics, 2)));
		// The highlight moves to the picked topic and leaves row 0.
		assertNotEquals(R.drawable.flick_r_kijicategoryshadow_on, background(App.row(topics, 0)));
		View first = App.row(phrases, 0);
		assertEquals("1", text(first, R.id.lesson_detail_item_index_txt));
		assertEquals("How much is this?", text(first, R.id.lesson_detail_item_word_txt));
		assertEquals("Cái này giá bao nhiêu?", text(first, R.id.lesson_detail_item_content_txt));

		App.row(phrases, 3).performClick();
		// Tapping row 3 marks it as the looked-at phrase with the pressed background.
		assertEquals(R.drawable.abs__btn_cab_done_pressed_holo_dark, background(App.row(phrases, 3)));
		List<String> before = englishOf(lesson.getListDetailLesson());
		boolean reordered = false;
		for (int i = 0; i < 10; i++) {
			App.click(lesson, R.id.test_lesson_random_btn);
			List<String> after = englishOf(lesson.getListDetailLesson());
			reordered |= !after.equals(before);
			assertTrue(after.containsAll(before));
			assertEquals("I'll take it.", after.get(lesson.posLooking));
			assertEquals(R.drawable.abs__btn_cab_done_pressed_holo_dark, background(App.row(phrases, lesson.posLooking)));
		}
		assertTrue(reordered);

		App.click(lesson, R.id.lesson_back_lnl);
		// Back from the phrase list returns to the topic menu.
		assertTrue(topics.isShown());
	}

	private static List<String> englishOf(List<Word> words) {
		List<String> english = new ArrayList<String>();
		for (Word word : words) {
			english.add(word.english);
		}
		return english;
	}

	private ExpandableListView search(String typed) {
		// Opens the search field; setting its text starts the search, and idling lets the results
		// reach the list.
		App.click(lesson, R.id.lesson_search_btn);
		((EditText) lesson.findViewById(R.id.lesson_header_search)).setText(typed);
		App.idle();
		return (ExpandableListView) lesson.findViewById(R.id.lesson_expandable_listsearh);
	}

	private void tapHit(ExpandableListView hits, int group, int child) {
		// performItemClick takes a flat position, so the (group, child) pair is packed and then
		// flattened; a freshly drawn child row is passed as the clicked view.
		int flat = hits.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		hits.performItemClick(hits.getExpandableListAdapter().getChildView(group, child, false, null, hits), flat, 0);
		App.idle();
	}

	@Test
	public void searchWithOrWithoutAccentsListsHitsByTopicAndOpensTheTappedOne() {
		// Typed without accents, "xin loi" still finds one topic with two hits, and that group
		// opens expanded.
		ExpandableListView hits = search("xin loi");
		assertEquals(View.VISIBLE, hits.getVisibility());
		assertEquals(View.GONE, lesson.findViewById(R.id.lesson_header_funtion).getVisibility());
		assertEquals(1, hits.getExpandableListAdapter().getGroupCount());
		assertEquals("Cảm ơn và xin lỗi", hits.getExpandableListAdapter().getGroup(0));
		assertEquals(2, hits.getExpandableListAdapter().getChildrenCount(0));
		assertTrue(hits.isGroupExpanded(0));

		((EditText) lesson.findViewById(R.id.lesson_header_search)).setText("lỗi");
		App.idle();
		// Typing with accents, "lỗi" gives the same two hits.
		assertEquals(2, hits.getExpandableListAdapter().getChildrenCount(0));
		// Tapping the second hit closes the search, selects topic 1 and points posLooking at
		// "Excuse me.".
		tapHit(hits, 0, 1);

		assertEquals(View.GONE, lesson.findViewById(R.id.lesson_header_search).getVisibility());
		assertEquals(View.GONE, hits.getVisibility());
		assertEquals(1, lesson.getPosSelected());
		assertEquals("Excuse me.", lesson.getListDetailLesson().get(lesson.posLooking).english);

		search("hello");
		lesson.onBackPressed();
		// Back while searching only closes the search field; no exit toast appears.
		assertEquals(View.GONE, lesson.findViewById(R.id.lesson_header_search).getVisibility());
		assertEquals(null, ShadowToast.getLatestToast());
	}

	@Test
	public void aKeystrokeDuringASearchLeavesOnlyTheNewSearchsHits() {
		// Background tasks are queued here instead of run, so the loop below can run them one by
		// one while a keystroke lands mid-search.
		List<Runnable> background = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// A single letter like "o" hits several topics, so the search runs more than one query.
		ExpandableListView hits = search("o");
		PrintStream out = System.out;
		// the search prints each topic's query; the next keystroke lands right after the first one
		System.setOut(new PrintStream(out) {
			private boolean typed;

			@Override
			public void println(String line) {
				super.println(line);
				if (line.startsWith("cursor") && !typed) {
					typed = true;
					((EditText) lesson.findViewById(R.id.lesson_header_search)).setText("xin loi");
					// Clears the current thread's interrupt status before the run goes on.
					Thread.interrupted();
				}
			}
		});
		try {
			// Runs queued tasks, including any queued while running, until none are left.
			while (!background.isEmpty()) {
				background.remove(0).run();
			}
		} finally {
			// Restores System.out even if a task throws.
			System.setOut(out);
		}
		App.idle();
		// Only the later search's hits remain; the interrupted "o" search must not add its groups.
		assertEquals(1, hits.getExpandableListAdapter().getGroupCount());
		assertEquals("Cảm ơn và xin lỗi", hits.getExpandableListAdapter().getGroup(0));
	}

	@Test
	public void everySearchTopicMapsBackToItsOwnKey() {
		// One query per topic, in topic order. Tapping the first hit must select that topic's
		// index and load phrases whose tag is that topic's entry in table_phrase_sqplite.
		String[] typed = { "chao", "cam on", "dat qua", "duong" };
		for (int topic = 0; topic < typed.length; topic++) {
			tapHit(search(typed[topic]), 0, 0);
			assertEquals(topic, lesson.getPosSelected());
			assertEquals(lesson.getResources().getStringArray(R.array.table_phrase_sqplite)[topic], lesson.getListDetailLesson().get(0).tag);
		}
	}

	private int star(int position) {
		ImageButton star = (ImageButton) App.row(phrases, position).findViewById(R.id.lesson_detail_item_bookmark);
		// Identifies which star drawable the button shows by the resource id it was created from.
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theStarAddsAndRemovesABookmark() {
		View row = App.row(phrases, 0);
		row.findViewById(R.id.lesson_detail_item_bookmark).performClick();
		App.idle();
		List<Word> saved = new WordDao(lesson).queryAll("favorite");
		assertEquals(1, saved.size());
		// The first tap bookmarks row 0, "Hello!", and the star switches to the filled drawable.
		assertEquals("Hello!", saved.get(0).english);
		assertEquals(R.drawable.btn_rating_important, star(0));

		App.row(phrases, 0).findViewById(R.id.lesson_detail_item_bookmark).performClick();
		App.idle();
		// A second tap on the same star removes the bookmark and restores the empty star.
		assertEquals(0, new WordDao(lesson).queryAll("favorite").size());
		assertEquals(R.drawable.btn_rating_not_important, star(0));

		// two stars tapped before the first write has run: both are saved
		App.tapStarsBeforeTheirWritesRun(phrases, 1, 2);
		// Two taps before either write runs must still give two distinct bookmarks.
		saved = new WordDao(lesson).queryAll("favorite");
		assertEquals(2, saved.size());
		assertNotEquals(saved.get(0).english, saved.get(1).english);
	}

	@Test
	public void tappingARowNumberPlaysItsClip() throws Exception {
		// Every media source reports a 1000 ms length and no preparation delay, so playback can
		// start under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		App.row(phrases, 1).findViewById(R.id.lesson_detail_item_index_lnl).performClick();
		// The player is a private field of MainActivity, so it is read through reflection.
		Field player = MainActivity.class.getDeclaredField("mMediaPlayer");
		player.setAccessible(true);
		assertTrue(((MediaPlayer) player.get(main)).isPlaying());
	}
}
