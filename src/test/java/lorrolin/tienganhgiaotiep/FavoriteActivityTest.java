/*
 * Drives the bookmark tab of a launched MainActivity. Phrases are written straight into the
 * "favorite" table through WordDao, and the tab is left and reopened so it reloads them. Edit
 * mode, the row check boxes and the delete button with its confirmation are then exercised. Each
 * test checks both what the list shows and what is left in the table. It also checks that the
 * delete label switches between delete and delete all as rows are checked.
 */
package lorrolin.tienganhgiaotiep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import lorrolin.tienganhgiaotiep.db.dao.WordDao;
import lorrolin.tienganhgiaotiep.db.entity.Word;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
	private MainActivity main;
	private FavoriteActivity bookmarks;
	private ListView saved;

	@Before
	public void launch() {
		main = App.launch();
		// Tab index 2 is the bookmark tab; App.tab casts the current activity to the requested
		// type.
		bookmarks = App.tab(main, 2);
		saved = (ListView) bookmarks.findViewById(R.id.favorite_list);
	}

	/** Bookmarks the first three phrases, then comes back to the tab. */
	private void bookmarkThree() {
		WordDao dao = new WordDao(main);
		List<Word> phrases = dao.queryAllDataTest("chaohoi");
		for (int i = 0; i < 3; i++) {
			dao.insert("favorite", phrases.get(i));
		}
		// Switching to tab 0 and back to tab 2 gives the bookmark tab a chance to reload the rows
		// written behind its back.
		App.tab(main, 0);
		App.tab(main, 2);
	}

	private String deleteLabel() {
		return ((Button) bookmarks.findViewById(R.id.favorite_delete)).getText().toString();
	}

	private void check(int position) {
		// Each call draws the row afresh through the adapter, so the click lands on a new view
		// rather than one kept from an earlier call.
		App.row(saved, position).findViewById(R.id.favorite_list_item_checkbox).performClick();
	}

	/** Presses delete and confirms; returns what the confirmation asked. */
	private String confirmDelete() {
		App.click(bookmarks, R.id.favorite_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		String question = shadowOf(confirm).getMessage().toString();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		return question;
	}

	@Test
	public void listsTheBookmarksAndDeletesTheCheckedOnesAfterConfirming() {
		// Before anything is bookmarked, the no-data text is shown.
		assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.favorite_text_nodata).getVisibility());
		bookmarkThree();
		assertEquals(View.GONE, bookmarks.findViewById(R.id.favorite_text_nodata).getVisibility());
		assertEquals(3, saved.getAdapter().getCount());
		// Outside edit mode the check boxes are INVISIBLE: they keep their space but are not
		// shown.
		assertEquals(View.INVISIBLE, App.row(saved, 0).findViewById(R.id.favorite_list_item_checkbox).getVisibility());

		App.click(bookmarks, R.id.favorite_edit);
		// Edit mode shows the bar that holds the delete button.
		assertEquals(View.VISIBLE, ((View) bookmarks.findViewById(R.id.favorite_delete).getParent()).getVisibility());
		assertEquals(View.VISIBLE, App.row(saved, 0).findViewById(R.id.favorite_list_item_checkbox).getVisibility());
		check(1);
		// With one of three rows checked, the button reads plain delete, and the confirmation asks
		// about Delete.
		assertEquals(bookmarks.getString(R.string.label_delete), deleteLabel());
		assertEquals("Do you want to Delete?", confirmDelete());

		// The deletion must show in both the adapter count and the table, and the loop checks that
		// the removed bookmark is the phrase at row 1.
		assertEquals(2, saved.getAdapter().getCount());
		List<Word> left = new WordDao(main).queryAll("favorite");
		assertEquals(2, left.size());
		for (Word word : left) {
			assertFalse(word.english.equals("How are you?"));
		}
	}

	@Test
	public void deleteActsOnAllWhenNoneOrAllAreChecked() {
		bookmarkThree();
		App.click(bookmarks, R.id.favorite_edit);
		// With nothing checked the button reads delete all; two of three checked switches it to
		// delete; all three checked switches it back, so none and all both act on everything.
		assertEquals(bookmarks.getString(R.string.label_delete_all), deleteLabel());
		check(0);
		check(1);
		assertEquals(bookmarks.getString(R.string.label_delete), deleteLabel());
		check(2);
		assertEquals(bookmarks.getString(R.string.label_delete_all), deleteLabel());
		assertEquals("Do you want to Delete All?", confirmDelete());

		// After delete all, the table is empty, the no-data text returns and the delete bar is
		// hidden again.
		assertEquals(0, new WordDao(main).queryAll("favorite").size());
		assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.favorite_text_nodata).getVisibility());
		assertEquals(View.GONE, ((View) bookmarks.findViewById(R.id.favorite_delete).getParent()).getVisibility());

		// the selection goes with the deleted words: bookmarked again, none shows checked
		bookmarkThree();
		App.click(bookmarks, R.id.favorite_edit);
		// A freshly drawn row after re-bookmarking shows unchecked, so the earlier checks were not
		// carried over to the new rows.
		assertFalse(((CheckBox) App.row(saved, 0).findViewById(R.id.favorite_list_item_checkbox)).isChecked());
	}
}
