package com.evdelia.fishgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyCarPayActivity extends Activity {
	// 获取res中layout中的文件ID
	public int getRes(String s) {
		return getResources().getIdentifier(this.getPackageName() + ":" + s,
				null, null);
	}

	private LayoutInflater _inflater;
	private View _currentView;

	private void _showView(int id) {
		System.out.println("_showView222");
		_currentView = _inflater.inflate(id, null);
		_currentView.setId(id);
		setContentView(_currentView);
	}

	private View _findWidget(String name) {
		return _currentView.findViewById(getRes("id/" + name));
	}

	private Bundle bundle;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_inflater = getLayoutInflater();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		_showView(getRes("layout/fb"));
		// Callers must start this activity with extras holding mycardTradeUrl; getExtras returns
		// null when the intent carries none.
		bundle = this.getIntent().getExtras();
		String account = bundle.getString("account");
		String mycardTradeUrl = bundle.getString("mycardTradeUrl");
		webView = (WebView) _findWidget("webView1");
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
		webView.loadUrl(mycardTradeUrl);

		webView.setWebViewClient(new WebViewClient() {
			/**
			 * 支付结果地址（http://fail、http://success）时返回结果并关闭页面，其余地址在当前WebView中加载
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The fail and success branches finish and return false; other URLs are loaded
				// here and return true so the WebView does not load them a second time.
				boolean handled = false;
				if (url.indexOf("http://fail") != -1) {
					String msg = url.indexOf("msg=") == -1 ? getString(getRes("string/text_payment_failed"))
							: url.substring(url.indexOf("msg=") + 4, url.length());
					Intent intent = new Intent();
					intent.putExtra("mycarType", "fail");
					intent.putExtra("msg", msg);
					setResult(1113, intent);
					finish();
				} else if (url.indexOf("http://success") != -1) {
					Intent intent = new Intent();
					intent.putExtra("mycarType", "success");
					setResult(1113, intent);
					finish();
				} else {
					view.loadUrl(url);
					handled = true;
				}
				return handled;
			}
		});
	}

	private WebView webView;
}
