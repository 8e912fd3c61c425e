/*
 * Shows the words saved under "favorite" and lets the user tick rows and delete them, either the
 * ticked ones or all of them. Each DBTask is built with a type code, and both onLoading and
 * onLoadSucessfull switch on that code: onLoading queries or deletes through WordDao, and
 * onLoadSucessfull brings the lists and views in line with the result. The shared state is
 * listWord (the rows the adapter draws), listWordDelete (the ticked words) and isEditing (whether
 * the delete bar and checkboxes show). After every change to either list, setTypeDelete decides
 * whether the delete button means "Delete" or "Delete All", and checkNoData toggles the empty
 * message.
 */
package lorrolin.tienganhgiaotiep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrolin.tienganhgiaotiep.callback.DBcallback;
import lorrolin.tienganhgiaotiep.config.ConfigLib;
import lorrolin.tienganhgiaotiep.db.dao.WordDao;
import lorrolin.tienganhgiaotiep.db.entity.Word;
import lorrolin.tienganhgiaotiep.task.DBTask;
import lorrolin.tienganhgiaotiep.utils.Utility;

/**
 * The activity is both the DBTask callback for its three type codes and the click handler for the
 * edit and delete buttons.
 */
public class FavoriteActivity extends Activity
        implements DBcallback<Word>, OnClickListener {
    Context mContext;
    ListView mListWord;
    Button mBtnEdit;
    Button mBtnDelete;
    TextView mTxtNoData;

    /**
     * The list is replaced as a whole after each load, and the adapter reads this field on every
     * call, so swapping the reference is enough to show new data.
     */
    List<Word> listWord = new ArrayList<Word>();
    boolean isEditing = false;
    /**
     * Entries are matched to rows by their english and vietnamese text, never by object identity,
     * both here and when deleting.
     */
    List<Word> listWordDelete = new ArrayList<Word>();

    private final String DELETE = "Delete";
    private final String DELETE_ALL = "Delete All";
    /**
     * Starts as DELETE_ALL to match the "delete all" label set on the button in onCreate.
     */
    private String delType = DELETE_ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite);
        mContext = this;
        mListWord = (ListView) findViewById(R.id.favorite_list);
        // set fading divider line
        mListWord.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT,
                new int[]{0, 0xAFFFFFFF, 0}));
        mListWord.setDividerHeight(1);
        // The adapter exists before any data is loaded, so the list shows no rows until the first
        // favorite query completes.
        mListWord.setAdapter(new ListFavoriteAdapter());

        mBtnEdit = (Button) findViewById(R.id.favorite_edit);
        mBtnEdit.setOnClickListener(this);
        mBtnDelete = (Button) findViewById(R.id.favorite_delete);
        mBtnDelete.setOnClickListener(this);
        mBtnDelete.setText(getResources().getString(R.string.label_delete_all));
        mTxtNoData = (TextView) findViewById(R.id.favorite_text_nodata);
        //Ad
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
    protected void onResume() {
        super.onResume();
        Utility.adsModResume(this);
        Utility.adsMod(this);
        // The favorites are queried again on every resume, not only on create.
        new DBTask<Word>(this, ConfigLib.TYPE_GET_DATA_FAVORITE).execute();
    }

    @Override
    public void onBackPressed() {
        // The back press is handed to the hosting parent activity rather than closing this one.
        getParent().onBackPressed();
    }

    @Override
    public List<Word> onLoading(int typeGetData) {
        // Only the favorite query returns a list; both delete branches fall through to null, and
        // onLoadSucessfull does not read the result for those types.
        switch (typeGetData) {
            case ConfigLib.TYPE_GET_DATA_FAVORITE:
                return new WordDao(mContext).queryAll("favorite");
            case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
                new WordDao(getApplicationContext()).deleteByListObject("favorite", listWordDelete);
                break;
            case ConfigLib.TYPE_DELETE_DATA_FAVORITE_ALL:
                new WordDao(getApplicationContext()).deleteAll("favorite");
                break;
        }
        return null;
    }

    @Override
    public void onPreLoad(int typeGetData) {
    }

    @Override
    public void onLoadSucessfull(List<Word> result, int typeGetData) {
        switch (typeGetData) {
            case ConfigLib.TYPE_GET_DATA_FAVORITE:
                // A null result leaves the previously shown list unchanged.
                if (result != null) {
                    listWord = result;
                    ((BaseAdapter) mListWord.getAdapter()).notifyDataSetChanged();
                    mListWord.invalidate();
                    setTypeDelete();
                }
                break;
            case ConfigLib.TYPE_DELETE_DATA_FAVORITE:
                // For each ticked word, the first row with the same text is removed. The break is
                // needed because removing from listWord and then continuing its for-each loop
                // would throw ConcurrentModificationException. For example, rows A, B, C with B
                // ticked become A, C.
                for (Word w : listWordDelete) {
                    for (Word word : listWord) {
                        if (word.english.equals(w.english) && word.vietnamese.equals(w.vietnamese)) {
                            listWord.remove(word);
                            break;
                        }
                    }
                }
                listWordDelete.clear();
                // Once nothing is left, edit mode is ended so the delete bar hides.
                if (listWord.isEmpty()) {
                    cancelEdit();
                }
                // The selection was just cleared, so this always resets the button to "Delete
                // All".
                setTypeDelete();
                ((BaseAdapter) mListWord.getAdapter()).notifyDataSetChanged();
                mListWord.invalidate();
                break;
            case ConfigLib.TYPE_DELETE_DATA_FAVORITE_ALL:
                // A fresh empty list replaces the old one, and the adapter reads listWord on each
                // call, so the cleared data is what gets shown. The selection goes with the words.
                listWord = new ArrayList<Word>();
                listWordDelete.clear();
                setTypeDelete();
                ((BaseAdapter) mListWord.getAdapter()).notifyDataSetChanged();
                mListWord.invalidate();
                cancelEdit();
                break;
        }
        // Runs after every type code, so the empty message stays in step with listWord.
        checkNoData();
    }

    /**
     * The selection is not cleared here; both delete branches clear listWordDelete before calling
     * this.
     */
    private void cancelEdit() {
        isEditing = false;
        ((View) mBtnDelete.getParent()).setVisibility(View.GONE);
        mBtnEdit.setText(getResources().getString(R.string.label_delete));
    }

    private void checkNoData() {
        if (listWord.isEmpty()) {
            mTxtNoData.setVisibility(View.VISIBLE);
        } else {
            mTxtNoData.setVisibility(View.GONE);
        }
    }

    /**
     * With 3 rows: 0 ticked gives "Delete All", 1 or 2 ticked give "Delete", and 3 ticked give
     * "Delete All" again, since deleting every row is the same as deleting all. With no rows, both
     * sizes are 0 and the first branch applies.
     */
    private void setTypeDelete() {
        if (listWord.size() == listWordDelete.size()) {
            delType = DELETE_ALL;
            mBtnDelete.setText(getResources().getString(R.string.label_delete_all));
        } else if (listWordDelete.isEmpty()) {
            delType = DELETE_ALL;
            mBtnDelete.setText(getResources().getString(R.string.label_delete_all));
        } else {
            delType = DELETE;
            mBtnDelete.setText(getResources().getString(R.string.label_delete));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite_edit:
                if (isEditing) {
                    isEditing = false;
                    ((View) mBtnDelete.getParent()).setVisibility(View.GONE);
                    mBtnEdit.setText(getResources().getString(R.string.label_delete));
                    // Leaving edit mode drops the selection, so the refresh below redraws every
                    // checkbox unticked.
                    listWordDelete.clear();
                } else {
                    isEditing = true;
                    ((View) mBtnDelete.getParent()).setVisibility(View.VISIBLE);
                    mBtnEdit.setText(getResources().getString(R.string.label_cancel));
                }
                ((BaseAdapter) mListWord.getAdapter()).notifyDataSetChanged();
                mListWord.invalidate();
                setTypeDelete();
                break;
            case R.id.favorite_delete:
                // No dialog appears when there is nothing to delete.
                if (!listWord.isEmpty()) {
                    deleteDialog();
                }
                break;
            default:
                break;
        }
    }

    private void deleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to " + delType + "?");
        builder.setPositiveButton(getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int whichButton) {
                        // delType is read when OK is pressed, so the branch follows the selection
                        // at that moment.
                        if (delType.equals(DELETE)) {
                            new DBTask<Word>(FavoriteActivity.this, ConfigLib.TYPE_DELETE_DATA_FAVORITE).execute();
                        } else {
                            new DBTask<Word>(FavoriteActivity.this, ConfigLib.TYPE_DELETE_DATA_FAVORITE_ALL).execute();
                        }
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    class ListFavoriteAdapter extends BaseAdapter {

        public ListFavoriteAdapter() {
            // do nothing
        }

        @Override
        public int getCount() {
            // Reads the current listWord, so the count follows the list that onLoadSucessfull last
            // assigned.
            return listWord.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are built straight from listWord in getView, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View row = view;
            Holder holder = null;

            // A new row is inflated only when no recycled view is passed in, and its looked-up
            // child views are kept in a Holder stored as the row's tag.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater
                        .from(mContext);
                row = inflater.inflate(R.layout.lesson_detail_item, null);
                holder = new Holder();
                holder.lnlSound = (LinearLayout) row
                        .findViewById(R.id.lesson_detail_item_index_lnl);
                holder.txtIndex = (TextView) row
                        .findViewById(R.id.lesson_detail_item_index_txt);
                holder.txtWord = (TextView) row
                        .findViewById(R.id.lesson_detail_item_word_txt);
                holder.txtContent = (TextView) row
                        .findViewById(R.id.lesson_detail_item_content_txt);
                holder.cbxDelete = (CheckBox) row
                        .findViewById(R.id.favorite_list_item_checkbox);
                holder.btnBookmark = (ImageButton) row
                        .findViewById(R.id.lesson_detail_item_bookmark);
                row.setTag(holder);
            } else {
                holder = (Holder) row.getTag();
            }

            final Word wordItem = listWord.get(position);
            // The bookmark button is hidden on this screen because every row is already a
            // favorite.
            holder.btnBookmark.setVisibility(View.GONE);
            // Positions are zero-based, so the first row (position 0) shows "1".
            holder.txtIndex.setText(Integer.toString(position + 1));
            holder.txtWord.setText(wordItem.english);
            holder.txtContent.setText(wordItem.vietnamese);
            if (isEditing) {
                holder.cbxDelete.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the checkbox's layout space, so the row text stays in place when
                // edit mode is toggled.
                holder.cbxDelete.setVisibility(View.INVISIBLE);
            }
            // A recycled row may still carry the tick from another word, so the box is cleared
            // first and then re-ticked only if this word's text is found in listWordDelete.
            holder.cbxDelete.setChecked(false);
            for (int i = 0; i < listWordDelete.size(); i++) {
                if (listWordDelete.get(i).english.equals(wordItem.english) &&
                        listWordDelete.get(i).vietnamese.equals(wordItem.vietnamese)) {
                    holder.cbxDelete.setChecked(true);
                    break;
                }
            }
            // The listener captures this row's word, and a new one replaces the old listener each
            // time the row is rebound.
            holder.cbxDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox chk = (CheckBox) v;
                    // The checkbox has already toggled by the time this runs, so an unticked box
                    // means the user just removed the tick.
                    if (!chk.isChecked()) {
                        for (Word word : listWordDelete) {
                            if (wordItem.english.equals(word.english) &&
                                    wordItem.vietnamese.equals(word.vietnamese)) {
                                // Returning right after the removal avoids continuing the for-each
                                // loop over the changed list, which is why setTypeDelete is also
                                // called here.
                                listWordDelete.remove(word);
                                setTypeDelete();
                                return;
                            }
                        }
                    } else {
                        listWordDelete.add(wordItem);
                    }
                    setTypeDelete();
                }
            });
            // A tap on the index area asks the parent MainActivity to play the word's pathaudio,
            // which assumes the parent is a MainActivity.
            holder.lnlSound.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getParent()).speakOut(wordItem.pathaudio);
                }
            });
            return row;
        }

    }

    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    class Holder {
        public LinearLayout lnlSound;
        public TextView txtIndex;
        public TextView txtWord;
        public TextView txtContent;
        public CheckBox cbxDelete;
        public ImageButton btnBookmark;
    }

}
