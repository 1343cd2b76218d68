/*
 * Lists the grammar entries of one catalog section and opens the detail screen at the tapped
 * entry. newInstance packs the list as a JSON string and the optional history entity into the
 * arguments. onCreateView unpacks them before super.init, so the adapter built in initResource
 * gets the list. When a history entity is present, a header row showing its name is added above
 * the entries. Tap positions are then mapped past that header.
 */
package com.valvolor.yfk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvolor.R;
import com.valvolor.yfk.activity.GrapDetailActivity;
import com.valvolor.yfk.adapter.GrapCatalogDetailAdapter;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.entity.GrapHistoryEntity;

import java.util.List;

public class GrapCatalogFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private GrapCatalogDetailAdapter adapter;
    private TextView imgNotice;
    private View view;
    private List<GrammarsEntity> listGrap;
    private GrapHistoryEntity gEntity;//历史

    public static GrapCatalogFragment newInstance(List<GrammarsEntity> list, GrapHistoryEntity entity) {
        GrapCatalogFragment grapCatalogFragment = new GrapCatalogFragment();
        Bundle args = new Bundle();
        args.putString("data", JSONObject.toJSONString(list));
        args.putSerializable("history", entity);
        grapCatalogFragment.setArguments(args);
        return grapCatalogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_grp_catlog_detail, container, false);
        gEntity = (GrapHistoryEntity) getArguments().getSerializable("history");
        listGrap = JSONObject.parseArray(getArguments().getString("data"), GrammarsEntity.class);
        super.init(view);
        return view;
    }

    @Override
    protected void initResource(View view) {
        adapter = new GrapCatalogDetailAdapter(getContext(), listGrap);
    }

    @Override
    protected void initWidget(View view) {
        listView = (ListView) view.findViewById(R.id.ltview);
        listView.setOnItemClickListener(this);
        imgNotice = (TextView) view.findViewById(R.id.img_no_data);
        // A null or empty list shows the notice, and the list view is left with no rows.
        if (listGrap == null || (listGrap.size() == 0)) {
            imgNotice.setVisibility(View.VISIBLE);
        } else {
            imgNotice.setVisibility(View.GONE);
        }
        if (gEntity != null) {
            View topview = View.inflate(getContext(), R.layout.view_grap_cata_top, null);
            TextView tvname = (TextView) topview.findViewById(R.id.tv_history_name);
            tvname.setText(gEntity.getName());
            // The header is added before setAdapter, which older ListView versions require. It
            // shifts every entry's position down by one.
            listView.addHeaderView(topview);
        }

        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes MyApplication.STUDY_DATA was already set elsewhere, and only replaces its
        // position id.
        MyApplication.STUDY_DATA.setPositionID(getStartPosition(position));
        jumpActivity(GrapDetailActivity.class);
    }

    /**
     * Without history, the position indexes listGrap directly. With history, position 0 is the
     * header and gives the history id, and position 3, for example, gives listGrap.get(2).
     */
    private String getStartPosition(int position) {
        return gEntity == null ? listGrap.get(position).getId() : position == 0 ? gEntity.getHistory_id() : listGrap.get(position - 1).getId();
    }
}
