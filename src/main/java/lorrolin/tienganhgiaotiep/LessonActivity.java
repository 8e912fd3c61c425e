/*
 * Shows the phrases of one lesson table at a time, with a sliding menu that lists the tables and a
 * search box that looks through every table. Each data need starts a DBTask of a given type with
 * this activity as its DBcallback, and onPreLoad, onLoading and onLoadSucessfull each switch on
 * that same type, so the three switches must be kept in step. mTableIsShow picks the table that
 * TYPE_GET_DATA_ALL reads, mWordsTemp hands words to the bookmark tasks, and the adapters reach
 * the lists through the public getters. onCreate builds the menu, which loads the first table, and
 * onResume reloads the bookmarks.
 */
package lorrolin.tienganhgiaotiep;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import lorrolin.tienganhgiaotiep.adapter.ExpandableListAdapter;
import lorrolin.tienganhgiaotiep.adapter.LessonDetailAdapter;
import lorrolin.tienganhgiaotiep.adapter.TableLessonAdapter;
import lorrolin.tienganhgiaotiep.callback.DBcallback;
import lorrolin.tienganhgiaotiep.config.ConfigLib;
import lorrolin.tienganhgiaotiep.db.dao.WordDao;
import lorrolin.tienganhgiaotiep.db.entity.Word;
import lorrolin.tienganhgiaotiep.task.DBTask;
import lorrolin.tienganhgiaotiep.utils.AccentRemover;
import lorrolin.tienganhgiaotiep.utils.Utility;

public class LessonActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		DBcallback<Word>, ExpandableListView.OnChildClickListener{
    public static final int LIMIT_ITEM_IN_LESSON = 50;
	private EditText mSearchInput;
	private Activity mContext;
	private ListView mListViewDetailLesson;
	/**
	 * Shown table names from table_phrase_vn, in the same order as table_phrase_sqplite;
	 * iniListMenuLesson replaces it with a fixed-size list, so it cannot be added to.
	 */
	private List<String> mlistTable = new ArrayList<String>();
	private ListView mListLesson;
	/**
	 * Database table that the next TYPE_GET_DATA_ALL task reads; it stays empty until
	 * iniListMenuLesson sets it.
	 */
	private String mTableIsShow = "";
	/**
	 * Replaced by a new copy on each table load, and shuffled in place by the random button.
	 */
	private List<Word> mListDetailLesson = new ArrayList<Word>();
	private List<Word> mListBookmarked = new ArrayList<Word>();
	private SlidingMenu mMenuSliding;
	private ProgressDialog progress;
	/**
	 * Index of the chosen table in both name arrays, exposed through getPosSelected.
	 */
	private int mPosSelected = 0;
	/**
	 * A concurrent queue, because words are added on the UI thread and polled in onLoading on the
	 * worker thread.
	 */
	private final Queue<Word> mWordsTemp = new ConcurrentLinkedQueue<Word>();
	/**
	 * Set when a table is picked from the menu or from a search hit; table loads then slide the
	 * menu away.
	 */
	private boolean mIsHideMenu = false;
	private ExpandableListView mLstviewResultSearch; 
	private ExpandableListAdapter mExpandableListAdapter;
	/**
	 * Trimmed search text, written by the text watcher and read by the search task in onLoading.
	 */
	private String textInput = "";
	private DBTask<Word> mSearchTask;
	/**
	 * Search hit to locate in the next loaded table; it is cleared once found.
	 */
	private Word mWordSearchSelected;
	/**
	 * Index in mListDetailLesson of the word being looked at, or -1 for none; each table load
	 * passes it to setSelection.
	 */
	public int posLooking = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_detail);
		// The dialog cannot be cancelled by the user; onPreLoad shows it for load types and
		// onLoadSucessfull dismisses it.
		progress = new ProgressDialog(this);
		progress.setMessage("Loading...");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);
		mContext = this;
		mLstviewResultSearch = (ExpandableListView) findViewById(R.id.lesson_expandable_listsearh);
		mExpandableListAdapter = new ExpandableListAdapter(this);
		mLstviewResultSearch.setAdapter(mExpandableListAdapter);
		mLstviewResultSearch.setOnChildClickListener(this);
		mSearchInput = (EditText) findViewById(R.id.lesson_header_search);
		mSearchInput.addTextChangedListener(textWatcher);
		mListViewDetailLesson = (ListView) findViewById(R.id.lesson_detail_listview);
		mListViewDetailLesson.setAdapter(new LessonDetailAdapter(this));
		findViewById(R.id.lesson_search_btn).setOnClickListener(this);
		findViewById(R.id.test_lesson_random_btn).setOnClickListener(this);
		findViewById(R.id.lesson_back_lnl).setOnClickListener(this);
		// Runs after the views and dialog above exist, because it starts the first table load,
		// whose callbacks use them.
		iniSlidingMenu();	
		Utility.adsMod(this);
		Utility.admobFull(mContext);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.adsModDestroy(this);
		if(progress!=null)
		{
			progress.dismiss();
			progress.cancel();
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.adsModPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open search; otherwise the parent activity handles it.
		if(isSearchShow())
		{
			invisibleSearchView();
		}
		else
		{
			getParent().onBackPressed();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Utility.adsModResume(this);
		// Reloads bookmarks on every resume, so the list reflects changes made while the screen
		// was hidden.
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			textInput = s.toString().trim();
			// Blank text starts no search, so clearing the box in invisibleSearchView starts no
			// task.
			if (!textInput.equals("")) {
				if (mSearchTask != null) {
					// Only the newest search is kept, so fast typing leaves one live task.
					mSearchTask.cancel(true);
				}
				mSearchTask = new DBTask<Word>(LessonActivity.this, ConfigLib.TYPE_SEARCH);
				mSearchTask.execute();
			}

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			System.out.println("--------------before");
		}
		@Override
		public void afterTextChanged(Editable s) {
			System.out.println("--------------after");
		}
	};

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The group's name, with spaces removed, passed through AccentRemover and lowercased, must
		// equal a tag exactly; if none matches, mTableIsShow and mPosSelected keep their old
		// values and the old table is reloaded.
		String[] tag = getResources().getStringArray(R.array.table_phrase_sqplite);
		for (int i = 0; i < tag.length; i++) {
			String tableName = mExpandableListAdapter.getListGroup().get(groupPosition);
			String temp = AccentRemover.removeAccent(tableName.replace(" ", ""))
					.toLowerCase();
			if (temp.equals(tag[i])) {
				mTableIsShow = tag[i];
				mPosSelected = i;
				break;
			}
		}
		// Remembered so that onLoadSucessfull can set posLooking to the matching row once the
		// table arrives.
		mWordSearchSelected = mExpandableListAdapter.getListDataChild().get(mExpandableListAdapter.getListGroup().get(groupPosition)).get(childPosition);
		mIsHideMenu = true;
		((BaseAdapter) (mListLesson.getAdapter())).notifyDataSetChanged();
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
		invisibleSearchView();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back control closes the search if it is open, and otherwise opens the menu.
		case R.id.lesson_back_lnl:
			if(isSearchShow())
			{
				invisibleSearchView();
			}
			else
			{
				mMenuSliding.showMenu();
			}
			break;
		case R.id.lesson_search_btn:
			showSearchView();
			break;
		// Shuffles the lesson list in place. After that, if a word is being looked at, posLooking
		// is set to the first entry with the same English and Vietnamese text.
		case R.id.test_lesson_random_btn:
		{
			Word temp = null;
			if(posLooking>=0)
			{
				temp = mListDetailLesson.get(posLooking);
			}
			Utility.shuffleListWord(mListDetailLesson);
			if(temp!=null)
			{
				for (int i = 0; i < mListDetailLesson.size(); i++) {
					Word tempWord = mListDetailLesson.get(i);
					if(temp.english.equals(tempWord.english)&& temp.vietnamese.equals(tempWord.vietnamese))
					{
						posLooking = i;
						break;
					}
				}
				
			}
			((BaseAdapter) (mListViewDetailLesson.getAdapter())).notifyDataSetChanged();
			break;
		}
		// This control and lesson_setting live in the menu layout and get this listener in
		// iniSlidingMenu.
		case R.id.test_translate:
			startActivity(new Intent(this, TranslateActivity.class));
			break;
		case R.id.lesson_setting:
			((MainActivity)getParent()).dialogSetting(null);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPreLoad(int typeGetData) {
		// Bookmark inserts and deletes run silently, and a search empties the old groups before
		// its hits arrive; table and favorite loads show the progress dialog.
		switch (typeGetData) {
		case ConfigLib.TYPE_INSERT_FAVORITE:
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			break;
		case ConfigLib.TYPE_SEARCH:
			mExpandableListAdapter.getListGroup().clear();
			mExpandableListAdapter.getListDataChild().clear();
			mExpandableListAdapter.notifyDataSetChanged();
			break;
		default:
			if(progress != null)
			progress.show();
			break;
		}
	}

	/**
	 * Dispatches on the task type. 2 loads one table's words, 3 inserts the next word of
	 * mWordsTemp into "favorite", 4 reads all of "favorite", 5 deletes the next word of mWordsTemp
	 * from it, and 12 searches every table. Types 3 and 5 return null, so onLoadSucessfull must
	 * not copy their result.
	 */
	@Override
	public List<Word> onLoading(int typeGetData) {
		switch (typeGetData) {
		case ConfigLib.TYPE_GET_DATA_ALL:
			return new WordDao(mContext).queryAllDataTest(mTableIsShow);
		case ConfigLib.TYPE_INSERT_FAVORITE:
			new WordDao(mContext).insert("favorite", mWordsTemp.poll());
			break;
		case ConfigLib.TYPE_GET_DATA_FAVORITE:
			return new WordDao(getApplicationContext()).queryAll("favorite");
		case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
			new WordDao(mContext).deleteByObject("favorite",mWordsTemp.poll());
			break;
		case ConfigLib.TYPE_SEARCH:
			// This runs on the worker thread, so it only gathers the hits, table by table;
			// onLoadSucessfull groups them, and a search cancelled by a newer one delivers none.
			String[] tag = getResources().getStringArray(R.array.table_phrase_sqplite);
			List<Word> hits = new ArrayList<Word>();
			for (int i = 0; i < tag.length; i++) {
				hits.addAll(new WordDao(this).queryLimit(tag[i], textInput));
			}
			return hits;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onLoadSucessfull(List<Word> result, int typeGetData) {
		switch (typeGetData) {
		case ConfigLib.TYPE_GET_DATA_ALL:
			mListDetailLesson = new ArrayList<Word>(result);
			if (mWordSearchSelected != null) {
				// The loaded rows are new objects, so the hit is found by equal English and
				// Vietnamese text; if no row matches, posLooking and mWordSearchSelected stay
				// unchanged.
				for (int i = 0; i < mListDetailLesson.size(); i++) {
					Word wordTemp = mListDetailLesson.get(i);
					if (mWordSearchSelected.english.equals(wordTemp.english) && mWordSearchSelected.vietnamese.equals(wordTemp.vietnamese)) {
						posLooking = i;
						mWordSearchSelected = null;
						break;
					}
				}
			}
			mListViewDetailLesson.removeAllViewsInLayout();
			// A fresh adapter is set, then the list moves to posLooking.
			mListViewDetailLesson.setAdapter(new LessonDetailAdapter(this));
			mListViewDetailLesson.setSelection(posLooking);
			Handler handler = new Handler();
			// The menu slides closed after 500 ms, and only when the load followed a menu or
			// search choice; the first load from onCreate leaves the menu open.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mIsHideMenu) {

						mMenuSliding.showContent(true);

					}
				}
			}, 500);
			progress.dismiss();
			break;
		case ConfigLib.TYPE_GET_DATA_FAVORITE:
			// Bookmarks are replaced, then the lesson list is redrawn against them.
			mListBookmarked = new ArrayList<Word>(result);
			((BaseAdapter) (mListViewDetailLesson.getAdapter()))
					.notifyDataSetChanged();
			progress.dismiss();
			break;
		case ConfigLib.TYPE_SEARCH:
			// table_phrase_sqplite and mlistTable (table_phrase_vn) are parallel arrays, so a hit's
			// tag gives the shown name of its table. Tables with no hits get no group.
			List<String> tags = Arrays.asList(getResources().getStringArray(R.array.table_phrase_sqplite));
			// Groups follow the order in which their tables first appear. For example, hits tagged
			// with tables 0, 2 and 0 give two groups: table 0 with two words, then table 2 with
			// one.
			for (Word hit : result) {
				String group = mlistTable.get(tags.indexOf(hit.tag));
				if (!mExpandableListAdapter.getListDataChild().containsKey(group)) {
					mExpandableListAdapter.getListGroup().add(group);
					mExpandableListAdapter.getListDataChild().put(group, new ArrayList<Word>());
				}
				mExpandableListAdapter.getListDataChild().get(group).add(hit);
			}
			// Every group is opened so that all hits are visible at once.
			for (int i = 0; i < mExpandableListAdapter.getListGroup().size(); i++) {
				mLstviewResultSearch.expandGroup(i);
			}
			mExpandableListAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes table_phrase_sqplite, so the menu rows must follow that array's
		// order.
		mTableIsShow = getResources().getStringArray(R.array.table_phrase_sqplite)[position];
		mPosSelected = position;
		mIsHideMenu = true;
		// The looked-at word belongs to the old table, so it is cleared before the new one loads.
		posLooking = -1;
		((BaseAdapter) (mListLesson.getAdapter())).notifyDataSetChanged();
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute(); 
		new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
	}

	/**
	 * These getters return the fields themselves, which the adapters read whenever they are
	 * notified.
	 */
	public List<String> getListTable() {
		return mlistTable;
	}

	public List<Word> getListDetailLesson() {
		return mListDetailLesson;
	}

	public int getPosSelected() {
		return mPosSelected;
	}

	public List<Word> getListBookmark() {
		return mListBookmarked;
	}

	/**
	 * Queues the word that the next bookmark task, type 3 or 5, inserts into or deletes from
	 * "favorite"; the tasks run one at a time in the order they start, each taking its own word.
	 */
	public void setPosUnbookmark(Word wordBookmark) {
		// The queue lets several bookmark changes be pending at once without overwriting each
		// other.
		mWordsTemp.add(wordBookmark);
	}

	private void showKeyboard(EditText inputSearch) {

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputSearch, InputMethodManager.SHOW_IMPLICIT);

	}

	/**
	 * While the search is open, the header buttons are hidden and the result list covers the
	 * lesson.
	 */
	private void showSearchView() {
		mSearchInput.setVisibility(View.VISIBLE);
		mSearchInput.setFocusable(true);
		showKeyboard(mSearchInput);
		this.findViewById(R.id.lesson_header_funtion).setVisibility(View.GONE);
		mLstviewResultSearch.setVisibility(View.VISIBLE);
	}

	private void invisibleSearchView() {

		Utility.disableKeyboard(mContext, mSearchInput);
		mSearchInput.setVisibility(View.GONE);
		// Clearing the text triggers the text watcher with blank text, which starts no new search.
		mSearchInput.setText("");
		this.findViewById(R.id.lesson_header_funtion).setVisibility(View.VISIBLE);
		mExpandableListAdapter.getListGroup().clear();
		mExpandableListAdapter.getListDataChild().clear();
		mExpandableListAdapter.notifyDataSetChanged();
		mLstviewResultSearch.setVisibility(View.GONE);
	}

	private boolean isSearchShow() {
		// The input's visibility is the only record of whether search mode is on.
		return this.findViewById(R.id.lesson_header_search).getVisibility() == View.VISIBLE;
	}

	private void iniSlidingMenu() {
		View tempView = LayoutInflater.from(mContext).inflate(R.layout.test,
				null);
		tempView.findViewById(R.id.test_translate).setOnClickListener(this);
		mListLesson = ((ListView) tempView.findViewById(R.id.test_list));
		mListLesson
				.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0x00000000, 0xafffffff, 0x00000000 }));

		mListLesson.setDividerHeight(1);
		mListLesson.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mListLesson.setAdapter(new TableLessonAdapter(this, mContext));
		mListLesson.setOnItemClickListener(this);
		tempView.findViewById(R.id.lesson_setting).setOnClickListener(this);
		mMenuSliding = new SlidingMenu(this);
		mMenuSliding.setMode(SlidingMenu.LEFT);
		mMenuSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mMenuSliding.setShadowWidthRes(R.dimen.shadow_width);
		mMenuSliding.setShadowDrawable(R.drawable.shadow);
		mMenuSliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mMenuSliding.setFadeDegree(0.35f);
		mMenuSliding.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mMenuSliding.setMenu(tempView);
		// The menu opens at start so that the user can pick a table.
		mMenuSliding.showMenu();
		// Called last because it needs mListLesson's adapter and mMenuSliding, both set above.
		iniListMenuLesson();
	}

	private void iniListMenuLesson() {
		// Arrays.asList gives a fixed-size list backed by the resource array.
		mlistTable = Arrays.asList(getResources().getStringArray(
				R.array.table_phrase_vn));
		((BaseAdapter) (mListLesson.getAdapter())).notifyDataSetChanged();
		// With no tables, no load starts and the detail list stays empty.
		if (!mlistTable.isEmpty()) {
			mTableIsShow = getResources().getStringArray(
					R.array.table_phrase_sqplite)[0];
			mPosSelected = 0;
			new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute(); 
		}
	}

}
