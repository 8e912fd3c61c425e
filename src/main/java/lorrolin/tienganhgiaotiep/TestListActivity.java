/*
 * Lets the user pick a phrase lesson from a left sliding menu and shows that lesson's words,
 * alongside the favorite words, in a list. All database work goes through DBTask, started with
 * this activity as callback and a type code; that same code picks the branch in onPreLoad,
 * onLoading and onLoadSucessfull, so a new kind of load needs a case in each. mTableIsShow and
 * mPosSelected name the shown lesson and are set together on startup, on a lesson pick and after a
 * lesson delete. The activity runs inside a parent activity, which handles back and the settings
 * dialog.
 */
package lorrolin.tienganhgiaotiep;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import lorrolin.tienganhgiaotiep.adapter.TestListDetailAdapter;
import lorrolin.tienganhgiaotiep.adapter.TestListTableLessonAdapter;
import lorrolin.tienganhgiaotiep.callback.DBcallback;
import lorrolin.tienganhgiaotiep.config.ConfigLib;
import lorrolin.tienganhgiaotiep.db.dao.WordDao;
import lorrolin.tienganhgiaotiep.db.entity.Word;
import lorrolin.tienganhgiaotiep.task.DBTask;
import lorrolin.tienganhgiaotiep.utils.AccentRemover;
import lorrolin.tienganhgiaotiep.utils.Utility;

/**
 * The lint warning is suppressed because tableOf lower-cases with the default locale.
 */
@SuppressLint("DefaultLocale")
public class TestListActivity extends FragmentActivity implements View.OnClickListener,
                                                                  AdapterView.OnItemClickListener, DBcallback<Word> {


    public static final int        LIMIT_ITEM_IN_LESSON    = 50;
    private Context                mContext;
    /**
     * Shown lesson names in menu order; mPosSelected and mPosLessonDelete are indexes into it.
     */
    private List<String>           mlistTable              = new ArrayList<String>();
    /**
     * Table key of the lesson whose words are shown, passed to the word queries; empty when no
     * lesson is left.
     */
    private String                 mTableIsShow            = "";
    private ListView               mListLesson, mListViewDetailLesson;
    /**
     * Words of the shown lesson in display order; each word load replaces it with a new list.
     */
    private List<Word>             mListDetailLesson       = new ArrayList<Word>();
    private RadioGroup             mRadioGroup;
    /**
     * Favorite words, reloaded on every resume and every lesson pick.
     */
    private List<Word>             mListBookmarked         = new ArrayList<Word>();
    private int                    mPosSelected            = 0;
    /**
     * Id of the checked mode radio button, public and starting at the word mode.
     */
    public int                     pIdRdChecked;
    private int                    mPosLessonDelete;
    /**
     * Set by a lesson pick and never cleared here; from then on each finished word load slides the
     * menu closed.
     */
    private boolean                mIsHideMenu             = false;
    private SlidingMenu            mMenuSliding;
    /**
     * Thread-safe FIFO of words waiting for a favorite insert or delete; poll on an empty queue
     * gives null, which is then handed to the DAO.
     */
    private final Queue<Word>      mWordsTemp              = new ConcurrentLinkedQueue<Word>();
    private ProgressDialog progress;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_list_detail);
        // The dialog can't be cancelled by touch or back, so it stays up until a load callback
        // dismisses it.
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        // mContext must be set before iniSlidingMenu, which inflates the menu with it.
        mContext = this;

        mListViewDetailLesson = (ListView) findViewById(R.id.lesson_detail_listview);
        // An adapter is set here so row clicks and the radio listener have one before the first
        // load replaces it.
        mListViewDetailLesson.setAdapter(new TestListDetailAdapter(this));
        mListViewDetailLesson.setOnItemClickListener(this);

        findViewById(R.id.test_lesson_random_btn).setOnClickListener(this);
        findViewById(R.id.testlist_back_lnl).setOnClickListener(this);

        pIdRdChecked = R.id.testlist_word_rd;
        mRadioGroup = (RadioGroup) findViewById(R.id.testlist_radio_group);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // The mode is kept in a public field and the rows redrawn, so the next draw sees
                // the new id.
                pIdRdChecked = checkedId;
                ((BaseAdapter) mListViewDetailLesson.getAdapter()).notifyDataSetChanged();
            }
        });
        // Opens the menu and starts the first lesson's load, whose result goes into the detail
        // list, so that list must exist first.
        iniSlidingMenu();

        Utility.adsMod(this);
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
    protected void onDestroy() {
        super.onDestroy();
        Utility.adsModDestroy(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        Utility.adsModPause(this);
    }


    @Override
    public void onBackPressed() {
        // Back is left to the parent activity rather than finishing this one; getParent() is only
        // non-null when this activity is embedded in another.
        getParent().onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Utility.adsModResume(this);
        // Favorites are re-read on every resume, so bookmarks changed while paused show up.
        new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.test_lesson_random_btn:
                // Shuffles the shown list in place, then redraws it in the new order.
                Utility.shuffleListWord(mListDetailLesson);
                ((BaseAdapter) mListViewDetailLesson.getAdapter()).notifyDataSetChanged();
                break;

            case R.id.test_translate:
                startActivity(new Intent(this, TranslateActivity.class));
                break;

            case R.id.lesson_setting:

                ((MainActivity) getParent()).dialogSetting(null);
                break;

            case R.id.test_info_lesson_delete: // del vocabulary in detail dialog

                // The delete button's tag carries its row index, which deleteVocabularyInDialog
                // rewrites after each removal.
                deleteVocabularyInDialog((Integer) v.getTag());
                break;

            case R.id.test_lesson_edit_btn:
                if (!"".equals(mTableIsShow)) {


                }
                break;// edit lesson

            case R.id.testlist_back_lnl:
                mMenuSliding.showMenu();
                break;//show menu

            default:
                break;
        }

    }


    @Override
    public void onPreLoad(final int typeGetData) {
        switch (typeGetData) {

            case ConfigLib.TYPE_INSERT_FAVORITE:
            case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
                break;

            default:
                progress.show();
                break;
        }
    }


    @Override
    public List<Word> onLoading(final int typeGetData) {
        switch (typeGetData) {
            case ConfigLib.TYPE_GET_DATA_ALL:
                return new WordDao(mContext).queryAllDataTest(mTableIsShow);

            case ConfigLib.TYPE_GET_DATA_FAVORITE:
                return new WordDao(getApplicationContext()).queryAll("favorite");

            case ConfigLib.TYPE_INSERT_FAVORITE:
                // The word must be queued first through setPosUnbookmark.
                new WordDao(mContext).insert("favorite", mWordsTemp.poll());
                break;

            case 6:
                new WordDao(mContext).deleteDataTestAll(mTableIsShow);
                break;
            case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
                // Takes the oldest queued word, so deletes and inserts consume words in the order
                // setPosUnbookmark queued them.
                new WordDao(mContext).deleteByObject("favorite", mWordsTemp.poll());
                break;

            case ConfigLib.TYPE_DELETE_TABLE:
                // mPosLessonDelete must index mlistTable. The same index is removed from the list
                // again in onLoadSucessfull. The table is named by the key of the shown name.
                new WordDao(mContext).deleteDataTestLesson(tableOf(mlistTable.get(mPosLessonDelete)));
                break;

            default:
                break;
        }

        return null;
    }


    @Override
    public void onLoadSucessfull(final List<Word> result, final int typeGetData) {
        switch (typeGetData) {
            case ConfigLib.TYPE_GET_DATA_ALL:
                // The result is copied, so shuffles and row deletes change only this list.
                mListDetailLesson = new ArrayList<Word>(result);

                // The old row views are dropped and a fresh adapter set, so every row is rebuilt
                // for the new lesson.
                mListViewDetailLesson.removeAllViewsInLayout();
                mListViewDetailLesson.setAdapter(new TestListDetailAdapter(this));
                Handler handler = new Handler();
                // After half a second, and only once a lesson has been picked, the menu slides
                // closed; the startup load leaves it open.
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
                mListBookmarked = new ArrayList<Word>(result);
                ((BaseAdapter) mListViewDetailLesson.getAdapter()).notifyDataSetChanged();
                progress.dismiss();
                break;

            case ConfigLib.TYPE_DELETE_TABLE://delete lesson
                // Removing shifts every later lesson down one index, which is why the selection is
                // recomputed below.
                mlistTable.remove(mPosLessonDelete);

                // Another lesson was deleted, so the selected lesson still exists. Its new index
                // is found by matching its table name against the keys of the shortened list's
                // shown names.
                if (mPosSelected != mPosLessonDelete) {
                    // restore old selected after del a lesson
                    for (int i = 0; i < mlistTable.size(); i++) {
                        // With [A,B,C], C shown at 2 and A deleted, the list becomes [B,C] and the
                        // match at index 1 sets mPosSelected to 1.
                        if (mTableIsShow.equals(tableOf(mlistTable.get(i)))) {
                            if (mPosSelected != i) {
                                mPosSelected = i;
                            }
                        }
                    }

                } else if (!mlistTable.isEmpty()) {
                    // The shown lesson itself was deleted, so the one before it is shown: deleting
                    // 1 from [A,B,C] shows A, while deleting 0 shows B, now at 0.
                    if (mPosLessonDelete != 0) {
                        mPosSelected = mPosLessonDelete - 1;
                    } else {
                        mPosSelected = 0;
                    }

                    //table ten-lesson check to see if it exists in the list, if exists set table ten-lesson value for variable mTableIsShow and read detail lesson to listview
                    if (mlistTable != null && !mlistTable.isEmpty()) {

                        // The lesson shown is the newly selected one, by the key of its name.
                        mTableIsShow = tableOf(mlistTable.get(mPosSelected));
                        // This reload shows the dialog again through onPreLoad and dismisses it
                        // when the words arrive.
                        new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();
                    }

                } else {
                    // No lesson is left, so the key is emptied; the edit case in onClick checks
                    // for that empty key.
                    mTableIsShow = "";
                    mListDetailLesson.clear();

                }
                ((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
                progress.dismiss();

                break;

            default:
                break;
        }

    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The word list shares this listener, but only a pick in the lesson menu opens a lesson.
        if (parent != mListLesson) {
            return;
        }

        mTableIsShow = getResources().getStringArray(R.array.table_phrase_sqplite)[position];
        mPosSelected = position;

        // Marks the menu to close once the words arrive and resets the mode to words, which fires
        // the radio listener if the mode was different.
        mIsHideMenu = true;
        mRadioGroup.check(R.id.testlist_word_rd);
        ((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();

        // Words and favorites load as two tasks, and each one dismisses the dialog when it
        // finishes.
        new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();
        new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();

    }


    /**
     * Returns the live list, not a copy, so a lesson delete shows up through it.
     */
    public List<String> getListTable() {
        return mlistTable;
    }


    /**
     * onLoadSucessfull replaces this list on every word load, so callers must fetch it again
     * rather than keep it.
     */
    public List<Word> getListDetailLesson() {
        return mListDetailLesson;
    }


    /**
     * Index in getListTable() of the lesson being shown.
     */
    public int getPosSelected() {
        return mPosSelected;
    }


    public List<Word> getListBookmark() {
        return mListBookmarked;
    }


    /**
     * Queues the word that the next favorite insert (type 3) or delete (type 5) acts on; the
     * tasks run one at a time in the order they start, each taking its own word.
     */
    public void setPosUnbookmark(final Word word) {
        mWordsTemp.add(word);

    }


    private void iniSlidingMenu() {
        /**
         * =============== SLIDING _ MENU
         */
        View viewMenuSliding;
        viewMenuSliding = LayoutInflater.from(mContext).inflate(R.layout.test, null);
        viewMenuSliding.findViewById(R.id.test_translate).setOnClickListener(this);

        mListLesson = (ListView) viewMenuSliding.findViewById(R.id.test_list);
        // The divider is a horizontal gradient with transparent ends.
        mListLesson.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0
                                                           , 0xAFFFFFFF
                                                           , 0}));
        mListLesson.setDividerHeight(1);
        // The list takes focus before its row children do.
        mListLesson.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
        mListLesson.setAdapter(new TestListTableLessonAdapter(this, mContext));
        mListLesson.setOnItemClickListener(this);

        viewMenuSliding.findViewById(R.id.lesson_setting).setOnClickListener(this);

        mMenuSliding = new SlidingMenu(this);
        mMenuSliding.setMode(SlidingMenu.LEFT);
        mMenuSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mMenuSliding.setShadowWidthRes(R.dimen.shadow_width);
        mMenuSliding.setShadowDrawable(R.drawable.shadow);
        mMenuSliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mMenuSliding.setFadeDegree(0.35f);
        // SLIDING_WINDOW makes the whole window, title included, slide with the menu.
        mMenuSliding.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        mMenuSliding.setMenu(viewMenuSliding);
        // The menu opens at start so a lesson can be picked first.
        mMenuSliding.showMenu();

        // Must follow setAdapter, since it notifies mListLesson's adapter.
        iniListMenuLesson();
    }


    /**
     * Removes the row with its Word from mListDetailLesson, the list the adapter draws; the
     * database keeps the word. The remaining visible rows are renumbered from 1, and their delete
     * buttons are retagged with their new child index.
     */
    private void deleteVocabularyInDialog(final int index) {
        // An index outside the list throws IndexOutOfBoundsException before anything is redrawn.
        mListDetailLesson.remove(index);
        ((BaseAdapter) mListViewDetailLesson.getAdapter()).notifyDataSetChanged();

        int size = mListViewDetailLesson.getChildCount();
        View view;
        TextView tvIndex;
        ImageButton imgbtnDelete;

        for (int i = 0; i < size; i++) {
            view = mListViewDetailLesson.getChildAt(i);
            tvIndex = (TextView) view.findViewById(R.id.test_info_lesson_index_text);
            tvIndex.setText(Integer.toString((i + 1)));
            imgbtnDelete = (ImageButton) view.findViewById(R.id.test_info_lesson_delete);
            imgbtnDelete.setTag(i);
        }

    }


    /**
     * The table key of a shown lesson name, mapped as LessonActivity maps a search group: no
     * spaces, no accents, lower case, so "Chào hỏi" gives "chaohoi".
     */
    private String tableOf(final String shownName) {
        return AccentRemover.removeAccent(shownName.replace(" ", "")).toLowerCase();
    }


    private void iniListMenuLesson() {
        // Copied out of the fixed-size Arrays.asList, so a lesson delete can remove from it.
        mlistTable = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.table_phrase_vn)));
        ((BaseAdapter) mListLesson.getAdapter()).notifyDataSetChanged();
        // With an empty name array nothing loads and mTableIsShow stays empty.
        if (!mlistTable.isEmpty()) {
            // The first lesson's table key, to match mPosSelected 0.
            mTableIsShow = getResources().getStringArray(R.array.table_phrase_sqplite)[0];//ten-lesson
            mPosSelected = 0;// pos of item that is selected
            new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_ALL).execute();
        }

    }




    /**
     * Runs deleteVocabularyInDialog for one stored row index, with the activity's shared progress
     * dialog shown before and dismissed after.
     */
    class DelVocabularyAsyTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        int index;


        public DelVocabularyAsyTask(final int index) {
            this.index = index;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();

        }


        @Override
        protected String doInBackground(final String... params) {
            deleteVocabularyInDialog(index);

            return null;
        }


        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            progress.dismiss();
        }
    }

}
