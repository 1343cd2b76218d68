/*
 * Base for the app's fragments: init runs the two abstract setup steps on the given view, and the
 * helpers start activities and show short toasts through the host activity.
 */
package com.valvolor.yfk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * initResource runs before initWidget.
     */
    protected void init(View view) {
        initResource(view);
        initWidget(view);
    }

    /**
     * 接收数据
     */
    protected abstract void initResource(View view);

    /**
     * 加载内容
     */
    protected abstract void initWidget(View view);

    protected void initConstantWidget(View view) {
    }

    /**
     * This does nothing by default; subclasses that register themselves as a click listener
     * override it.
     */
    @Override
    public void onClick(View v) {
    }

    protected void jumpActivity(Class<?> cls) {
        jumpActivity(cls, null);
    }

    protected void jumpActivity(Class<?> cls, Bundle bundle) {
        // getActivity() is null once the fragment is detached, so call these helpers only while
        // the fragment is attached.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
