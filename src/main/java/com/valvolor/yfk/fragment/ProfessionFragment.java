/*
 * Lists grammar points from the local database in a list that scales items in as they appear. A
 * single study-parameter object is created and published as MyApplication.STUDY_DATA. A tap fills
 * that object with style 2, the point's knowledge id and its name, then opens the catalog detail
 * screen, so anything reading that shared field sees the choice.
 */
package com.valvolor.yfk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvolor.R;
import com.valvolor.yfk.activity.GrapCatalogDetailActivity;
import com.valvolor.yfk.adapter.GrapPrefAdapter;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrammarPoints;
import com.valvolor.yfk.entity.StudyParmsEntity;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

public class ProfessionFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private GrapPrefAdapter adapter;
    private List<GrammarPoints> ltData;

    private StudyParmsEntity studyPram;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prefessionnal, container, false);
        super.init(view);
        return view;
    }

    @Override
    protected void initResource(View view) {
        this.studyPram = new StudyParmsEntity();
        // The same object is changed on each tap, so the shared field follows without being set
        // again.
        MyApplication.STUDY_DATA=studyPram;
        ltData = DBOperate.getInstance().queryGrapPoints();
        adapter = new GrapPrefAdapter(getActivity());
        adapter.setData(ltData);
    }

    @Override
    protected void initWidget(View view) {
        listView = (ListView) view.findViewById(R.id.ltview);
        // The animation adapter wraps the real adapter and needs the list view to track which
        // items it has animated.
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter);
        scaleInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(scaleInAnimationAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
       // arg2 is the tapped position and indexes ltData, the same list given to the adapter.
       GrammarPoints points= ltData.get(arg2);
       // Style 2 marks a choice made from this list of grammar points.
       studyPram.setStyle(2);
       studyPram.setId(points.getKownledgeID());
       studyPram.setTitle(points.getName());
       jumpActivity(GrapCatalogDetailActivity.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
