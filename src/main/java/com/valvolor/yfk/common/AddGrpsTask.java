/*
 * Parses the data field of the JSON object passed as the first execute argument into grammar
 * records. Each record is added to the database off the main thread, and the task returns null.
 */
package com.valvolor.yfk.common;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrammarsEntity;

import java.util.List;

public class AddGrpsTask extends AsyncTask<Object, Object, Object> {

    @Override
    protected Object doInBackground(Object... params) {
        JSONObject obj = (JSONObject) params[0];
        DBOperate operate = DBOperate.getInstance();
        List<GrammarsEntity> ltData = JSONObject.parseArray(obj.getString("data"), GrammarsEntity.class);
        for (GrammarsEntity entity : ltData) {
            operate.addGrammar(entity);
        }
        return null;
    }
}
