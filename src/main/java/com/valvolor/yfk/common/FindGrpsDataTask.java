/*
 * An AsyncTask that makes three DBOperate reads on a background thread and hands the results to
 * the listener on the main thread through findGrpSuc. The fields carry the results from
 * doInBackground to onPostExecute. The task's own result is always null, and the context passed to
 * the constructor is not kept.
 */
package com.valvolor.yfk.common;

import android.content.Context;
import android.os.AsyncTask;

import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.entity.Grap50Entity;
import com.valvolor.yfk.entity.GrapHistoryEntity;
import com.valvolor.yfk.entity.StudyParmsEntity;
import com.valvolor.yfk.listener.TraversalGrpListener;

import java.util.List;

/**
 * Loads the catalog of MyApplication.STUDY_DATA off the main thread: the kana table, the grammars
 * of each kana and the last item studied in this catalog.
 */
public class FindGrpsDataTask extends AsyncTask<Object, Object, Object> {
    private TraversalGrpListener listener;
    private List<List<GrammarsEntity>> ltGraps;
    private GrapHistoryEntity history;
    private List<Grap50Entity> lt50;

    public FindGrpsDataTask(Context context, TraversalGrpListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // This is read when the task runs, not when it is built, so MyApplication.STUDY_DATA must
        // be set before execute; if it is null, the getters below throw a NullPointerException.
        StudyParmsEntity studyParm = MyApplication.STUDY_DATA;
        DBOperate operate = DBOperate.getInstance();
        lt50 = operate.get50Grap();
        // The kana table read on the line above is passed in here, so get50Grap must run first.
        ltGraps = operate.getGrap50(studyParm.getStyle(), studyParm.getId(), lt50);
        history = operate.lastStudyHistoryBy(studyParm.getTitle());
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        listener.findGrpSuc(ltGraps, history, lt50);
    }
}
