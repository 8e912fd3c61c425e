/*
 * Exercises the test tab (tab 3) of MainActivity: a four-choice test and a typed-answer test over
 * a five-phrase topic. The helpers find which phrase is on screen by matching the shown side
 * against the database rows of a tag, pick the right or a wrong choice, and type an answer. Scores
 * read as right/answered/percent, e.g. "1/2/50%". A timed-out question counts as wrong, and the
 * end dialog shows the right and wrong counts.
 */
package lorrolin.tienganhgiaotiep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorrolin.tienganhgiaotiep.db.dao.WordDao;
import lorrolin.tienganhgiaotiep.db.entity.Word;
import lorrolin.tienganhgiaotiep.utils.AccentRemover;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	private MainActivity main;
	private TestActivity test;
	/**
	 * The four answer choices of the current question.
	 */
	private ListView choices;

	@Before
	public void launch() {
		main = App.launch();
		test = App.tab(main, 3);
		choices = (ListView) test.findViewById(R.id.test_result_listview);
	}

	private String text(int id) {
		return ((TextView) test.findViewById(id)).getText().toString();
	}

	/** The phrase on screen: the test shows one side of it, up to any part in parentheses. */
	private Word current(String tag, boolean answerInEnglish) {
		// Scans every phrase of the tag, because the screen shows only one side of a phrase and
		// gives no index.
		for (Word word : new WordDao(test).queryAllDataTest(tag)) {
			String shown = answerInEnglish ? word.vietnamese : word.english;
			// The shown text stops before any "(", so only that part is compared; with
			// answerInEnglish true the Vietnamese side is the one on screen.
			if (shown.split("\\(")[0].equals(text(R.id.test_lesson_word))) {
				return word;
			}
		}
		// No phrase matches: fail here instead of returning null.
		throw new AssertionError("no phrase shows as " + text(R.id.test_lesson_word));
	}

	private void choose(boolean right) {
		String answer = current("chaohoi", true).english;
		for (int i = 0; i < 4; i++) {
			View choice = App.row(choices, i);
			// With right true this clicks the row equal to the answer; with right false, the first
			// row that differs. If no row fits, nothing is clicked.
			if (((TextView) choice.findViewById(R.id.test_result_item_txt)).getText().toString().equals(answer) == right) {
				choice.performClick();
				// Runs the work the click posted, so the score is up to date.
				App.idle();
				return;
			}
		}
	}

	private int resultBackground() {
		// The resource the result box's background was made from tells green from red.
		return shadowOf(test.findViewById(R.id.test_lesson_result_txt).getBackground()).getCreatedFromResId();
	}

	private void answerTyped(String answer) {
		((EditText) test.findViewById(R.id.test_lesson_input_edt)).setText(answer);
		App.click(test, R.id.test_lesson_accept_btn);
	}

	@Test
	public void fourAnswerTestCountsRightWrongAndTimeoutThenListsTheResults() {
		assertEquals("Chào hỏi", text(R.id.test_lesson_title));
		assertEquals("5", text(R.id.test_lesson_title_size));
		App.pickTopic(test, 0, false, true);
		assertEquals(View.VISIBLE, test.findViewById(R.id.test_lesson_start_btn).getVisibility());
		App.click(test, R.id.test_lesson_start_btn);
		App.later(1);
		assertEquals("00:10", text(R.id.test_lesson_count_down_txt));
		String answer = current("chaohoi", true).english;
		int matching = 0;
		for (int i = 0; i < 4; i++) {
			// Rows are lettered A to D in order, and exactly one of them holds the right answer.
			assertEquals(String.valueOf((char) ('A' + i)), ((TextView) App.row(choices, i).findViewById(R.id.test_result_index_item_txt)).getText().toString());
			matching += ((TextView) App.row(choices, i).findViewById(R.id.test_result_item_txt)).getText().toString().equals(answer) ? 1 : 0;
		}
		assertEquals(1, matching);

		choose(true);
		assertEquals("1/1/100%", text(R.id.test_lesson_result_txt));
		assertEquals(R.drawable.btn_green_h, resultBackground());
		choose(false);
		assertEquals("1/2/50%", text(R.id.test_lesson_result_txt));
		// A wrong answer turns the box red, and the score becomes one right of two.
		assertEquals(R.drawable.bg_test_result_red, resultBackground());
		// 10.1 seconds passes the 10-second countdown, so the question times out and counts as
		// wrong: 1/3/33%.
		App.later(10100);
		assertEquals("1/3/33%", text(R.id.test_lesson_result_txt));
		choose(true);
		// The fifth answer ends the test with 3 right and 2 wrong.
		choose(true);

		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("3", ((TextView) done.findViewById(R.id.test_result_true)).getText().toString());
		assertEquals("2", ((TextView) done.findViewById(R.id.test_result_false)).getText().toString());
		done.findViewById(R.id.test_result_detail_btn).performClick();
		App.idle();
		ListView results = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// Keeps the first shown dialog that holds the result list; dialogs without it give
			// null and are passed over.
			results = results != null ? results : (ListView) shown.findViewById(R.id.test_result_lesson_listview);
		}
		assertTrue(results.isShown());
		assertEquals(5, results.getAdapter().getCount());
		View wrong = App.row(results, 1);
		// Row 1 is the second phrase, answered wrong, so it is red; row 0 was answered right and
		// stays black.
		assertEquals(Color.RED, ((TextView) wrong.findViewById(R.id.lesson_detail_item_word_txt)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) App.row(results, 0).findViewById(R.id.lesson_detail_item_word_txt)).getCurrentTextColor());

		wrong.findViewById(R.id.lesson_detail_item_bookmark).performClick();
		App.idle();
		List<Word> saved = new WordDao(test).queryAll("favorite");
		// The starred phrase is the only favorite, so it sits at index 0.
		assertEquals(((TextView) wrong.findViewById(R.id.lesson_detail_item_word_txt)).getText().toString(), saved.get(0).english);
		// The row is fetched again so the star shows the state after the write.
		ImageButton star = (ImageButton) App.row(results, 1).findViewById(R.id.lesson_detail_item_bookmark);
		assertEquals(R.drawable.rate_star_small_on_holo_light, shadowOf(star.getDrawable()).getCreatedFromResId());

		// two more stars before either write has run, then one taken off again: the others stay
		App.tapStarsBeforeTheirWritesRun(results, 0, 2);
		// Rows 0 and 2, added to the row 1 saved before, make three; tapping row 0 again removes
		// only that one.
		assertEquals(3, new WordDao(test).queryAll("favorite").size());
		App.tapStarsBeforeTheirWritesRun(results, 0);
		assertEquals(2, new WordDao(test).queryAll("favorite").size());
	}

	@Test
	public void aLessonPickedMidTestWaitsForStartThroughAPause() {
		App.pickTopic(test, 0, false, true);
		App.click(test, R.id.test_lesson_start_btn);
		// Picks topic 1 while the test of topic 0 is running.
		App.pickTopic(test, 1, false, true);
		App.tab(main, 0);
		// Leaving the tab and coming back pauses and resumes the test activity.
		App.tab(main, 3);
		App.later(10100);
		// After 10.1 seconds no timeout was counted, so the new lesson waits for start instead of
		// running.
		assertEquals("0/0", text(R.id.test_lesson_result_txt));
	}

	@Test
	public void typedTestChecksTheAnswerGivesHintsResetsAndEnds() {
		App.pickTopic(test, 0, true, true);
		assertEquals(View.VISIBLE, test.findViewById(R.id.test_lesson_input_result_lnl).getVisibility());
		Word word = current("chaohoi", true);
		App.click(test, R.id.test_lesson_hint_btn);
		// The hint fills the input's hint with the expected English answer.
		assertEquals(word.english, ((EditText) test.findViewById(R.id.test_lesson_input_edt)).getHint().toString());
		answerTyped(word.english);
		assertEquals("1/1/100%", text(R.id.test_lesson_result_txt));

		EditText input = (EditText) test.findViewById(R.id.test_lesson_input_edt);
		input.setText("no idea");
		// The keyboard's done action submits the answer just as the accept button does.
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		App.idle();
		assertEquals("1/2/50%", text(R.id.test_lesson_result_txt));
		assertEquals(R.drawable.bg_test_result_red, resultBackground());

		App.click(test, R.id.test_lesson_reset_btn);
		// App.answerStartDialog answers the dialog that reset raises, after which the score is
		// back to 0/0.
		App.answerStartDialog(true, true);
		assertEquals("0/0", text(R.id.test_lesson_result_txt));
		for (int i = 0; i < 5; i++) {
			// Four right answers, then one wrong one, which ends the test.
			answerTyped(i < 4 ? current("chaohoi", true).english : "no idea");
		}
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals("4", ((TextView) done.findViewById(R.id.test_result_true)).getText().toString());
		assertEquals("1", ((TextView) done.findViewById(R.id.test_result_false)).getText().toString());
	}

	@Test
	public void typedAnswerIgnoresAccentsCasePunctuationAndTheParenthesizedPart() {
		App.pickTopic(test, 1, true, false);
		for (int i = 0; i < 5; i++) {
			String meaning = current("camonvaxinloi", false).vietnamese.split("\\(")[0];
			// The meaning is typed without its parenthesized part, accents, or the marks . ? !,
			// and in upper case; all five still count as right.
			answerTyped(AccentRemover.removeAccent(meaning).replace(".", "").replace("?", "").replace("!", "").toUpperCase());
		}
		assertEquals("5/5/100%", text(R.id.test_lesson_result_txt));
	}
}
