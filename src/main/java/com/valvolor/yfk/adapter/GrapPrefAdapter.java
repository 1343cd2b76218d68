/*
 * Lists grammar groups with each group's name and how many knowledge ids it holds. The list
 * arrives through setData, which must run before any row is drawn because getView reads the list
 * directly.
 */
package com.valvolor.yfk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolor.R;
import com.valvolor.yfk.entity.GrammarPoints;

import java.util.List;

public class GrapPrefAdapter extends BaseAdapters {

    private Context context;
    private List<GrammarPoints> ltGrps;

    public GrapPrefAdapter(Context context) {
        super(null);
        this.context = context;
    }

    public void setData(List<GrammarPoints> ltGrps) {
        this.ltGrps = ltGrps;
        setLtData(ltGrps);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adpter_pref_item, null);
        }
        TextView tvGrp = get(convertView, R.id.tv_content);
        TextView tvSum = get(convertView, R.id.tv_sum);
        GrammarPoints points = ltGrps.get(position);
        tvGrp.setText(points.getName());
        // The count is the size of the id list, turned into a string so that setText shows it as
        // text instead of treating the int as a resource id.
        tvSum.setText(String.valueOf(points.getLtKownledgeID().size()));
        return convertView;
    }

}
