/*
 * Runs one database load through a DBcallback on AsyncTask. onPreLoad and onLoadSucessfull run on
 * the UI thread, and onLoading runs on a worker thread between them. Each call receives
 * typeGetData.
 */
package lorrolin.tienganhgiaotiep.task;

import android.os.AsyncTask;

import java.util.List;

import lorrolin.tienganhgiaotiep.callback.DBcallback;
import lorrolin.tienganhgiaotiep.db.entity.BaseEntity;

public class DBTask<E extends BaseEntity> extends AsyncTask<String, Void, List<E>> {
    DBcallback<E> callback;
    int typeGetData ;// xem no dang lay du lieu gi va lam gi

    public DBTask (DBcallback <E>callback, int typeGetData  ){
        this.callback = callback ;
        this.typeGetData  =  typeGetData;

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onPreLoad(typeGetData);
    }

    @Override
    protected List<E> doInBackground(String... params) {
        // The String params are ignored. What gets loaded depends only on typeGetData and the
        // callback.
        return callback.onLoading(typeGetData);
    }

    @Override
    protected void onPostExecute(List<E> words) {
        super.onPostExecute(words);
        callback.onLoadSucessfull(words,typeGetData );
    }
}
