/*
 * Lists grammar entries, each with a favorite checkbox. The text view carries the entry id as its
 * tag, so the one shared click listener can tell the rows apart. A checkbox click writes the new
 * state into the entry and passes the entry to the FavoriteStateListener.
 */
package com.valvolor.yfk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvolor.R;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.listener.FavoriteStateListener;

import java.util.List;

public class GrapBookAdapter extends BaseAdapters {

    private List<GrammarsEntity> ltGrps;
    private Context context;
    private View.OnClickListener onClickListener;
    private FavoriteStateListener listener;

    public GrapBookAdapter(Context context, View.OnClickListener onClickListener, FavoriteStateListener listener) {
        super(null);
        this.context = context;
        this.onClickListener = onClickListener;
        this.listener = listener;
    }

    public void setData(List<GrammarsEntity> ltGrp) {
        setLtData(ltGrp);
        ltGrps = ltGrp;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adpter_grp_book_item, null);
        }
        final TextView tvGrp = get(convertView, R.id.tv_content);
        final CheckBox cbox = get(convertView, R.id.cbox_fv);
        // The entry is final so that the click listener created below can act on it. A fresh
        // listener is built on every call, so a recycled row is rebound to its current entry.
        final GrammarsEntity points = ltGrps.get(position);
        tvGrp.setText(points.getShowkey());
        tvGrp.setTag(points.getId());
        cbox.setChecked(points.isFavDate());
        tvGrp.setOnClickListener(onClickListener);
        cbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked already gives
                // the new state, which is stored as the string true or false.
                points.setFavDate(cbox.isChecked() ? "true" : "false");
                listener.favoriteState(points);
            }
        });
        return convertView;
    }

}
