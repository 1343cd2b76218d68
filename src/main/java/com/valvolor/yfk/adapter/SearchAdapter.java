/*
 * Shows search results and colors every occurrence of the typed text in each entry's key and
 * explanation. setData stores the results and the search text together. getView takes each entry's
 * explanation from the first element of its knowledge JSON, and changeTextColor builds the
 * highlighted text.
 */
package com.valvolor.yfk.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSONObject;
import com.valvolor.R;
import com.valvolor.yfk.entity.GrammarDetailEntity;
import com.valvolor.yfk.entity.GrammarsEntity;

import java.util.List;

public class SearchAdapter extends BaseAdapters {

    private Context context;
    private List<GrammarsEntity> ltData;
    private String input;

    public SearchAdapter(Context context) {
        super(null);
        this.context = context;
    }

    public void setData(List<GrammarsEntity> ltData, String input) {
        setLtData(ltData);
        this.ltData = ltData;
        this.input = input;
        notifyDataSetChanged();
    }

    /**
     * Returns the list last passed to setData, by reference, or null before the first call.
     */
    public List<GrammarsEntity> getData() {
        return ltData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_search_item, null);
        }
        TextView tvGrap = get(convertView, R.id.tv_words);
        TextView tvYs = get(convertView, R.id.tv_ys);
        GrammarsEntity entity = ltData.get(position);
        tvGrap.setText(changeTextColor(entity.getShowkey()));
        // The knowledge field is parsed as a JSON array. Only the first element's getJpexplain
        // text followed by its getCnexplain text is shown.
        GrammarDetailEntity detailEntity = JSONObject.parseArray(entity.getKownLedge(), GrammarDetailEntity.class).get(0);
        if (AbStrUtil.isEmpty(detailEntity.getJpexplain()) && AbStrUtil.isEmpty(detailEntity.getCnexplain())) {
            tvYs.setVisibility(View.GONE);
        } else {
            // recycled rows may have been hidden before
            tvYs.setVisibility(View.VISIBLE);
            tvYs.setText(changeTextColor(detailEntity.getJpexplain() + detailEntity.getCnexplain()));
        }
        return convertView;
    }

    private SpannableStringBuilder changeTextColor(String word) {
        // input must be non-null, so setData has to have run with a search text before any row is
        // drawn.
        int len = input.length();
        int end = 0;
        SpannableStringBuilder style = new SpannableStringBuilder(word);
        // an empty search text would match at the same index forever
        if (len == 0) {
            return style;
        }
        while (true) {
            // Each search resumes at the end of the previous match, so matches never overlap. For
            // example, the word abab with input ab colors 0 to 2 and then 2 to 4, after which
            // indexOf returns -1.
            int position = word.indexOf(input, end);
            if (-1 == position) {
                return style;
            }
            int start = position;
            end = start + len;
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_bule)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

    }
}
