/*
 * Shows one grammar point in detail: header fields, a strip of tabs choosing among its explanation
 * entries, confusable words, similar words, related grammar and a favorite checkbox. The entity
 * passed in the arguments is replaced by a fresh database copy, and that copy's JSON knowledge
 * field becomes the list of entries. updateGrapWidgetBy fills the per-entry text views and hides
 * blank sections; it runs from a tab click, from onResume, or once when there is a single entry.
 * Tapping a word either starts a search or opens another grammar by id. Favoriting posts to the
 * server, and the checkbox, entity and local database change only when the reply's data is 1.
 */
package com.valvolor.yfk.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.valvolor.R;
import com.valvolor.yfk.activity.GrapSingleDetailActivity;
import com.valvolor.yfk.activity.LoginActivity;
import com.valvolor.yfk.activity.SearchActivity;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.dialog.CalgboardPop;
import com.valvolor.yfk.entity.DiscriminationEntity;
import com.valvolor.yfk.entity.ExamplanEntity;
import com.valvolor.yfk.entity.FavoriteEntity;
import com.valvolor.yfk.entity.GrammarDetailEntity;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.http.HttpManager;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GrapDetailFragment extends BaseFragment implements OnItemClickListener, HttpManager.HttpResponseListener {
    private View view;
    /**
     * Parsed explanation entries; an entry's index is also the id of its radio button, so a
     * clicked button's id picks its entry.
     */
    private List<GrammarDetailEntity> ltGD;
    private ScrollView scrollView;
    /**
     * Slots 0 to 3 hold the fixed header, set once; slots 4 to 10 hold the per-entry details
     * rewritten by updateGrapWidgetBy.
     */
    private TextView[] tvMsg;//详情字段
    private LinearLayout llyoutYHX, llyoutJSC;//易混形及近似词
    /**
     * Section menu opened from btn_catl; it is rebound to whichever entry is currently shown.
     */
    private CalgboardPop pop;
    private GrammarsEntity grammarsEntity;
    private HttpManager manager;
    /**
     * Reused for every favorite request; onSuccess reads its check flag as the state the server
     * was asked to apply.
     */
    private FavoriteEntity favoriteEntity;
    private LinearLayout group;
    private CheckBox cboxFv;
    private DBOperate operate;

    public static GrapDetailFragment newInstance(GrammarsEntity gEntity) {
        GrapDetailFragment fragment = new GrapDetailFragment();
        Bundle args = new Bundle();
        // Stored under "DATA", the key onCreateView reads back.
        args.putSerializable("DATA", gEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_grp_detail, container, false);
        // Read before super.init(view), so the entity is already set when later setup needs its
        // id.
        grammarsEntity = (GrammarsEntity) getArguments().getSerializable("DATA");
        super.init(view);
        return view;
    }

    @Override
    protected void initResource(View view) {
        this.operate = DBOperate.getInstance();
        // Only the id of the passed entity is used; every later read goes to this database copy.
        this.grammarsEntity = operate.querySingleGrammarBys(grammarsEntity.getId());
        tvMsg = new TextView[11];
        this.ltGD = JSONObject.parseArray(grammarsEntity.getKownLedge(), GrammarDetailEntity.class);
        pop = new CalgboardPop(getActivity(), this);
        // Needs at least one parsed entry, since ltGD.get(0) is read without a size check.
        pop.setData(grammarsEntity, ltGD.get(0));
        this.manager = new HttpManager(getActivity(), this);
        this.favoriteEntity = new FavoriteEntity();

    }

    @Override
    protected void initWidget(View view) {
        initConstantWidget(view);//不变文字部分
        initGrapTabChoiceWidget(view);//界面文字部分点击切换
        initDiscriminationWidget();
        initSimilarword();
        initRelevantWidget();

    }

    @Override
    protected void initConstantWidget(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        tvMsg[0] = (TextView) view.findViewById(R.id.tv_first);
        tvMsg[1] = (TextView) view.findViewById(R.id.tv_secend);
        tvMsg[2] = (TextView) view.findViewById(R.id.tv_three);
        tvMsg[3] = (TextView) view.findViewById(R.id.tv_forth);
        tvMsg[4] = (TextView) view.findViewById(R.id.tv_jx);
        tvMsg[5] = (TextView) view.findViewById(R.id.tv_ys);
        tvMsg[6] = (TextView) view.findViewById(R.id.tv_cj);
        tvMsg[7] = (TextView) view.findViewById(R.id.tv_lj);
        tvMsg[8] = (TextView) view.findViewById(R.id.tv_jx_j);
        tvMsg[9] = (TextView) view.findViewById(R.id.tv_jx_c);
        tvMsg[10] = (TextView) view.findViewById(R.id.tv_zy);
        group = (LinearLayout) view.findViewById(R.id.gp_choice);
        llyoutYHX = (LinearLayout) view.findViewById(R.id.llyout_yhx);
        llyoutJSC = (LinearLayout) view.findViewById(R.id.llyout_jsc);
        cboxFv = (CheckBox) view.findViewById(R.id.cbox_fv);
        view.findViewById(R.id.btn_catl).setOnClickListener(this);
        tvMsg[0].setText(grammarsEntity.getShowkey());
        tvMsg[1].setText(grammarsEntity.getTag());
        // The level is shown with an "N" prefix, so level "3" appears as "N3".
        tvMsg[2].setText("N" + grammarsEntity.getLevel());
        tvMsg[3].setText(grammarsEntity.getStandard());
        cboxFv.setOnClickListener(this);
        // Starts from the stored favorite state; FavoriteDo and the HTTP callbacks change it
        // afterwards.
        cboxFv.setChecked(grammarsEntity.isFavDate());
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a single entry there are no radio buttons; the details were filled once in
        // initGrapTabChoiceWidget.
        if (1 != ltGD.size()) {
            for (int i = 0; i < ltGD.size(); i++) {
                // The buttons were given ids 0 to size-1, so the loop finds each by its index and
                // redraws the checked one's entry.
                RadioButton rButton = (RadioButton) group.findViewById(i);
                if (rButton.isChecked()) {
                    updateGrapWidgetBy(ltGD.get(i));
                }
            }
        }
    }

    private void initGrapTabChoiceWidget(View view) {
        HorizontalScrollView sc = (HorizontalScrollView) view.findViewById(R.id.sc);
        // One entry: show it directly and hide the tab strip, since there is nothing to choose.
        if (1 == ltGD.size()) {
            updateGrapWidgetBy(ltGD.get(0));
            sc.setVisibility(View.GONE);
        } else {
            sc.setVisibility(View.VISIBLE);
            group.removeAllViews();
            for (int index = 0; index < ltGD.size(); index++) {
                // Each button sits in its own inflated layout inside a plain LinearLayout, so
                // checking one does not uncheck the others; the click listener does that by hand.
                View viewChild = View.inflate(getActivity(), R.layout.rbtn_gp_detail_chice, null);
                group.addView(viewChild);
                final RadioButton rbtn = (RadioButton) viewChild.findViewById(R.id.btn_change);
                rbtn.setId(index);
                // Labels count from 1, so three entries give 说明1, 说明2, 说明3.
                rbtn.setText("说明" + (index + 1));
                rbtn.setChecked(index == 0);
                rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked button's id is its index, so it selects the matching entry.
                        updateGrapWidgetBy(ltGD.get(v.getId()));
                        for (int i = 0; i < ltGD.size(); i++) {
                            RadioButton rButton = (RadioButton) group.findViewById(i);
                            if (rbtn != rButton) {
                                rButton.setChecked(false);
                            }
                        }
                    }
                });
            }
        }
    }

    //区分处理
    private void initDiscriminationWidget() {
        List<DiscriminationEntity> list = JSONObject.parseArray(grammarsEntity.getDiscrimination(), DiscriminationEntity.class);
        // A null or empty list hides the whole confusable section.
        if (list == null || list.size() == 0) {
            view.findViewById(R.id.llyout_yhx_tp).setVisibility(View.GONE);
        } else {
            for (DiscriminationEntity item : list) {
                LinearLayout llyoutItem = (LinearLayout) View.inflate(getActivity(), R.layout.view_discrimination_item, null);
                for (String s : item.getKids_list()) {
                    // Each kid is "id:text"; for "12:ために" the tag becomes "12" and the text ために,
                    // and onClick later opens grammar 12. Entries whose first part is not a number
                    // are skipped.
                    String[] str = s.split(":");
                    if (AbStrUtil.isNumber(str[0])) {
                        // If the text equals the current showkey, getTvBy returns a non-clickable
                        // view, so the tag is kept but never used.
                        TextView tv = getTvBy(str[1], R.id.tv_yhx);
                        tv.setTag(str[0]);
                        llyoutItem.addView(tv);
                    }
                }
                TextView tvDis = (TextView) View.inflate(getActivity(), R.layout.tv_discrimination_normal_item, null);
                tvDis.setText(changeTextColor(item.getDiscrimination_info()));
                llyoutItem.addView(tvDis);
                llyoutYHX.addView(llyoutItem);
            }
        }
    }

    private void initSimilarword() {
        //近似词处理
        List<String> list = JSONObject.parseArray(grammarsEntity.getSimilarword(), String.class);
        // Only null hides the section; an empty list leaves it shown with no words.
        if (list == null) {
            view.findViewById(R.id.llyout_js_tp).setVisibility(View.GONE);
        } else {
            for (String item : list) {
                // Similar words get id jsc, so a tap runs a search for the word.
                TextView tvJS = getTvBy(item, R.id.jsc);
                llyoutJSC.addView(tvJS);
            }
        }
    }

    private void initRelevantWidget() {
        //关联语句处理
        LinearLayout llyout = (LinearLayout) view.findViewById(R.id.llyout_glc);
        // The regex ",+" treats any run of commas as one separator, so "a,,b" yields "a" and "b".
        String[] gram = grammarsEntity.getRelevant().split(",+");
        for (String item : gram) {
            // Related grammar shares the jsc id, so these also open a search.
            TextView tvJS = getTvBy(item, R.id.jsc);
            llyout.addView(tvJS);
        }
    }


    private void updateGrapWidgetBy(GrammarDetailEntity entity) {
        // Keeps the section menu tied to the entry now on screen.
        pop.setData(grammarsEntity, entity);
        // Each new entry starts at the top of the page.
        scrollView.scrollTo(0, 0);
        tvMsg[4].setText(changeTextColor(entity.getFollow()));
        tvMsg[5].setText(changeTextColor(entity.getJpmean() + " " + entity.getCnmean()));

        tvMsg[6].setText(changeTextColor(entity.getCat()));
        tvMsg[7].setText(changeTextColor(getSentence(entity)));//例句
        tvMsg[8].setText(changeTextColor(entity.getJpexplain()));
        tvMsg[9].setText(changeTextColor(entity.getCnexplain()));
        tvMsg[10].setText(changeTextColor(entity.getCnattention() + "\n" + entity.getJpattention()));
        visibleDo(R.id.llyout_a, entity.getFollow());
        visibleDo(R.id.llyout_c, entity.getCat());
        visibleDo(R.id.llyout_lj, getSentence(entity));
        // "ZY" is only a non-blank marker, so the attention block shows when either attention
        // field has text.
        visibleDo(R.id.llyout_zy, AbStrUtil.isEmpty(entity.getJpattention()) && AbStrUtil.isEmpty(entity.getCnattention()) ? "" : "ZY");
        visibleDo(R.id.tv_jx_j, entity.getJpexplain());
        visibleDo(R.id.tv_jx_c, entity.getCnexplain());
        // Concatenation shows the explanation block when either language has text; the two lines
        // above hide each half alone.
        visibleDo(R.id.llyout_d, entity.getJpexplain() + entity.getCnexplain());
        visibleDo(R.id.llyout_b, entity.getJpmean() + entity.getCnmean());
        visibleDo(R.id.tv_forth, grammarsEntity.getStandard());
        visibleDo(R.id.tv_three, grammarsEntity.getLevel());
        visibleDo(R.id.llyout_e, grammarsEntity.getRelevant());
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // The tv_pop_ cases below scroll to a section; the pop was created with this fragment
            // as its listener.
            case R.id.cbox_fv:
                FavoriteDo();
                break;
            case R.id.tv_pop_jbsy:
                scrollView.scrollTo(0, 0);
                break;
            case R.id.tv_pop_lj:
                scrollView.scrollTo(0, getY(R.id.llyout_lj));
                break;
            case R.id.tv_pop_zy:
                scrollView.scrollTo(0, getY(R.id.llyout_zy));
                break;
            case R.id.tv_pop_yhx:
                scrollView.scrollTo(0, getY(R.id.llyout_yhx_tp));
                break;
            case R.id.tv_pop_xjxs:
                scrollView.scrollTo(0, getY(R.id.llyout_js_tp));
                break;
            case R.id.jsc:
                // The tapped word's text becomes the search query.
                bundle.putString("SEARCH", ((TextView) v).getText().toString());
                jumpActivity(SearchActivity.class, bundle);
                break;
            case R.id.tv_yhx:
                // The tag holds the numeric id stored in initDiscriminationWidget.
                bundle.putString("ID", v.getTag().toString());
                jumpActivity(GrapSingleDetailActivity.class, bundle);
                break;
            case R.id.btn_catl:
                pop.showAs(v);
                break;
            default:
                break;
        }

    }

    private void FavoriteDo() {
        if (MyApplication.USER == null) {
            // The second button is position 1, which onItemClick sends to the login screen.
            new AlertView("提示", "需要登录才能使用此功能", null, null, new String[]{"继续使用", "去登录"},
                    getActivity(), AlertView.Style.Alert, this).setCancelable(true).show();
        } else {
            // op asks to remove a favorite that is stored and to add one that is not; check
            // records the state wanted afterwards.
            favoriteEntity.setOp(this.grammarsEntity.isFavDate() ? "del" : "add");
            favoriteEntity.setUid(MyApplication.USER.getUid());
            favoriteEntity.setKid(this.grammarsEntity.getId());
            favoriteEntity.setCheck(!this.grammarsEntity.isFavDate());
            manager.doPost(favoriteEntity);
        }
        // Runs in both branches. The box stays unchecked until onSuccess applies the server's
        // answer, or onFailure shows the stored state again.
        cboxFv.setChecked(false);
    }

    private String getSentence(GrammarDetailEntity entity) {
        String s = "";
        // Each example sentence is followed by a newline; no examples give "", which visibleDo
        // then hides.
        List<ExamplanEntity> list = JSONObject.parseArray(entity.getExample(), ExamplanEntity.class);
        if (list != null && list.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (ExamplanEntity item : list) {
                builder.append(item.getSentence() + "\n");
            }
            s = builder.toString();
        }
        return s;
    }

    private SpannableStringBuilder changeTextColor(String word) {
        // showkey must be non-empty: with length 0, end equals position, and the search never
        // moves forward.
        int len = grammarsEntity.getShowkey().length();
        int index = 0;
        int position;
        int end;
        SpannableStringBuilder style = new SpannableStringBuilder(word);
        while (true) {
            // Finds every non-overlapping match in order. With showkey "ても" and word "見てもしても",
            // matches start at 1 and 4, giving spans 1 to 3 and 4 to 6.
            position = word.indexOf(grammarsEntity.getShowkey(), index);
            if (-1 == position) {
                return style;
            }
            end = position + len;
            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after a match takes the color
            // too.
            style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.bg_bule)), position, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Searching resumes after the match, so matches never overlap.
            index = end;
        }
    }

    private void visibleDo(int id, String msg) {
        View item = view.findViewById(id);
        // Text that is only whitespace counts as empty; msg must not be null.
        if (AbStrUtil.isEmpty(msg.trim())) {
            item.setVisibility(View.GONE);
        } else {
            item.setVisibility(View.VISIBLE);
        }
    }

    private int getY(int id) {
        View item = view.findViewById(id);
        // Scroll targets stop 5 dp above a section's top edge.
        return (int) (item.getY() - AbViewUtil.dip2px(getActivity(), 5.0F));
    }

    private TextView getTvBy(String msg, int id) {
        TextView tv;
        // Text equal to the current showkey gets the plain layout with no id or listener, so the
        // page never links to itself.
        if (msg.equals(this.grammarsEntity.getShowkey())) {
            tv = (TextView) View.inflate(getActivity(), R.layout.tv_yhx_common_item, null);
        } else {
            tv = (TextView) View.inflate(getActivity(), R.layout.tv_yhx_click_item, null);
            tv.setId(id);
            tv.setOnClickListener(this);
        }
        tv.setText(msg);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 1 is the "去登录" button; "继续使用" just closes the alert.
        if (position == 1) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1000 from the login screen retries the favorite toggle.
        if (resultCode == 1000) {
            FavoriteDo();
        }
    }

    @Override
    public void onFailure(String content) {
        // The request failed, so the box shows the stored state again.
        cboxFv.setChecked(grammarsEntity.isFavDate());
    }

    @Override
    public void onSuccess(String content, String url) {
        // The reply's "data" field equal to 1 means the change was applied; any other value shows
        // a failure message.
        int result = JSONObject.parseObject(content).getInteger("data");
        if (1 == result) {
            cboxFv.setChecked(favoriteEntity.isCheck());
            // The favorite flag is stored as the string "true" or "false".
            this.grammarsEntity.setFavDate(favoriteEntity.isCheck() ? "true" : "false");
            operate.updateFavorite(favoriteEntity.isCheck(), grammarsEntity.getId());
        } else {
            showMsg("收藏失败~");
        }
    }
}
