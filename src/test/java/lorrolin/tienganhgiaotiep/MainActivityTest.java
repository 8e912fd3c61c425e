/*
 * Covers MainActivity's startup: the first launch copies the phrase database behind a progress
 * dialog and only then builds the four tabs, while a later launch with the database present builds
 * them at once. It also checks the daily reminder alarm and the notification it posts. Finally it
 * tests the double-back exit, whose window is two seconds. The background executor is paused or
 * replaced so each stage can be seen before and after its work runs.
 */
package lorrolin.tienganhgiaotiep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lorrolin.tienganhgiaotiep.config.ConfigLib;
import lorrolin.tienganhgiaotiep.services.AlarmManagerBroadcastReceiver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstLaunchCopiesTheDatabaseBehindTheProgressDialogThenBuildsTheTabs() {
		Context context = RuntimeEnvironment.getApplication();
		// a device with no text-to-speech engine to answer the start's data check
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The database is not yet in the databases folder, so the first-launch copy path is taken.
		assertFalse(context.getDatabasePath(ConfigLib.DATA_ASSET).exists());
		PausedExecutorService background = new PausedExecutorService();
		// Pausing background work keeps the copy from running, so the state while it is pending
		// can be observed.
		ShadowPausedAsyncTask.overrideExecutor(background);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// No tabs exist while the copy is pending.
		assertEquals(0, main.getTabWidget().getTabCount());
		// Runs the copy, then idling delivers its result to the main thread, which dismisses the
		// dialog and builds the tabs.
		background.runAll();
		App.idle();
		assertFalse(progress.isShowing());
		assertTrue(context.getDatabasePath(ConfigLib.DATA_ASSET).exists());
		TabWidget tabs = main.getTabWidget();
		// The expected tab labels in tab order: lesson, preview, bookmark, test.
		int[] labels = { R.string.label_tab_lesson, R.string.label_tab_preview, R.string.label_tab_bookmark, R.string.label_tab_test };
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(main.getString(labels[i]), ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.text_view_tab_title)).getText().toString());
			assertNotNull(((ImageView) tabs.getChildTabViewAt(i).findViewById(R.id.image_view_tab_icon)).getDrawable());
		}
		// The lesson tab is current after the build.
		assertTrue(main.getCurrentActivity() instanceof LessonActivity);

		// a later launch builds the tabs at once, with no task to wait for
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The paused executor is still installed and never run again, so these four tabs must come
		// without any background work.
		assertEquals(4, again.getTabWidget().getTabCount());
	}

	@Test
	public void launchSchedulesADailyReminderThatPostsANotificationOpeningTheApp() throws Exception {
		MainActivity main = App.launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm repeats daily and its PendingIntent targets the receiver.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(AlarmManagerBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Sends the PendingIntent directly instead of waiting a day; idling delivers the
		// broadcast.
		alarm.operation.send();
		App.idle();
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The notification carries the reminder text and opens MainActivity when tapped.
		assertEquals(main.getString(R.string.msg_study_reminder), notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinTwoSecondsExitsAndALaterBackAsksAgain() {
		MainActivity main = App.launch();
		FavoriteActivity bookmarks = App.tab(main, 2);
		// Back is pressed on the bookmark tab's activity, yet it is MainActivity that must finish.
		bookmarks.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		// 2100 ms is past the two-second window, so the next back must ask again instead of
		// exiting.
		App.later(2100);
		// Resetting ensures the next assertion sees a new toast, not the earlier one.
		ShadowToast.reset();
		bookmarks.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		bookmarks.onBackPressed();
		// A second back within the window finishes MainActivity.
		assertTrue(main.isFinishing());
	}
}
