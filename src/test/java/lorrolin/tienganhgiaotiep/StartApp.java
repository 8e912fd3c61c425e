/*
 * Prints what the first screen shows after App.launch(): each tab label, the topic the lesson tab
 * has selected, and every phrase row of that topic as "index. word = content". It asserts nothing;
 * all output goes to standard out.
 */
package lorrolin.tienganhgiaotiep;

import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric, the host here, through its first-run path
 * and prints what the first screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		MainActivity main = App.launch();
		TabWidget tabs = main.getTabWidget();
		StringBuilder labels = new StringBuilder("Tabs:");
		// Each label is read from the title text inside the tab's own view, giving a line such as
		// "Tabs: [a] [b]".
		for (int i = 0; i < tabs.getTabCount(); i++) {
			labels.append(" [").append(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.text_view_tab_title)).getText()).append(']');
		}
		System.out.println(labels);
		// The first tab's current activity is the lesson screen.
		LessonActivity lesson = (LessonActivity) main.getCurrentActivity();
		System.out.println("Topic: " + lesson.getListTable().get(lesson.getPosSelected()));
		ListView list = (ListView) lesson.findViewById(R.id.lesson_detail_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// App.row gives the row view for position i, and its three text views make one printed
			// line.
			android.view.View row = App.row(list, i);
			System.out.println(((TextView) row.findViewById(R.id.lesson_detail_item_index_txt)).getText() + ". "
					+ ((TextView) row.findViewById(R.id.lesson_detail_item_word_txt)).getText() + " = "
					+ ((TextView) row.findViewById(R.id.lesson_detail_item_content_txt)).getText());
		}
	}
}
