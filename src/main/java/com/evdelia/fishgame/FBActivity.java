/*
 * Runs an OAuth login for Facebook inside a WebView and hands the caller a user id. onCreate
 * inflates the layout and builds the dialog URL through _showView, then loads it. The
 * WebViewClient watches for the login_success redirect, pulls the access token out of that URL
 * with getFbToken, and passes it to post. post queries the Graph "me" endpoint asynchronously and
 * posts the returned id to handler, which closes the loading dialog, sets result code 10012 with
 * the id in the "token" extra, and finishes. Either HTTP failure callback closes the dialog and
 * finishes without setting a result.
 */
package com.evdelia.fishgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dradenor.sdk.R;
import com.dradenor.sdk.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FBActivity extends Activity {
	// 获取res中layout中的文件ID
	public int getRes(String s) {
		return getResources().getIdentifier(this.getPackageName() + ":" + s,
				null, null);
	}

	private LayoutInflater _inflater;
	private View _currentView;

	/**
	 * Besides showing the layout, this is where url is set, so onCreate must call it before
	 * loadUrl reads url, or the WebView would be given null.
	 */
	private void _showView(int id) {
		_currentView = _inflater.inflate(id, null);
		_currentView.setId(id);
		setContentView(_currentView);
		// The redirect_uri and response_type=token make the login come back as a
		// login_success.html URL carrying access_token, which shouldOverrideUrlLoading looks for.
		url = "https://www.facebook.com/v3.2/dialog/oauth?client_id="+this.getResources().getString(R.string.facebooke_appid)
				+ "&redirect_uri=https://www.facebook.com/connect/login_success.html"
				+ "&scope=email,public_profile&response_type=token";
		LogUtil.d("fb请求用户信息链接为"+url);
	}

	private View _findWidget(String name) {
		// Looks the id up in the view inflated by _showView, so it returns null until _showView
		// has run.
		return _currentView.findViewById(getRes("id/" + name));
	}
	private Dialog _loadingView;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_inflater = getLayoutInflater();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// requestWindowFeature has to come before the first setContentView in _showView, because
		// the platform rejects it once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		_showView(getRes("layout/fb"));
		WebView webView = (WebView) _findWidget("webView1");
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 使用localStorage则必须打开
		settings.setDomStorageEnabled(true);
		// 设置支持缩放
		settings.setBuiltInZoomControls(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			/**
			 * 授权成功的回调地址带有token时取出token并请求用户信息，其余地址在当前WebView中加载
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView this method handled the URL, and the other
				// branches load it themselves; the token branch returns false, so the WebView also
				// loads the success page while post runs.
				boolean flag=true;
				if (url
						.indexOf("https://www.facebook.com/connect/login_success.html") != -1) {
					if (url.indexOf("access_token=") != -1) {
						String token=getFbToken(url);
						post(token);
						flag=false;
					} else {
						view.loadUrl(url);
					}
				} else {
					view.loadUrl(url);
				}
				return flag;
			}
		});
	}

	String url;

	// 得到facebook授权的token

	private String getFbToken(String url) {
		String token = "";
		// Splits on "&" only, so the piece holding the token can still carry the text before it,
		// as in "login_success.html#access_token=ABC"; the substring below skips the name and the
		// "=" and gives "ABC". If several pieces contain access_token the last one wins, and if
		// none does the result is "".
		String params[] = url.split("&");// 按&这个字符对字串分行。
		for (String s : params) {
			if (s.contains("access_token")) {
				LogUtil.d("token位于第"+s.indexOf("access_token"));
				token=s.substring(s.indexOf("access_token")+"access_token".length()+1);
				LogUtil.d("截取之后的内容长度为"+token.length());
			} else {
				LogUtil.d(s);
			}
		}
		return token;
	}
	/**
	 * Keeps at most one loading dialog: a show while one is open does nothing, and a hide
	 * dismisses it and clears the field so the next show builds a new one. Errors while building
	 * it, such as a missing layout or text view, are swallowed.
	 */
	private void _showLoading(final Activity activity, final boolean onOff) {
		if (activity != null) {
			try {
					if (onOff) {
						if (_loadingView == null) {
							Resources resource = activity.getResources();
							int loader_id = resource.getIdentifier(
									activity.getPackageName()
											+ ":layout/zo_loading_common",
									null, null);
							_loadingView = new Dialog(activity);
							_loadingView.requestWindowFeature(Window.FEATURE_NO_TITLE);
							_loadingView.setContentView(loader_id);

							TextView content = _loadingView
									.findViewById(resource.getIdentifier(
											activity.getPackageName()
													+ ":id/hw_tv_content", null,
											null));
							content.setText("loading...");
							_loadingView.setCancelable(false);
							_loadingView.setCanceledOnTouchOutside(false);
							_loadingView.show();
						}
					} else {
						if (_loadingView != null) {
							_loadingView.dismiss();
							_loadingView = null;
						}
					}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 根据token调用接口获取当前登入的用户信息（facebook返回的UID）
	 * 
	 * @param token
	 *            用户从fb中获取的token
	 */
	public void post(String token) {
		System.out.println("进入post");
		_showLoading(this,true);
		AsyncHttpClient aHttp = new AsyncHttpClient(); // Client
		String url2 = "https://graph.facebook.com/me";
		RequestParams params = new RequestParams();
		params.put("access_token", token);
		// Only the "id" field of the response is forwarded to handler; a response without "id" is
		// just logged through printStackTrace.
		aHttp.get(url2, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (response != null) {
					try {
						String id = response.getString("id");
						Message msg = new Message();
						msg.obj=id;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				_showLoading(FBActivity.this, false);
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failure whose body is not JSON is routed to the JSON overload, so both failure
				// paths close the dialog and finish the same way.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}
    private Handler handler =new Handler(){

    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		_showLoading(FBActivity.this,false);
    		// msg.obj holds the Graph id even though the extra is named "token"; a null obj would
    		// become the string "null" through the concatenation.
    		String token=msg.obj+"";
    		Intent intent = new Intent();
			intent.putExtra("token", token);
			setResult(10012, intent);
			finish();
    	}
    	};
}
