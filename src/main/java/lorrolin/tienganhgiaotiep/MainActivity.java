/*
 * Sets the interface locale from a saved language choice, then builds four tabs that each host
 * their own activity. On the first launch the tabs are built only after a background database
 * check finishes behind a progress dialog. It also schedules a repeating alarm, asks for a
 * text-to-speech data check, and requires two BACK presses within two seconds to leave. A reusable
 * settings dialog edits the test speed and the language and opens market pages or an email
 * chooser; a new language is saved and the activity restarts so onCreate applies it. speakOut
 * plays asset sound files through one shared MediaPlayer.
 */
package lorrolin.tienganhgiaotiep;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import lorrolin.tienganhgiaotiep.db.entity.Word;
import lorrolin.tienganhgiaotiep.services.AlarmManagerBroadcastReceiver;
import lorrolin.tienganhgiaotiep.ui.EasyDialog;
import lorrolin.tienganhgiaotiep.utils.MasterDatabaseUtil;
import lorrolin.tienganhgiaotiep.utils.PreferencesUtil;
import lorrolin.tienganhgiaotiep.utils.Utility;

public class MainActivity extends TabActivity implements View.OnClickListener {
	private static final String TAG_LESSON = "tab_lesson";
	private static final String TAG_PREVIEW = "tab2_preview";
	private static final String TAG_BOOKMARK = "tab3_bookmark";
	private static final String TAG_TEST = "tab4_test";

	/**
	 * These codes are saved under KEY_LANGUAGE and passed to Locale; "vn" is also compared against
	 * the current locale's language code when the settings dialog picks its label.
	 */
	private static String LANGUAGE_EN = "en_us";
	private static String LANGUAGE_VN = "vn";
	public static Word sWordTranfer;
	private static final int SPEED_DEFAULT = 10;
	private MediaPlayer mMediaPlayer;
	private Dialog mDialogSetting;
	TabHost mTabHost;
	/**
	 * Set by the first BACK press and cleared by a delayed task 2000 ms later; only a press while
	 * it is true leaves the activity.
	 */
	private boolean doubleBackToExitPressedOnce;
	private AlarmManagerBroadcastReceiver alarm;
	private ProgressDialog progress;
	private static final int CHECK_TTS_DATA = 291;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// language
		String language = PreferencesUtil.getString(this,"KEY_LANGUAGE") == null ? LANGUAGE_VN : PreferencesUtil.getString(this,"KEY_LANGUAGE");
		// With no saved language, "vn" is used. The default locale and the base context's
		// resources are updated before setContentView, so the layout and its strings load in that
		// language.
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.main);

		// Created before startRepeatingTimer at the end of onCreate, which calls SetAlarm on it.
		alarm  = new AlarmManagerBroadcastReceiver();
		//dialog process 
		progress=new ProgressDialog(MainActivity.this);
		// The dialog cannot be cancelled by the user; it stays up until MoveFileToSDCard's
		// onPostExecute dismisses it, or until onDestroy.
		progress.setMessage("Processing...");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);

		
		Intent checkTtsDataIntent = new Intent();
		checkTtsDataIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The result code CHECK_TTS_DATA identifies this request when a result arrives. A device
		// with no text-to-speech engine has nothing to answer it.
		try {
			startActivityForResult(checkTtsDataIntent, CHECK_TTS_DATA);
		} catch (final ActivityNotFoundException e) {
			e.printStackTrace();
		}
	
		// startFirst either builds the tabs now or defers them to the background task. The alarm
		// is set on every onCreate, first launch or not.
		startFirst();
		startRepeatingTimer();
	}
	
	private void startRepeatingTimer() {
		 if(alarm != null){
			 	alarm.SetAlarm(this);
	        }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void setTabs() {
		// The TabHost must use the id android.R.id.tabhost, and setup() has to run before any
		// addTab call.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {

			}
		});

		// Tabs are added in this order: lesson, preview, bookmark, test. The preview tab hosts
		// TestListActivity, and the lesson and test tabs share one icon.
		addTab(getResources().getString(R.string.label_tab_lesson),TAG_LESSON,
				Utility.createTabDrawable(getResources(),R.drawable.test),
				new Intent(this, LessonActivity.class));
		addTab(getResources().getString(R.string.label_tab_preview),TAG_PREVIEW,
				Utility.createTabDrawable(getResources(),R.drawable.memo),
				new Intent(this, TestListActivity.class));
		addTab(getResources().getString(R.string.label_tab_bookmark),TAG_BOOKMARK,
				Utility.createTabDrawable(getResources(),R.drawable.star),
				new Intent(this, FavoriteActivity.class));
		addTab(getResources().getString(R.string.label_tab_test),TAG_TEST,
				Utility.createTabDrawable(getResources(),R.drawable.test),
				new Intent(this, TestActivity.class));
	}

	/**
	 * Inflated with the tab widget as parent so its layout params resolve. attachToRoot is false
	 * because the TabHost adds the view itself.
	 */
	private View createTabIndicator(String tab_label, Drawable tab_icon) {
		final View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, mTabHost.getTabWidget(), false);

		final TextView txtTitle = (TextView) tabIndicator
				.findViewById(R.id.text_view_tab_title);
		txtTitle.setText(tab_label);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txtTitle.getLayoutParams();
		txtTitle.setLayoutParams(params);
		final ImageView tabIcon = (ImageView) tabIndicator
				.findViewById(R.id.image_view_tab_icon);
		tabIcon.setImageDrawable(tab_icon);

		return tabIndicator;
	}

	/**
	 * Receives label text that is already resolved, not a resource id. The tag passed to
	 * newTabSpec identifies the tab within the host.
	 */
	private void addTab(String labelId, String tag, Drawable icon, Intent intent) {
		TabHost.TabSpec spec = mTabHost.newTabSpec(tag);
		spec.setIndicator(createTabIndicator(labelId, icon));
		spec.setContent(intent);
		mTabHost.addTab(spec);
	}

	@Override
	public void onBackPressed() {
		System.out.println("onbackpress");
		// Example: a press at 0 s shows the toast, a press at 1.5 s exits, but a press at 2.5 s
		// finds the flag cleared and shows the toast again.
		if (doubleBackToExitPressedOnce) {
			// Utility.admobFull is called before the default back handling finishes the activity.
			Utility.admobFull(this);
			super.onBackPressed();
		} else {
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit",
					Toast.LENGTH_SHORT).show();

			// The Handler is created on the UI thread, so the runnable clears the flag on that
			// same thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	@SuppressLint("NewApi")
	private void openDialogExit() {
		// Builds a three-button dialog: OK ends the app, the neutral button opens the rating page,
		// and the negative button opens the market page for this package name plus "_pro".
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.label_dialog_exit_title));
		alert.setMessage(getResources().getString(R.string.msg_dialog_exit_msg));
		alert.setPositiveButton(R.string.label_dialog_ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// OK button: close the app
						finish();
						// finish() alone would leave the process alive; System.exit(0) then ends
						// it.
						System.exit(0);
					}
				});
		alert.setNeutralButton(R.string.msg_rate,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						rate();
						dialog.cancel();
					}
				});

		alert.setNegativeButton(R.string.label_dialog_pro,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						marketEngine(getPackageName() + "_pro");
					}
				});
		EasyDialog alertDialog = (EasyDialog) alert.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Opens the market details page for the given package id, and shows a toast instead when no
	 * activity can handle the market URI.
	 */
	private void marketEngine(String link) {
		final Uri uri = Uri.parse("market://details?id=" + link);
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);

		} catch (final ActivityNotFoundException e) {
			Toast.makeText(MainActivity.this, "Couldn't launch the market",
					Toast.LENGTH_LONG).show();
		}
	}

	private void rate() {
		// Same market lookup as marketEngine, but for this app's own package name.
		final Uri uri = Uri.parse("market://details?id=" + getPackageName());
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(MainActivity.this, "Couldn't launch the market",
					Toast.LENGTH_LONG).show();
		}
	}

	private void startFirst(){
		// getPreferences is the activity's own private preferences file. "start_first_v1" defaults
		// to true, so a fresh install runs the background task, and its onPostExecute writes
		// false.
		final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs.getBoolean("start_first_v1", true)) {
			// first time task
			new MoveFileToSDCard().execute();
		} else {
			setTabs();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Show dialog setting.
	 * 
	 * @return the dialog
	 */
	public Dialog dialogSetting(DialogInterface.OnDismissListener onDismissListener) {
		// The settings dialog is built once and reused; the dismiss listener passed is set on each
		// call.
		if (mDialogSetting == null) {
			String version = null;
			try {
				// This package's versionName, shown in the settings dialog.
				version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String curlanguage;
			String language[] = getResources().getStringArray(R.array.arr_language);
			// Index 0 of arr_language pairs with LANGUAGE_VN and index 1 with LANGUAGE_EN, the
			// same mapping dialogLanguage uses for its preselected item.
			if (getApplicationContext().getResources().getConfiguration().locale.getLanguage().equals(LANGUAGE_VN)) {
				curlanguage = language[0];
			} else {
				curlanguage = language[1];
			}
			// A plain Dialog using the full android.R.style.Theme, with the title bar removed
			// before content is set.
			mDialogSetting = new Dialog(this, android.R.style.Theme);
			mDialogSetting.requestWindowFeature(Window.FEATURE_NO_TITLE);
			final View view = LayoutInflater.from(this).inflate(R.layout.setting_view, null);
			
			TextView versionTxt = (TextView) view.findViewById(R.id.setting_version_txt);
			versionTxt.setText(version.toString());
			
			TextView minna = (TextView) view.findViewById(R.id.setting_english_vietnamese_txt);
			// The activity itself is the click listener, so these views are handled by the id
			// switch in onClick(View).
			minna.setOnClickListener(this);
			
			TextView audioAuthor = (TextView) view.findViewById(R.id.setting_author_txt);
			audioAuthor.setOnClickListener(this);
			
			TextView rate = (TextView) view.findViewById(R.id.setting_rate_txt);
			rate.setOnClickListener(this);
			
			TextView report = (TextView) view.findViewById(R.id.setting_report_txt);
			report.setOnClickListener(this);
			
			TextView appOther = (TextView) view.findViewById(R.id.setting_app_other);
			appOther.setOnClickListener(this);
			
			
			// language
			final TextView languageTxt = (TextView) view.findViewById(R.id.setting_language_txt);
			languageTxt.setOnClickListener(this);
			languageTxt.setText(curlanguage);
			
			view.findViewById(R.id.setting_back_lnl).setOnClickListener(this);
			view.findViewById(R.id.setting_language_lnl).setOnClickListener(this);
			

			final TextView txtSpeed = (TextView) view.findViewById(R.id.setting_index_seekbar_txt);
			final SeekBar sb = (SeekBar) view.findViewById(R.id.setting_seekbar);
			// Progress 0..17 is shown as 3..20 seconds by adding 3. With nothing saved,
			// getSpeedSeekBar gives 10, so the bar starts at progress 7.
			sb.setMax(17);
			sb.setProgress(getSpeedSeekBar() - 3);
			final String p = String.format(getResources().getString(R.string.label_setting_time_detail),getSpeedSeekBar());
			txtSpeed.setText(p);
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekbar) {
					// The raw progress is stored, not the displayed value; for example, progress 5
					// is saved as 5, shown as 8, and read back by getSpeedSeekBar as 8.
					int indexSb = seekbar.getProgress();
					System.out.println("--------seekbar---^^^===" + seekbar.getProgress());
					SharedPreferences prefs = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("speed_test", indexSb);
					// commit() writes synchronously, so a getSpeedSeekBar call right after sees
					// the new value.
					editor.commit();
					String p = String.format(getResources().getString(R.string.label_setting_time_detail), indexSb + 3);
					
					txtSpeed.setText(p);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekbar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekbar, int progress,
						boolean fromUser) {
					// Updates the label live while dragging; the value is saved only in
					// onStopTrackingTouch.
					String p = String.format(getResources().getString(R.string.label_setting_time_detail), progress + 3);
					txtSpeed.setText(p);
				}
			});
			
			mDialogSetting.setContentView(view);
		}

		// Runs on every call, so the most recent caller's listener replaces any earlier one on the
		// cached dialog.
		mDialogSetting.setOnDismissListener(onDismissListener);
		mDialogSetting.show();

		return mDialogSetting;
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id for the views in the settings dialog that registered this activity
		// as their listener.
		switch (v.getId()) {
		case R.id.setting_back_lnl:
			if (null != mDialogSetting) {
				mDialogSetting.dismiss();
			}
			break;
		case R.id.setting_language_lnl:
			dialogLanguage();
			break;
		case R.id.setting_english_vietnamese_txt :
			// Market details page for a fixed package id, not this app's.
			final Uri uriMinna = Uri.parse("market://details?id=" + "lorrolin.dictviet.en");
			final Intent goToMarketMina = new Intent(Intent.ACTION_VIEW, uriMinna);
			try {
				startActivity(goToMarketMina);
			} catch (final ActivityNotFoundException e) {
				Toast.makeText(MainActivity.this, "Couldn't launch the market",Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.setting_app_other:
			// Market search for apps from the publisher named in the app_author string.
			final Uri uriAuthor = Uri.parse("market://search?q=pub:" + getResources().getString(R.string.app_author));
			final Intent goToMarketAuthor = new Intent(Intent.ACTION_VIEW, uriAuthor);
			try {
				startActivity(goToMarketAuthor);
			} catch (final ActivityNotFoundException e) {
				Toast.makeText(MainActivity.this, "Couldn't launch the market",Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.setting_rate_txt:
			final Uri uri = Uri.parse("market://details?id=" + getPackageName());
			final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (final ActivityNotFoundException e) {
				Toast.makeText(MainActivity.this, "Couldn't launch the market",Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.setting_report_txt:
			// A mailto Intent with the app name as subject, shown through a chooser so the user
			// picks the mail app.
			final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","support@example.com", null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			startActivity(Intent.createChooser(emailIntent, "Send email..."));
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The progress dialog is dismissed here so its window does not outlive the destroyed
		// activity.
		if (progress!=null) {
			progress.dismiss();
			progress.cancel();
		}
		// Releases the player left by speakOut when playback has not yet completed.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, around doInBackground on a worker
	 * thread. onPostExecute clears the first-run flag and builds the tabs whatever result arrives.
	 */
	class MoveFileToSDCard extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// MasterDatabaseUtil.existDatabase runs off the UI thread, while the progress dialog
			// blocks input.
			return MasterDatabaseUtil.existDatabase(MainActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Once false, later launches go straight from startFirst to setTabs.
			editor.putBoolean("start_first_v1", false);
			editor.commit();
			progress.dismiss();
			setTabs();
		}
	}


	/**
	 * Gets the test speed, or the default when none is saved.
	 * 
	 * @return the test speed
	 */
	public int getSpeedSeekBar() {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		int number = prefs.getInt("speed_test", -1);
		// Nothing saved yields SPEED_DEFAULT (10); a stored progress p gives p + 3, so the seekbar
		// range 0..17 maps to 3..20.
		return number == -1 ? SPEED_DEFAULT : number + 3;
	}

	private void dialogLanguage() {
		String languages[] = getResources().getStringArray(R.array.arr_language);
		// Sets the preselected row: 0 when no language is saved or it is "vn", and 1 for any other
		// saved value.
		int typeLanguage = 0;
		if (PreferencesUtil.getString(this, "KEY_LANGUAGE") == null) {
			typeLanguage = 0;
		} else {
			if (LANGUAGE_VN.equals(PreferencesUtil.getString(this, "KEY_LANGUAGE"))) {
				typeLanguage = 0;
			} else {
				typeLanguage = 1;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.dialog_language_view, languages);
		// A single-choice list; choosing row 0 selects LANGUAGE_VN, any other row LANGUAGE_EN, and
		// the dialog closes.
		builder.setSingleChoiceItems(languageAdapter, typeLanguage,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					changeLanguage(LANGUAGE_VN);
				} else {
					changeLanguage(LANGUAGE_EN);
				}
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void changeLanguage(String language) {
		// Acts only when the choice differs from the saved one. The same launch Intent is
		// restarted without animation after finish(), so onCreate reads the new preference and
		// reapplies the locale.
		if (!language.equals(PreferencesUtil.getString(this,"KEY_LANGUAGE"))) {
			PreferencesUtil.setString(this, "KEY_LANGUAGE",language);
			Intent intent = getIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			startActivity(intent);
		}
	}
	
	/**
	 * typeSound is an asset path. Any previous player is stopped if playing and released, and a
	 * new MediaPlayer is made for each call, so only one sound plays at a time.
	 */
	public void speakOut(String typeSound) {
		try {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
				mMediaPlayer = new MediaPlayer();
			} else {
				mMediaPlayer = new MediaPlayer();
			}
			// The descriptor's offset and length are passed because assets may sit inside the
			// package file, not as standalone files. It is closed once setDataSource has taken
			// the file data, or has failed.
			try (AssetFileDescriptor descriptor = getAssets().openFd(typeSound)) {
				mMediaPlayer.setDataSource(descriptor.getFileDescriptor(),
						descriptor.getStartOffset(), descriptor.getLength());
			}
			// prepare() blocks until the asset is ready, and must run before start().
			mMediaPlayer.prepare();
			mMediaPlayer.setVolume(1f, 1f);
			mMediaPlayer.start();
			// On completion the player is released and the field set to null, so the next call
			// builds a new player.
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mMediaPlayer.release();
							mMediaPlayer = null;
						}
					});
		} catch (Exception e) {
			// retry once with a fresh player
			try {
				// The retry runs only when the field still holds a player, repeating the same
				// steps with a new instance. A retry failure is printed, and the first exception
				// is printed after it.
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
					mMediaPlayer = null;
					mMediaPlayer = new MediaPlayer();
					try (AssetFileDescriptor descriptor = getAssets().openFd(typeSound)) {
						mMediaPlayer.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(), descriptor.getLength());
					}
					mMediaPlayer.prepare();
					mMediaPlayer.setVolume(1f, 1f);
					mMediaPlayer.start();
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mMediaPlayer.release();
									mMediaPlayer = null;
								}
							});
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}


}
