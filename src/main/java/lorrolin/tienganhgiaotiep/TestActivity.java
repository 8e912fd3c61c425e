/*
 * Runs a vocabulary quiz over phrase tables listed in resource arrays. The user picks a lesson and
 * a mode from a sliding menu; the lesson's words then load through DBTask callbacks and are
 * shuffled. In multi-answer mode, Start begins a per-question countdown and the user taps one of
 * four options. In the other mode, typed answers are checked against the word, ignoring accents
 * and punctuation. Both modes share the current index, the score counters and the list of answered
 * items, which feeds the done and detail dialogs; bookmark changes are queued and applied one word
 * per task.
 */
package lorrolin.tienganhgiaotiep;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import lorrolin.tienganhgiaotiep.adapter.ResultAdapter;
import lorrolin.tienganhgiaotiep.adapter.TestTableAdapter;
import lorrolin.tienganhgiaotiep.callback.DBcallback;
import lorrolin.tienganhgiaotiep.config.ConfigLib;
import lorrolin.tienganhgiaotiep.db.dao.WordDao;
import lorrolin.tienganhgiaotiep.db.entity.Word;
import lorrolin.tienganhgiaotiep.task.DBTask;
import lorrolin.tienganhgiaotiep.utils.AccentRemover;
import lorrolin.tienganhgiaotiep.utils.Utility;

/**
 * The suppression covers toLowerCase and String.format, which run here with the device's default
 * locale.
 */
@SuppressLint("DefaultLocale")
public class TestActivity extends FragmentActivity implements OnClickListener, OnItemClickListener, DBcallback<Word> {

	// variable test
	private List<String> mlistTable = new ArrayList<String>();
	/**
	 * Database table names, parallel to mlistTable: the same index (mPosCategory) picks a lesson's
	 * display title and the table it loads from.
	 */
	private List<String> mlistTableSql = new ArrayList<String>();
	/**
	 * After a load, this and mListDataTestRemove point at the same list object, so shuffling one
	 * reorders the other.
	 */
	private List<Word> mListDataTest = new ArrayList<Word>();
	private List<Word> mListDataTestRemove = new ArrayList<Word>();
	/**
	 * Index of the word currently being asked within mListDataTestRemove; the test is finished
	 * once it reaches that list's size.
	 */
	private int mPosListDataTest;
	/**
	 * Number of correct answers in the current lesson; reset only by startLesson.
	 */
	private int mIndexWordTrue;
	/**
	 * Number of answers scored so far; getTextAccept pre-increments it, and only a successful data
	 * load resets it to 0.
	 */
	private int mIndexWordTest;
	
	// Maxlimit result in lesson.
	public static final int LIMIT_ITEM_IN_LESSON = 50;
	// note: mPosCategory and mPosSelected have the same value.
	private int mPosCategory;
    private int mPosSelected = 0;
    
    /**
     * When true, the prompt shows the Vietnamese text and the expected answer is English; when
     * false, the other way round.
     */
    private boolean isSwitch = true;
	private Button mBtnAccept,  mBtnStart;

	private ListView mListViewResult, mListViewResultLesson, mListLesson;
	private TextView mTxtResult,  mTxtTitleSize, mTxtTitleLesson, mTxtCountDown;
	private TextView mTxtResultTrue, mTxtResultFalse;

	/**
	 * Milliseconds left on the countdown at the last tick, used to resume the timer after a pause
	 * or a dialog.
	 */
	private long mMiliSecondPause;
	/**
	 * Non-null while a multi-answer test is in progress; the resume paths restart the countdown
	 * only when it is non-null, so setting it to null stops the timer from coming back.
	 */
	private CountDownTimer mCountDownTimer;
	private Dialog mDialogTestDone, mDialogInfo;
	private EditText mEdtInputTest;
	private TextView mWortTest;
	private int mPosLessonDelete;
	private Context mContext;
	private ProgressDialog progress;
	private Word mWordTestAdd = new Word();
	/**
	 * Words waiting to be bookmarked or unbookmarked; each insert or delete task in onLoading
	 * polls exactly one entry.
	 */
	private final Queue<Word> mWordsUnFavourite = new ConcurrentLinkedQueue<Word>();
	private SlidingMenu mMenuSliding;
	private LinearLayout mInputResultLnl, mTimeCountLnl;
	/**
	 * Title of the lesson last started, shown as the result dialog's title.
	 */
	private String mTableIsShowTemp = "";
	private int mModeTest;
	/**
	 * The four option strings for the current multi-answer question: the correct answer plus three
	 * distinct random rows, in shuffled order.
	 */
	private List<String> mListResult = new ArrayList<String>();
	/**
	 * One entry per answered, or timed-out, question in answer order, each flagged right or wrong;
	 * the result dialog lists these.
	 */
	private List<ItemResult> mListItemResult = new ArrayList<TestActivity.ItemResult>();

	/**
	 * Bookmarked words, replaced on every favorite reload.
	 */
	private List<Word> mListBookmarked = new ArrayList<Word>();

	/**
	 * Builds the views and listeners, then the sliding menu, which also starts loading the first
	 * lesson, and then the result dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_lesson);

		progress = new ProgressDialog(TestActivity.this);
		progress.setMessage("Loading...");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);
		mContext = this;

		// set up button button work and category
		mBtnAccept = (Button) findViewById(R.id.test_lesson_accept_btn);
		mBtnAccept.setOnClickListener(this);
		// hint cheat
		findViewById(R.id.test_lesson_hint_btn).setOnClickListener(this);

		// reset test
		findViewById(R.id.test_lesson_reset_btn).setOnClickListener(this);

		findViewById(R.id.test_back_lnl).setOnClickListener(this);

		mBtnStart = (Button) findViewById(R.id.test_lesson_start_btn);
		mBtnStart.setOnClickListener(this);
		mInputResultLnl = (LinearLayout) findViewById(R.id.test_lesson_input_result_lnl);

		mTimeCountLnl = (LinearLayout) findViewById(R.id.test_lesson_test_muti_result_lnl);

		mListViewResult = (ListView) findViewById(R.id.test_result_listview);
		mListViewResult.setAdapter(new ResultButtonAdapter());

		// init ui
		mTxtResult = (TextView) findViewById(R.id.test_lesson_result_txt);

		mTxtTitleSize = (TextView) findViewById(R.id.test_lesson_title_size);
		mTxtTitleLesson = (TextView) findViewById(R.id.test_lesson_title);

		mTxtCountDown = (TextView) findViewById(R.id.test_lesson_count_down_txt);

		mEdtInputTest = (EditText) findViewById(R.id.test_lesson_input_edt);
		// The keyboard's action key submits the typed answer just like the accept button.
		mEdtInputTest.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				acceptTest();
				return true;
			}
		});
		mWortTest = (TextView) findViewById(R.id.test_lesson_word);

		// Must run before any lesson data can arrive, because it creates mListLesson, whose
		// adapter onLoadSucessfull notifies.
		iniSlidingMenu();

		// ini data
		iniDialogResult();
		Utility.admobFull(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Stops the countdown while the activity is hidden; onResume restarts it from
		// mMiliSecondPause.
		super.onPause();
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// If the result dialog is open, reloads the bookmarks so its rows reflect the current
		// favorites.
		if (mDialogInfo != null && mDialogInfo.isShowing()) {
			new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
		}
		// Only multi-answer mode is timed, and a null timer means no test is running, so nothing
		// restarts then.
		if (mCountDownTimer != null && mModeTest == MODE_MUTI_ANSWER) {
			countDown(mMiliSecondPause);
		}
	}

	/**
	 * Back is forwarded to the parent activity that hosts this one.
	 */
	@Override
	public void onBackPressed() {
		getParent().onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.test_back_lnl:
				mMenuSliding.showMenu();
			break;
			
			case R.id.test_translate:
				startActivity(new Intent(this, TranslateActivity.class));
			break; 
			// The timer is paused while the parent's settings dialog is open; on dismiss it
			// repeats the onResume work, refreshing bookmarks and resuming the countdown.
			case R.id.lesson_setting:
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
			
				((MainActivity) getParent()).dialogSetting(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (mDialogInfo != null && mDialogInfo.isShowing()) {
							new DBTask<Word>(TestActivity.this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
						}
						if (mCountDownTimer != null && mModeTest == MODE_MUTI_ANSWER) {
							countDown(mMiliSecondPause);
						}
					}
				});
				
			break;

			case R.id.test_info_lesson_delete:
				deleteVocabularyInDialog((Integer) v.getTag());
			break;
			// This listener is attached only after the first lesson load, in onLoadSucessfull.
			case R.id.test_lesson_edit_btn:
				if (!"".equals(mlistTable.get(mPosCategory)) && mDialogInfo != null) {
					openDialogResultTest();
				}
			break;

			case R.id.test_lesson_reset_btn:
				if (!"".equals(mlistTable.get(mPosCategory))) {
					openDialogStartLesson(mPosSelected);
				}
			break;

			// The parent's seek bar value is in seconds and becomes the per-question time in
			// milliseconds; for example, 5 gives 5000.
			case R.id.test_lesson_start_btn:
				mSpeedTest = ((MainActivity) getParent()).getSpeedSeekBar() * 1000 ;
				showTimerCountDown();
			break;

			// The hint reveals the expected answer: English when isSwitch is on, otherwise
			// Vietnamese.
			case R.id.test_lesson_hint_btn:
				if (mPosListDataTest < mListDataTest.size()) {
					if (isSwitch) {
						mEdtInputTest.setHint(mListDataTest.get(mPosListDataTest).english);
					} else {
						mEdtInputTest.setHint(mListDataTest.get(mPosListDataTest).vietnamese);
					}

				}
			break;

			case R.id.test_lesson_accept_btn:
				acceptTest();
			break;

			default:
			break;
		}
	}

	/**
	 * The bookmark insert and delete tasks must not show the progress dialog, because
	 * onLoadSucessfull dismisses it only for the two load types.
	 */
	@Override
	public void onPreLoad(int typeGetData) {
		switch (typeGetData) {
		case ConfigLib.TYPE_INSERT_FAVORITE:
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			break;
		default:
			progress.show();
			break;
		}
	}

	/**
	 * Dispatches on the task type: the load types return rows, while the bookmark types write one
	 * queued word and return null.
	 */
	@Override
	public List<Word> onLoading(int typeGetData) {
		switch (typeGetData) {
		case ConfigLib.TYPE_GET_DATA_ALL:
			// Loads the words of the table at mPosCategory, so startLesson must set that index
			// before starting the task.
			return new WordDao(mContext).queryAllDataTest(mlistTableSql.get(mPosCategory));
		case ConfigLib.TYPE_INSERT_FAVORITE:
			new WordDao(mContext).insert("favorite", mWordsUnFavourite.poll());
			break;
		case ConfigLib.TYPE_GET_DATA_FAVORITE:
			return new WordDao(getApplicationContext()).queryAll("favorite");
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			new WordDao(mContext).deleteByObject("favorite", mWordsUnFavourite.poll());
			break;
		default:
			break;
		}

		return null;
	}

	/**
	 * Handles results of the load types only; the bookmark writes need no UI update.
	 */
	@Override
	public void onLoadSucessfull(List<Word> result, int typeGetData) {
		switch (typeGetData) {
		case ConfigLib.TYPE_GET_DATA_ALL:
			((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();

			// A null result keeps the previous lists, but the indexes below are still reset.
			if (result != null) {
				mListDataTest = result;
				mListDataTestRemove = result;
			}
			mPosListDataTest = 0;
			mIndexWordTest = 0;
			mTxtTitleLesson.setText(mlistTable.get(mPosCategory));
			mTxtTitleSize.setText(String.valueOf(mListDataTest.size()));
			findViewById(R.id.test_lesson_edit_btn).setOnClickListener(this);
			// Multi-answer mode waits for the Start button; the typed mode starts at once.
			if (mModeTest == MODE_MUTI_ANSWER){
				hideTimerCountDown();
			}else {
				resetTestLesson();
			}
			progress.dismiss();
			break;
		case ConfigLib.TYPE_GET_DATA_FAVORITE:
			// The result is copied into a new list, so adapters reading getListBookmark see a
			// fresh list after each reload.
			mListBookmarked = new ArrayList<Word>(result);
			if (mListViewResultLesson != null) {
				((BaseAdapter) mListViewResultLesson.getAdapter()).notifyDataSetChanged();
			}
			progress.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * A tapped lesson first asks for mode and direction before loading.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openDialogStartLesson(position);
		Utility.disableKeyboard(mContext, mEdtInputTest);
	}

	/**
	 * get list table
	 * 
	 * @return
	 */
	public List<String> getListTable() {
		return mlistTable;
	}

	/**
	 * get list result test of user
	 * 
	 * @return
	 */
	public List<ItemResult> getListResultLesson() {
		return mListItemResult;
	}

	/**
	 * get anim position category
	 */
	public int getPosSelected() {
		return mPosSelected;
	}

	/**
	 * get list bookmark
	 * 
	 * @return
	 */
	public List<Word> getListBookmark() {
		return mListBookmarked;
	}

	/**
	 * queue the word to add to or remove from the bookmarks; the bookmark tasks run one at a time
	 * in the order they start, each taking its own word.
	 * 
	 * @param wordUnFavourite
	 */
	public void setPosUnbookmark(Word wordUnFavourite) {
		this.mWordsUnFavourite.add(wordUnFavourite);
	}

	/**
	 * accept the answer random and remove
	 */
	private void funtionAcceptTestRandomRemove() {
		// Scores the typed answer against the current word, updates the score line, advances to
		// the next prompt, and opens the done dialog once the index passes the last word.
		if (!mListDataTestRemove.isEmpty() && mPosListDataTest < mListDataTestRemove.size()) {
			String input = mEdtInputTest.getText().toString().toLowerCase().trim();
			Word wordResult = mListDataTestRemove.get(mPosListDataTest);
			if (isSwitch) {
				compareResultSwitch(wordResult, input);
			} else {
				compareResultNoSwitch(wordResult, input);
			}

			mEdtInputTest.setText("");

			mTxtResult.setText(getTextAccept());
			mPosListDataTest++;

			setWordAccept(mPosListDataTest, mListDataTestRemove);

			if (mPosListDataTest >= mListDataTestRemove.size()) {
				openDialogTestDone();
				mBtnAccept.setText(getResources().getString(R.string.label_done));
			}
		} else if (mPosListDataTest >= mListDataTestRemove.size()) {
			openDialogTestDone();
			mBtnAccept.setText(getResources().getString(R.string.label_done));
		}
	}

	/**
	 * 
	 * @param wordResult
	 * @param input
	 */
	private void compareResultNoSwitch(Word wordResult, String input) {
		// Accepts an exact match, or a match after both sides pass through removeCharSpecical; for
		// example, input "how are you" matches "How are you? (formal)".
		if (input.equals(wordResult.vietnamese) || removeCharSpecical(input).equals(removeCharSpecical(wordResult.vietnamese))) {
			mIndexWordTrue++;
			mListItemResult.add(switchWordToItemResult(wordResult, true));
			mTxtResult.setBackgroundResource(R.drawable.btn_green_h);
		} else {
			mListItemResult.add(switchWordToItemResult(wordResult, false));
			mTxtResult.setBackgroundResource(R.drawable.bg_test_result_red);
		}
	}
	/**
	 * compare result with special char
	 * 
	 * @param input
	 * @param result
	 * @return
	 */
	private boolean compareSpecialChar(String input, String result, String separator) {
		boolean matched = false;
		String[] arrResult = result.split(separator);
		for (String string : arrResult) {
			if (input.equals(string.trim()) || input.equals(string.replace("~", "").trim()) || input.equals(string.replace("～", "").trim())
					|| input.equals(AccentRemover.removeAccent(string)) || input.equals(AccentRemover.removeAccent(string.replace("~", "").trim()))
					|| input.equals(AccentRemover.removeAccent(string.replace("～", "").trim())) || compareOfSpecial(input, string)) {
				matched = true;
				break;
			}
		}

		return matched;
	}

	/**
	 * compare special char "()"
	 * @param input
	 * @param result
	 * @return
	 */
	private boolean compareOfSpecial(String input, String result) {
		String[] strings = result.split("\\(");
		return  strings[0].trim().equals(input) || input.equals(AccentRemover.removeAccent(strings[0]).trim());
	}
	/**
	 * 
	 * @param wordResult
	 * @param input
	 */
	private void compareResultSwitch(Word wordResult, String input) {
		// Same check as compareResultNoSwitch but against the English text, used when the prompt
		// is Vietnamese.
		if (input.equals(wordResult.english) || removeCharSpecical(input).equals(removeCharSpecical(wordResult.english))) {
			mIndexWordTrue++;
			mListItemResult.add(switchWordToItemResult(wordResult, true));
			mTxtResult.setBackgroundResource(R.drawable.btn_green_h);
		} else {
			mListItemResult.add(switchWordToItemResult(wordResult, false));
			mTxtResult.setBackgroundResource(R.drawable.bg_test_result_red);
		}
	}

	/**
	 * TestActivity accept the test of user
	 */
	private void funtionAcceptMutiAnswer() {
		// Moves to the next question and, if one remains, shows its prompt and builds its four
		// options; the caller checks whether the end was reached.
		mPosListDataTest++;
		if (mPosListDataTest < mListDataTestRemove.size()) {
			setWordAccept(mPosListDataTest, mListDataTestRemove);
			nextWordRandom(mPosListDataTest);
		}
	}

	/**
	 * get string result
	 * 
	 * @return true/total/percent
	 */
	private String getTextAccept() {
		// Produces "correct/answered/percent" with integer division; for example, 2 right out of 3
		// answered gives "2/3/66%". Each call counts one more answered question.
		return mIndexWordTrue + "/" + (++mIndexWordTest) + "/" + (mIndexWordTrue * 100) / mIndexWordTest + "%";
	}

	/**
	 * init the dialog listing the lesson results.
	 */
	private void iniDialogResult() {
		// Uses a full-screen theme dialog anchored to the bottom; it is built once and reused for
		// every result view.
		mDialogInfo = new Dialog(this, android.R.style.Theme);

		WindowManager.LayoutParams params = mDialogInfo.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mDialogInfo.getWindow().setAttributes(params);

		View view = LayoutInflater.from(mContext).inflate(R.layout.test_result_lesson, null);

		mListViewResultLesson = (ListView) view.findViewById(R.id.test_result_lesson_listview);
		// The adapter gets this activity, whose public getters return the results and bookmarks
		// lists.
		mListViewResultLesson.setAdapter(new ResultAdapter(this, mContext));

		mDialogInfo.setContentView(view);

	    // Closing the result list resumes a running multi-answer countdown from where it was
	    // paused.
	    mDialogInfo.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mModeTest == MODE_MUTI_ANSWER) {
					if (mCountDownTimer != null) {
						countDown(mMiliSecondPause);
					}
				}
			}
		});
	}

	/**
	 * set up SlidingMenu start
	 */
	private void iniSlidingMenu() {
		// The menu holds the lesson list, the translate link and the settings button, and it opens
		// immediately so the user sees the lessons first.
		View view = LayoutInflater.from(mContext).inflate(R.layout.test, null);
		view.findViewById(R.id.test_translate).setOnClickListener(this);

		mListLesson = (ListView) view.findViewById(R.id.test_list);
		mListLesson.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, new int[] { 0x00000000, 0xafffffff, 0x00000000 }));
		mListLesson.setDividerHeight(1);
		mListLesson.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
		// FOCUS_BEFORE_DESCENDANTS lets the list take focus ahead of its rows.
		mListLesson.setAdapter(new TestTableAdapter(this, mContext));
		mListLesson.setOnItemClickListener(this);


		view.findViewById(R.id.lesson_setting).setOnClickListener(this);

		mMenuSliding = new SlidingMenu(this);
		mMenuSliding.setMode(SlidingMenu.LEFT);
		mMenuSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mMenuSliding.setShadowWidthRes(R.dimen.shadow_width);
		mMenuSliding.setShadowDrawable(R.drawable.shadow);
		mMenuSliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mMenuSliding.setFadeDegree(0.35f);
		mMenuSliding.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mMenuSliding.setMenu(view);
		mMenuSliding.showMenu();

		// Fills the lesson lists and starts lesson 0, so it must run after mListLesson has its
		// adapter.
		iniListMenuLesson();
	}

	/**
	 * 
	 * @param position
	 */
	@SuppressLint("NewApi")
	private void openDialogStartLesson(final int position) {
		// The dark Holo theme is passed only on Honeycomb and later, where that builder
		// constructor exists.
		AlertDialog.Builder alert;
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
			alert = new AlertDialog.Builder(TestActivity.this);
		} else {
			alert = new AlertDialog.Builder(TestActivity.this, AlertDialog.THEME_HOLO_DARK);
		}

		alert.setTitle(getResources().getString(R.string.msg_dialog_test_start_lesson_title));
		View view = LayoutInflater.from(mContext).inflate(R.layout.test_start_lesson_dialog, null);

		final RadioGroup modeRadio = (RadioGroup) view.findViewById(R.id.dialog_start_lesson_radio_group);
		final CheckBox cbSwitch = (CheckBox) view.findViewById(R.id.dialog_start_lesson_switch);

		// The checkbox opens with the current direction, so the choice carries over between
		// lessons.
		cbSwitch.setChecked(isSwitch);
	 

		alert.setView(view);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// A radio id outside these two leaves the previous mode unchanged.
				switch (modeRadio.getCheckedRadioButtonId()) {
					case R.id.dialog_start_lesson_4_question:
						mModeTest = MODE_MUTI_ANSWER;
					break;

					case R.id.dialog_start_lesson_random_no_limit:
						mModeTest = MODE_RANDOM_REMOVE;
					break;
				}
				isSwitch = cbSwitch.isChecked();

				// The old timer is cancelled after the new load starts; the load itself then leads
				// to either the Start screen or a fresh reset.
				startLesson(position);
				mMenuSliding.showContent(true);
				dialog.dismiss();
				dialog.cancel();
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
			}
		});

		alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * open dialog number of result.
	 */
	private void openDialogTestDone() {

		// The dialog and its views are built on the first call only; later calls just refresh the
		// counts.
		if (mDialogTestDone == null) {
			mDialogTestDone = new Dialog(this);
			mDialogTestDone.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialogTestDone.getWindow().setLayout(400, 400);
			View view = LayoutInflater.from(mContext).inflate(R.layout.test_dialog_finnish, null);

			mTxtResultTrue = (TextView) view.findViewById(R.id.test_result_true);
			mTxtResultFalse = (TextView) view.findViewById(R.id.test_result_false);
			view.findViewById(R.id.test_result_ok_btn).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialogTestDone.dismiss();

				}
			});

			view.findViewById(R.id.test_result_detail_btn).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialogTestDone.dismiss();
					openDialogResultTest();
				}
			});

			mDialogTestDone.setContentView(view);
		}

		if (mTxtResultTrue != null) {
			mTxtResultTrue.setText(Integer.toString(mIndexWordTrue));
		}

		if (mTxtResultFalse != null) {
			// Wrong answers are taken as total words minus correct ones, so timed-out questions
			// count as wrong.
			mTxtResultFalse.setText(Integer.toString(mListDataTestRemove.size() - mIndexWordTrue));
		}

		mDialogTestDone.show();
		// Clearing the timer marks the test as over, so onResume and dialog dismissals do not
		// restart the countdown.
		mCountDownTimer = null;

	}

	/**
	 * open dialog result.
	 */
	private void openDialogResultTest() {
		// The countdown pauses while the details are shown; the dismiss listener set in
		// iniDialogResult resumes it.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		mDialogInfo.setTitle(mTableIsShowTemp);
		mDialogInfo.show();

		// show dialog info
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
	}

	/**
	 * 
	 * @param position
	 */
	private void startLesson(int position) {
		// Sets the lesson index and resets the correct count and position before the async load;
		// onLoadSucessfull then resets the answered counter and sets up the chosen mode.
		mPosCategory = position;
		mTableIsShowTemp = mlistTable.get(position);
		mPosListDataTest = 0;
		mIndexWordTrue = 0;
		mPosSelected = position;	
		mTxtResult.setBackgroundResource(R.drawable.btn_green_h);
		// reset ListView anim
		((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();
	}

	/**
	 * delete vocabulary in dialog
	 */
	private void deleteVocabularyInDialog(int position) {
		// The row goes with its item in the adapter's list. Rows are renumbered and their delete
		// tags reset so later delete clicks point at the right position.
		mListItemResult.remove(position);
		((BaseAdapter) mListViewResultLesson.getAdapter()).notifyDataSetChanged();
		int count = mListViewResultLesson.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = mListViewResultLesson.getChildAt(i);
			((TextView) view.findViewById(R.id.test_info_lesson_index_text)).setText(Integer.toString(i + 1));
			((ImageButton) view.findViewById(R.id.test_info_lesson_delete)).setTag(Integer.valueOf(i));
		}
	}

	// reset test
	private void resetTestLesson() {
		
		// Starts the current lesson from the beginning in the chosen mode, over a freshly shuffled
		// word order.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		// Because both list fields point at the same list after a load, this also reorders
		// mListDataTest.
		Utility.shuffleListWord(mListDataTestRemove);
		switch (mModeTest) {
			// Timed mode: shows the first prompt and its four options, and starts the per-question
			// timer; the text input stays hidden.
			case MODE_MUTI_ANSWER:
				setWordAccept(mPosListDataTest, mListDataTestRemove);
				mTxtResult.setText("0/0");
				mTimeCountLnl.setVisibility(View.VISIBLE);
				mBtnStart.setVisibility(View.GONE);
				nextWordRandom(0);
				countDown(mSpeedTest);
			break;
			// Typed mode: shows the input area and hides the Start button and timer area.
			case MODE_RANDOM_REMOVE:
				mPosListDataTest = 0;
				setWordAccept(mPosListDataTest, mListDataTest);
				mTxtResult.setText("0/0");
				hideListResult();
			break;

		}
		// Earlier answers are dropped, so the detail dialog shows only this run.
		mListItemResult.clear();

		// With no words the accept button is disabled and already reads done.
		if (mListDataTest.isEmpty()) {
			mBtnAccept.setEnabled(false);
			mBtnAccept.setText(getResources().getString(R.string.label_done));
		} else {
			mBtnAccept.setEnabled(true);
			mBtnAccept.setText(getResources().getString(R.string.label_accept));
		}

		mEdtInputTest.setHint("");
		mTxtTitleSize.setText(String.valueOf(mListDataTest.size()));
		mTxtTitleLesson.setText(mlistTable.get(mPosCategory));

		mListViewResult.setVisibility(View.VISIBLE);
		mTxtResult.setVisibility(View.VISIBLE);
		mWortTest.setVisibility(View.VISIBLE);
	}

	// accept test
	private void acceptTest() {
		// Only the typed mode answers through here; multi-answer questions are answered by tapping
		// an option in ResultButtonAdapter.
		mEdtInputTest.setHint("");

		switch (mModeTest) {
		case MODE_RANDOM_REMOVE:
			if (mListDataTestRemove.isEmpty()) {
				mBtnAccept.setEnabled(false);
				mBtnAccept.setText(getResources().getString(R.string.label_done));
			} else {
				funtionAcceptTestRandomRemove();
			}

			break;

			default:
			break;
		}

	}

	// set word is comming
	private void setWordAccept(int pos, List<Word> list) {
		// Shows the prompt in the language opposite the expected answer, cut at the first "(", so
		// "abc (xyz)" shows "abc ". An index past the end clears the prompt.
		if (list == null || list.isEmpty() || pos >= list.size()) {
			mWortTest.setText("");
		} else {
			if (isSwitch) {
				String[] parts = list.get(pos).vietnamese.split("\\(");
				mWortTest.setText(parts[0]);
			} else {
				String[] parts = list.get(pos).english.split("\\(");
				mWortTest.setText(parts[0]);
			}

		}
	}

	// hide list result
	private void hideListResult() {

		// Shows the typed-answer input and hides the timed-mode controls.
		mBtnStart.setVisibility(View.GONE);
		mTimeCountLnl.setVisibility(View.GONE);
		mInputResultLnl.setVisibility(View.VISIBLE);
	}

	// show Timercount
	private void showTimerCountDown() {
		// Called by Start; a timed test therefore begins with a full reset and reshuffle.
		resetTestLesson();
	}

	// hide Timercount
	private void hideTimerCountDown() {
		// The lesson now waits for Start, so no resume or dismiss may restart the old timer.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		mInputResultLnl.setVisibility(View.GONE);
		mTimeCountLnl.setVisibility(View.GONE);
		mBtnStart.setVisibility(View.VISIBLE);

		mTxtTitleSize.setText(String.valueOf(mListDataTest.size()));
		mTxtTitleLesson.setText(mlistTable.get(mPosCategory));

		mListViewResult.setVisibility(View.GONE);
		mTxtResult.setVisibility(View.GONE);
		mWortTest.setVisibility(View.GONE);
	}

	/**
	 * Time allowed per multi-answer question in milliseconds, set when Start is pressed.
	 */
	private int mSpeedTest;
	/**
	 * Test mode chosen in the start dialog; this value selects the timed four-option quiz.
	 */
	private final int MODE_MUTI_ANSWER = 1;
	/**
	 * Selects the typed-answer mode.
	 */
	private final int MODE_RANDOM_REMOVE = 3;

	/**
	 * random word, not remove
	 * 
	 * @param pos
	 */
	private void nextWordRandom(int pos) {
		// Builds the four options for the question at pos: the correct answer first, then three
		// random rows from random lesson tables, then a shuffle.
		if (pos < mListDataTestRemove.size()) {
			mListResult.clear();

			if (isSwitch) {
				mListResult.add(mListDataTestRemove.get(pos).english);
			} else {
				mListResult.add(mListDataTestRemove.get(pos).vietnamese);
			}

			Random randomGenerator = new Random();
			for (int i = 0; i < 3; i++) {
				String temp;
				// A row is drawn again until it differs from every option already chosen, so the
				// four options are distinct.
				do {
					temp = new WordDao(mContext).getRandomRow(mlistTableSql.get(randomGenerator.nextInt(mlistTableSql.size())), isSwitch);
				} while (mListResult.contains(temp));
				mListResult.add(temp);
			}

			shuffleList(mListResult);

			((BaseAdapter) mListViewResult.getAdapter()).notifyDataSetChanged();

		}
	}

	/**
	 * shuffle list String.
	 * 
	 * @param list
	 *            is type of List<String>
	 */
	public void shuffleList(List<String> list) {
		/* Random number generator */
		int n = list.size();
		// Fisher–Yates shuffle: each position i swaps with a random index from i to n-1, so with n
		// = 4 the first swap picks any of the four.
		Random random = new Random();
		random.nextInt();
		for (int i = 0; i < n; i++) {
			int change = i + random.nextInt(n - i);
			swap(list, i, change);
		}
	}

	/**
	 * swap piece of list shuffle
	 * 
	 * @param list
	 * @param i
	 * @param change
	 */
	private void swap(List<String> list, int i, int change) {
		// Swaps two elements through a temporary, in place.
		String helper = list.get(i);
		list.set(i, list.get(change));
		list.set(change, helper);
	}

	/**
	 * switch word to itemResult
	 * 
	 * @param word
	 * @return
	 */
	private ItemResult switchWordToItemResult(Word word, boolean result) {
		// Copies the word's fields into a result entry and adds whether it was answered correctly.
		ItemResult itemResult = new ItemResult();

		itemResult.id = word.id;
		itemResult.idphrases = word.idphrases;
		itemResult.english = word.english;
		itemResult.vietnamese = word.vietnamese;
		itemResult.unsignvietnamese = word.unsignvietnamese;
		itemResult.result = result;
		itemResult.pathaudio = word.pathaudio;
		itemResult.favorite = word.favorite;
		itemResult.catalog = word.catalog;
		itemResult.tag = word.tag;

		return itemResult;
	}

	/**
	 * Shows the four multi-answer options labelled A to D, always four rows.
	 */
	class ResultButtonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new row is inflated on every call; with no options built yet the row is left blank,
		 * and otherwise mListResult must hold four entries.
		 */
		@Override
		public View getView(final int pos, View view, ViewGroup parent) {
			View vi = LayoutInflater.from(mContext).inflate(R.layout.test_button_result_item, null);

			if (!mListResult.isEmpty()) {
				final LinearLayout btnResult = (LinearLayout) vi.findViewById(R.id.test_result_item_btn);

				switch (pos) {

					case 0:
						((TextView) vi.findViewById(R.id.test_result_index_item_txt)).setText("A");
						break;

					case 1:
						((TextView) vi.findViewById(R.id.test_result_index_item_txt)).setText("B");
						break;
					case 2:
						((TextView) vi.findViewById(R.id.test_result_index_item_txt)).setText("C");
						break;
					case 3:
						((TextView) vi.findViewById(R.id.test_result_index_item_txt)).setText("D");
						break;
				}

				final TextView resultTxt = ((TextView) vi.findViewById(R.id.test_result_item_txt));
				resultTxt.setText(mListResult.get(pos));

				btnResult.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The timer stops at once so it cannot also time out this question.
						if (mCountDownTimer != null) {
							mCountDownTimer.cancel();
						}
						// An index already past the end means the test is over, so only the done
						// dialog opens.
						if (mPosListDataTest < mListDataTestRemove.size()) {
							String result = mListDataTestRemove.get(mPosListDataTest).vietnamese;

							if (isSwitch) {
								result = mListDataTestRemove.get(mPosListDataTest).english;
							}
							// The tapped option is compared, after trimming, with the expected
							// answer in the current direction.
							if (resultTxt.getText().toString().trim().equals(result.trim())) {
								mIndexWordTrue++;
								mTxtResult.setBackgroundResource(R.drawable.btn_green_h);
								mListItemResult.add(switchWordToItemResult(mListDataTestRemove.get(mPosListDataTest), true));
							} else {
								mListItemResult.add(switchWordToItemResult(mListDataTestRemove.get(mPosListDataTest), false));
								mTxtResult.setBackgroundResource(R.drawable.bg_test_result_red);
							}

							// The score is updated before advancing, so it counts the question
							// just answered.
							mTxtResult.setText(getTextAccept());
							funtionAcceptMutiAnswer();
							if (mPosListDataTest >= mListDataTestRemove.size()) {
								openDialogTestDone();
							} else {
								// Each new question gets the full per-question time.
								countDown(mSpeedTest);
							}
						} else {
							openDialogTestDone();
						}
					}
				});

			}

			return vi;
		}
	}

	/**
	 * CountDown questions.
	 * 
	 * @param miliSeconds
	 */
	private void countDown(long miliSeconds) {
		// Any previous timer is cancelled so only one countdown runs.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		// A 1 ms tick interval keeps the display and the saved remaining time close to real time.
		mCountDownTimer = new CountDownTimer(miliSeconds, 1) {

			public void onTick(long millisUntilFinished) {
				mTxtCountDown.setText(Long.toString((millisUntilFinished / 1000) + 1));
				// Shows whole seconds rounded up as "00:SS"; for example, 4500 ms left shows
				// "00:05".
				mTxtCountDown.setText((String.format("%02d", 0) + ":" + String.format("%02d", (millisUntilFinished / 1000) + 1)));
				// Saved so a pause or dialog can resume with only the remaining time.
				mMiliSecondPause = millisUntilFinished;
			}

			// On timeout, the display resets to its resource text and the question is scored as
			// wrong.
			public void onFinish() {
				mCountDownTimer.cancel();
				mTxtCountDown.setText(mContext.getResources().getString(R.string.test_timerVal));
				countDownFinish();
			}
		}.start();
	}

	/**
	 * when CountDown is finished.
	 */
	private void countDownFinish() {
		// A timeout records the current word as wrong, updates the score, and then either starts
		// the next question's timer or opens the done dialog.
		if (mPosListDataTest < mListDataTestRemove.size()) {

			mListItemResult.add(switchWordToItemResult(mListDataTestRemove.get(mPosListDataTest), false));
			mTxtResult.setBackgroundResource(R.drawable.bg_test_result_red);
			mTxtResult.setText(getTextAccept());

			funtionAcceptMutiAnswer();
			if (mPosListDataTest >= mListDataTestRemove.size()) {
				openDialogTestDone();
			} else {
				countDown(mSpeedTest);
			}
		} else {
			openDialogTestDone();
		}
	}

	/**
	 * Normalizes an answer for lenient matching: keeps the text before the first "(", removes
	 * accents, strips "?", "." and "!", then lowercases and trims.
	 */
	private String removeCharSpecical(String word) {

		String result = word.split("\\(")[0];

		result = AccentRemover.removeAccent(result);
		return result.replace("?", "").replace(".", "").replace("!", "").toLowerCase().trim();
	}

	/**
	 * get the answer from user.
	 */
	public class ItemResult {

		/**
		 * Same fields as the scored Word, plus whether the answer was correct.
		 */
		public int id;
		public int idphrases;
		public String english = "";
		public String vietnamese = "";
		public String unsignvietnamese = "";
		/**
		 * True when the user answered correctly; a timeout always stores false.
		 */
		public boolean result = false;
		public String pathaudio = "";
		public String favorite = "";
		public String catalog = "";
		public String tag = "";
	}
	
	/*
	* currently using
	*/
	/**																
	 * ini list of menu lesson
	 */
	private void iniListMenuLesson() {
		// The display titles and the table names come from two resource arrays that must stay
		// index-aligned.
		mlistTable = Arrays.asList(getResources().getStringArray(R.array.table_phrase_vn));
		mlistTableSql = Arrays.asList(getResources().getStringArray(R.array.table_phrase_sqplite));

		((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
		// With at least one lesson, the first lesson loads at once in multi-answer mode.
		if (!mlistTable.isEmpty()) {
			mModeTest = MODE_MUTI_ANSWER;
			startLesson(0);
		}
	}

}
