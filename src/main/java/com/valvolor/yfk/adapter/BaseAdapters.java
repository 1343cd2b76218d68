package com.valvolor.yfk.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Count, items and ids come from the list given to the constructor or to setLtData; null counts as
 * empty.
 */
public abstract class BaseAdapters extends BaseAdapter {

    private List ltData;

    public BaseAdapters(List ltData) {
        this.ltData = ltData;
    }

    public void setLtData(List ltData) {
        this.ltData = ltData;
    }

    public List getLtData() {
        return ltData;
    }

    @Override
    public int getCount() {
        return ltData == null ? 0 : ltData.size();
    }

    @Override
    public Object getItem(int position) {
        return ltData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks the child up once per row and keeps it in the row's view holder.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
