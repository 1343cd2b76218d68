/*
 * Shows the signed-in user's favorited grammar entries and keeps each entry's favorite state in
 * step with the server. On resume, and on refresh when signed in, a "list" request is posted; its
 * answer is matched against the local database through DBOperate and handed to the adapter. Row
 * favorite toggles come back through favoriteState, which updates the local flag and posts an add
 * or del request on the same reused FavoriteEntity. That shared entity keeps its uid, op and kid
 * between requests. Opening a row copies the loaded list into the app-wide
 * MyApplication.STUDY_DATA before GrapDetailActivity starts.
 */
package com.valvolor.yfk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.valvolor.R;
import com.valvolor.yfk.activity.GrapDetailActivity;
import com.valvolor.yfk.activity.LoginActivity;
import com.valvolor.yfk.adapter.GrapBookAdapter;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.FavoriteEntity;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.entity.StudyParmsEntity;
import com.valvolor.yfk.http.HttpManager;
import com.valvolor.yfk.listener.FavoriteStateListener;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

public class GrapBookFragment extends BaseFragment implements HttpManager.HttpResponseListener, OnItemClickListener, FavoriteStateListener {
    private GrapBookAdapter adapter;
    private HttpManager manager;
    private RelativeLayout imgNoData;
    /**
     * Reused for every request, so the uid set by getAllFavorite is also the uid sent by later add
     * and del posts.
     */
    private FavoriteEntity favoriteEntity;
    private RelativeLayout rlyoutGuid;
    private boolean hasCreatedBefore;
    private List<GrammarsEntity> listData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grap_book, container, false);
        super.init(view);
        return view;
    }

    @Override
    protected void initResource(View view) {
        favoriteEntity = new FavoriteEntity();
        adapter = new GrapBookAdapter(getActivity(), this, this);
        manager = new HttpManager(getActivity(), this);
        // Read the flag before writing true below, so hasCreatedBefore is false only on the very
        // first creation and true on every later one.
        hasCreatedBefore = AbSharedUtil.getBoolean(getActivity(), "COMMIN_BOOK", false);
        AbSharedUtil.putBoolean(getActivity(), "COMMIN_BOOK", true);
        // Sets MyApplication.STUDY_DATA to this book's parameters, with id "1000". onClick later
        // adds the list and position to this object.
        StudyParmsEntity studyParmsEntity = new StudyParmsEntity();
        studyParmsEntity.setId("1000");
        studyParmsEntity.setTitle("语法本");
        MyApplication.STUDY_DATA = studyParmsEntity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so favorite changes made in GrapDetailActivity show up when the
        // user returns.
        getAllFavorite();
    }

    /**
     * Does nothing when no user is signed in, so the list and the no-data view stay as they were.
     */
    private void getAllFavorite() {
        if (MyApplication.USER != null) {
            favoriteEntity.setUid(MyApplication.USER.getUid());
            favoriteEntity.setOp("list");
            manager.doPost(favoriteEntity);
        }
    }

    /**
     * Uses adapter and hasCreatedBefore, so it has to run after initResource has set them.
     */
    @Override
    protected void initWidget(View view) {
        imgNoData = (RelativeLayout) view.findViewById(R.id.rlyotu_no);
        rlyoutGuid = (RelativeLayout) view.findViewById(R.id.rlyout_guid);
        ImageButton btnRefresh = (ImageButton) view.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.ltview);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter);
        scaleInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(scaleInAnimationAdapter);
        // The guide overlay appears only on the first creation, and a tap on it hides it.
        if (!hasCreatedBefore) {
            rlyoutGuid.setVisibility(View.VISIBLE);
            rlyoutGuid.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_content:
                // The detail screen gets the whole loaded list plus this row's tag as the position
                // id, and is marked as opened from favorites.
                MyApplication.STUDY_DATA.setLtData(listData);
                MyApplication.STUDY_DATA.setIsFavorete(true);
                MyApplication.STUDY_DATA.setPositionID(v.getTag().toString());
                jumpActivity(GrapDetailActivity.class);
                break;
            case R.id.btn_refresh:
                reFreshDo();
                break;
            case R.id.rlyout_guid:
                rlyoutGuid.setVisibility(View.GONE);
                break;

        }
    }

    private void reFreshDo() {
        // Signed-out users get a two-button alert instead of a request; onItemClick handles the
        // chosen button.
        if (MyApplication.USER == null) {
            new AlertView("提示", "需要登录才能使用此功能", null, null, new String[]{"继续使用", "去登录"}, getActivity(), AlertView.Style.Alert, this).setCancelable(true).show();
        } else {
            getAllFavorite();
        }
    }


    @Override
    public void onFailure(String content) {
        // A failed request only shows the no-data view and leaves the list's current contents as
        // they are.
        imgNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String content, String url) {
        // One listener serves list, add and del requests, so only a list answer, whose data is an
        // array, is parsed; add and del answer with a number.
        JSONObject object = JSONObject.parseObject(content);
        if (object.get("data") instanceof JSONArray) {
            listData = DBOperate.getInstance().
                    getAllGramarBy(object.getString("data"));
            if (listData.size() > 0) {
                imgNoData.setVisibility(View.GONE);
            } else {
                imgNoData.setVisibility(View.VISIBLE);
            }
            adapter.setData(listData);
        }
    }

    @Override
    public void onItemClick(Object obj, int position) {
        // Index 1 is the second button of the alert in reFreshDo, so only that button opens
        // LoginActivity and any other choice just closes it.
        if (position == 1)
            jumpActivity(LoginActivity.class);
    }

    @Override
    public void favoriteState(GrammarsEntity grp) {
        // Writes the local favorite flag before posting, so the local state changes even if the
        // request fails.
        DBOperate.getInstance().updateFavorite(grp.isFavDate(), grp.getId());   //更新收藏的本地状态
        favoriteEntity.setOp(grp.isFavDate() ? "add" : "del");
        favoriteEntity.setKid(grp.getId());
        manager.doPost(favoriteEntity);
    }
}
