/*
 * Home search screen built on a pull-to-zoom scroll view: a zoom header above, and content with
 * level buttons, an all button, a search button and five history slots. Level buttons carry a
 * "style>>>id" tag that fills the study parameters before the catalog detail screen opens. History
 * slots hold stored entries in their tags and reopen the detail screen at the saved position.
 * Because ProfessionFragment also assigns MyApplication.STUDY_DATA, onResume points that shared
 * field back at this fragment's object.
 */
package com.valvolor.yfk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvolor.R;
import com.valvolor.yfk.activity.GrapCatalogDetailActivity;
import com.valvolor.yfk.activity.GrapDetailActivity;
import com.valvolor.yfk.activity.SearchActivity;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrapHistoryEntity;
import com.valvolor.yfk.entity.StudyParmsEntity;
import com.valvolor.yfk.pullZoomView.PullToZoomScrollViewEx;

import java.util.List;

public class SearchFragment extends BaseFragment {
    /**
     * Exactly five slots, filled in order from the stored history.
     */
    private TextView[] tvHistory;//历史记录
    private StudyParmsEntity studyParmsEntity;
    private PullToZoomScrollViewEx scrollView;
    private List<GrapHistoryEntity> ltHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        super.init(view);
        return view;
    }

    @Override
    protected void initResource(View view) {
        tvHistory = new TextView[5];
        this.studyParmsEntity = new StudyParmsEntity();
    }

    @Override
    protected void initWidget(View view) {
        View contentView = View.inflate(getActivity(), R.layout.rlyout_content_search, null);
        View viewZoom = View.inflate(getActivity(), R.layout.profile_zoom_view, null);
        // The header and the content are inflated separately and handed to the zoom view, so the
        // content's widgets are looked up in contentView, not in the fragment's view.
        scrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.scll);
        scrollView.setZoomView(viewZoom);
        scrollView.setScrollContentView(contentView);

        tvHistory[0] = (TextView) contentView.findViewById(R.id.tv_first);
        tvHistory[1] = (TextView) contentView.findViewById(R.id.tv_secend);
        tvHistory[2] = (TextView) contentView.findViewById(R.id.tv_third);
        tvHistory[3] = (TextView) contentView.findViewById(R.id.tv_fourth);
        tvHistory[4] = (TextView) contentView.findViewById(R.id.tv_fifth);
        contentView.findViewById(R.id.btn_n1).setOnClickListener(this);
        contentView.findViewById(R.id.btn_n2).setOnClickListener(this);
        contentView.findViewById(R.id.btn_n3).setOnClickListener(this);
        contentView.findViewById(R.id.btn_n4).setOnClickListener(this);
        contentView.findViewById(R.id.btn_n5).setOnClickListener(this);
        contentView.findViewById(R.id.btn_all).setOnClickListener(this);
        contentView.findViewById(R.id.btn_search).setOnClickListener(this);
        for (TextView tv : tvHistory) {
            tv.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, since another fragment may have replaced the shared field
        // meanwhile.
        MyApplication.STUDY_DATA=studyParmsEntity;
        ltHistory = DBOperate.getInstance().getGpHistory();
        // The history list must have at most five entries, one per slot. Slots beyond its size
        // keep no tag, and continueHistory ignores them.
        for (int index = 0; index < ltHistory.size(); index++) {
            tvHistory[index].setText(ltHistory.get(index).getName());
            tvHistory[index].setTag(ltHistory.get(index));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                jumpActivity(SearchActivity.class);
                break;
            case R.id.btn_n1:
            case R.id.btn_n2:
            case R.id.btn_n3:
            case R.id.btn_n4:
            case R.id.btn_n5:
            case R.id.btn_all:
                studyNDo(v);
                break;
            default:
                // Every other view given this listener is a history slot, so the default case
                // handles those.
                continueHistory(v);
                break;
        }
    }

    private void studyNDo(View v) {
        // The tag must read "style>>>id"; for "1>>>5" the style is 1 and the id "5", and the
        // button's own text becomes the title.
        String[] msg = v.getTag().toString().split(">>>");
        studyParmsEntity.setStyle(Integer.valueOf(msg[0]));
        studyParmsEntity.setTitle(((Button) v).getText().toString());
        studyParmsEntity.setId(msg[1]);
        jumpActivity(GrapCatalogDetailActivity.class);
    }

    private void continueHistory(View v) {
        GrapHistoryEntity historyEntity = (GrapHistoryEntity) v.getTag();
        // An empty slot has a null tag, so the tap does nothing.
        if (historyEntity != null) {
            studyParmsEntity.setStyle(historyEntity.getStyle());
            studyParmsEntity.setTitle(historyEntity.getGrap());
            studyParmsEntity.setId(historyEntity.getId());
            // The saved history id lets the detail screen reopen where study stopped.
            studyParmsEntity.setPositionID(historyEntity.getHistory_id());
            jumpActivity(GrapDetailActivity.class);
        }
    }
}
