/*
 * Shows a fixed list of grammar entries as one text row per entry, showing its display key. The
 * list is given once in the constructor and held by reference.
 */
package com.valvolor.yfk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolor.R;
import com.valvolor.yfk.entity.GrammarsEntity;

import java.util.List;

public class GrapCatalogDetailAdapter extends BaseAdapters {

    private Context context;
    private List<GrammarsEntity> ltGrps;

    public GrapCatalogDetailAdapter(Context context, List<GrammarsEntity> ltGrps) {
        super(ltGrps);
        this.ltGrps = ltGrps;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is none to recycle; a reused row just has its
            // text replaced.
            convertView = View.inflate(context, R.layout.adpter_grp_cat_detail_item, null);
        }
        TextView tvGrp = get(convertView, R.id.tv_content);
        GrammarsEntity points = ltGrps.get(position);
        tvGrp.setText(points.getShowkey());
        return convertView;
    }

}
