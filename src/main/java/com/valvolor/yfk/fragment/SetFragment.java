/*
 * Settings screen that shows the logged-in user or a login entry, opens other screens, copies
 * contact text to the clipboard and runs a two-step grammar download. uploadDo posts a query
 * stamped with the last saved update time. onSuccess then either stores the new time, hands the
 * reply to AddGrpsTask and requests the grammar points, or, when that second reply arrives, saves
 * each point through DBOperate. The exit button's dialog reports back through onItemClick, which
 * clears the user and reruns onResume to redraw the header.
 */
package com.valvolor.yfk.fragment;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.valvolor.R;
import com.valvolor.yfk.activity.AboutActivity;
import com.valvolor.yfk.activity.LoginActivity;
import com.valvolor.yfk.activity.QuestionActivity;
import com.valvolor.yfk.common.AddGrpsTask;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.dialog.TastImgDialog;
import com.valvolor.yfk.entity.GrammarPoints;
import com.valvolor.yfk.entity.LoadGrammarsEntity;
import com.valvolor.yfk.http.HttpManager;

import java.util.List;

public class SetFragment extends BaseFragment implements HttpManager.HttpResponseListener,OnItemClickListener {

    private HttpManager manager;
    private ImageView imgUser;
    private TextView tvUSer;
    private Button btnExit;
    private TastImgDialog dialog;
    private RelativeLayout rlyoutUser;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set, container, false);
        super.init(view);
        return view;
    }

    @Override
    protected void initResource(View view) {
        manager = new HttpManager(getActivity(), this);
        dialog = new TastImgDialog(getActivity());
    }

    @Override
    protected void initWidget(View view) {
        rlyoutUser = (RelativeLayout) view.findViewById(R.id.rlyout_login);
        imgUser = (ImageView) view.findViewById(R.id.img_user);
        // The login row is not wired here but in onResume, because it is clickable only while
        // logged out.
        view.findViewById(R.id.rlyout_upload).setOnClickListener(this);
        view.findViewById(R.id.rlyout_about).setOnClickListener(this);
        view.findViewById(R.id.rlyout_wx).setOnClickListener(this);
        view.findViewById(R.id.rlyout_qq).setOnClickListener(this);
        view.findViewById(R.id.rlyout_commit).setOnClickListener(this);
        view.findViewById(R.id.rlyout_question).setOnClickListener(this);
        btnExit = (Button) view.findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(this);
        tvUSer = (TextView) view.findViewById(R.id.tv_user);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen and after logout, so the header follows
        // MyApplication.USER: logged in shows the name and exit button, and logged out shows the
        // 未登录 label and icon with the row clickable again.
        if (MyApplication.USER != null) {
            tvUSer.setText(MyApplication.USER.getUsername());
            rlyoutUser.setOnClickListener(null);
            imgUser.setVisibility(View.INVISIBLE);
            btnExit.setVisibility(View.VISIBLE);
        } else {
            tvUSer.setText("未登录");
            imgUser.setVisibility(View.VISIBLE);
            rlyoutUser.setOnClickListener(this);
            btnExit.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyout_login:
                jumpActivity(LoginActivity.class);
                break;
            case R.id.rlyout_upload:
                uploadDo();
                break;
            case R.id.rlyout_about:
                jumpActivity(AboutActivity.class);
                break;
            case R.id.rlyout_wx:
                showWxQQ(R.drawable.img_wx, R.string.wx);
                break;
            case R.id.rlyout_qq:
                showWxQQ(R.drawable.img_qq, R.string.qq);
                break;
            case R.id.rlyout_question:
                jumpActivity(QuestionActivity.class);
                break;
            case R.id.btn_exit:
                // The fragment is this dialog's listener, so the button at index 1 (确定) reaches
                // onItemClick.
                new AlertView("提示", "确定退出？", null, null,
                        new String[]{"取消", "确定"}, getActivity(), AlertView.Style.Alert, this)
                        .setCancelable(true).show();
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showWxQQ(int resource, int stringId) {
        // Copies the chosen string resource to the clipboard and gives the dialog the matching
        // drawable.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
                Context.CLIPBOARD_SERVICE);
        dialog.setResource(resource);
        String msg = getResources().getString(stringId);
        clipboard.setText(msg);
    }

    private void uploadDo() {
        LoadGrammarsEntity lEntity = new LoadGrammarsEntity();
        lEntity.setAuth_key(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
        String time = AbSharedUtil.getString(getActivity(), "UPDATE_TIME");
        // q_time is set only once a previous reply has saved UPDATE_TIME, so a first run sends no
        // earlier time.
        if (!AbStrUtil.isEmpty(time)) lEntity.setQ_time(time);
        manager.doPost(lEntity);
    }

    @Override
    public void onFailure(String content) {

    }

    @Override
    public void onSuccess(String content, String url) {
        GrammarPoints gPoints = new GrammarPoints();
        JSONObject object = JSONObject.parseObject(content);
        // A reply whose method matches GrammarPoints is the second step: its data array is stored
        // point by point and a success alert follows. Any other reply is handled as the answer to
        // uploadDo.
        if (gPoints.getMothed().equals(url)) {
            List<GrammarPoints> ltDataGps = JSONObject.parseArray(object.getString("data"), GrammarPoints.class);
            for (GrammarPoints points : ltDataGps) {
                DBOperate operate = DBOperate.getInstance();
                operate.addGramarPoints(points);
            }
            new AlertView("提示", getResources().getString(R.string.upload_suc), null, null,
                    new String[]{"确定"}, getActivity(), AlertView.Style.Alert, null)
                    .setCancelable(true).show();
        } else {
            // Any ret other than the string "0", including a missing ret for which getString gives
            // null, takes the update path: msg becomes the next UPDATE_TIME, AddGrpsTask gets the
            // whole reply, and the grammar points are requested.
            if (!"0".equals(object.getString("ret"))) {
                AbSharedUtil.putString(getActivity(), "UPDATE_TIME", object.getString("msg"));
                new AddGrpsTask().execute(object, null, null);
                manager.doPost(gPoints);
            } else {
                new AlertView("提示", getResources().getString(R.string.upload_exit), null, null,
                        new String[]{"确定"}, getActivity(), AlertView.Style.Alert, null)
                        .setCancelable(true).show();
            }
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The success alerts pass no listener, so only the exit dialog reaches here. Logout clears
        // the saved USER_ID and the in-memory user.
        if (position == 1) {
            AbSharedUtil.putString(getActivity(), "USER_ID", null);
            MyApplication.USER = null;
            onResume();
        }
    }
}
