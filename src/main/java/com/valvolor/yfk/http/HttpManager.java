/*
 * Runs POST or GET requests through xUtils for a single listener after a network check, showing a
 * loading dialog while a request is in flight if isShowProg is set. Each call wraps its entity in
 * a RequestCallback, which turns an empty body into onFailure, a non-empty body into onSuccess
 * with the entity's method, and an error into the shared error toast plus onFailure.
 */
package com.valvolor.yfk.http;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.valvolor.R;
import com.valvolor.yfk.dialog.LoadingDailog;
import com.valvolor.yfk.entity.BaseConnectEntity;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Sends xUtils requests for one listener, with a loading dialog and a centred error toast. Each
 * request has its own callback, so onSuccess reports the method of the request it answers.
 */
public class HttpManager {

	private boolean isShowProg;
	private LoadingDailog progressDialog;
	private Toast toast;
	private HttpResponseListener listener;
	private Context context;

	public HttpManager(Context context, HttpResponseListener listener) {
		this.context = context;
		this.listener = listener;
		// Progress is on by default; call setShowProg(false) before a request to run it without
		// the dialog.
		setShowProg(true);
		progressDialog = new LoadingDailog(context);
		toast = new Toast(context);
		// Centres the custom error toast, halving its default offsets.
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
				toast.getYOffset() / 2);
		toast.setView(View.inflate(context, R.layout.view_loading_error, null));
	}

	public void doPost(BaseConnectEntity connectEntity) {
		// Without a network the request is not sent and the listener gets no callback; only the
		// no_wifi toast appears.
		if (isNetworkAvailable()) {
			if (isShowProg) {
				progressDialog.show();
			}
			x.http().post(connectEntity.getParams(), new RequestCallback(connectEntity));
		} else {
			Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void doGet(BaseConnectEntity connectEntity) {
		if (isNetworkAvailable()) {
			if (isShowProg) {
				progressDialog.show();
			}
			x.http().get(connectEntity.getParams(), new RequestCallback(connectEntity));
		} else {
			Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private boolean isNetworkAvailable() {
		return AbAppUtil.isNetworkAvailable(context);
	}

	public void setShowProg(boolean isShowProg) {
		this.isShowProg = isShowProg;
	}

	public void setListener(HttpResponseListener listener) {
		// Callbacks read this field when they fire, so replacing it also redirects replies of
		// requests already in flight.
		this.listener = listener;
	}

	/**
	 * 网络请求回调
	 */
	public interface HttpResponseListener {
		public void onSuccess(String content, String url);

		public void onFailure(String content);
	}

	/**
	 * The callback of one request, which keeps that request's entity.
	 */
	private class RequestCallback implements Callback.CommonCallback<String> {
		private final BaseConnectEntity connectEntity;

		RequestCallback(BaseConnectEntity connectEntity) {
			this.connectEntity = connectEntity;
		}

		@Override
		public void onSuccess(String result) {
			if (AbStrUtil.isEmpty(result)) {
				listener.onFailure("失败，无数据返回！");
			} else {
				AbLogUtil.d("HttpTask", "suc->"+result);
				listener.onSuccess(result, connectEntity.getMothed());
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			toast.show();
			listener.onFailure("Error");
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}

		@Override
		public void onFinished() {
			// xUtils calls onFinished after success or error, so the dialog shown by doPost or
			// doGet is closed whichever way the request ends.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
}
