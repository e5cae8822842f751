/*
 * Hosts the SDK's account and payment screens in one activity. An intent extra picks a layout,
 * each layout holds a WebView that loads a bundled or downloaded HTML page, and the activity
 * registers itself as that page's JavaScript object, so page actions call the login, register,
 * password, phone-binding and pay methods here. Those methods call GameSdk, and on success they
 * either push data back into the page through javascript: URLs or post message 1 to _handler,
 * which finishes the activity. The fields _account, _password and _phone carry state between
 * successive JavaScript calls, so steps must run in order: a password reset needs getVerification
 * with method "1" before forgetpsd and setPassword. Saved logins live in a ten-slot "userCache"
 * preference file kept by readUserCache, saveUserCache and deleteUserCache.
 */
package com.dradenor.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdelia.fishgame.FBActivity;
import com.evdelia.fishgame.GoogleActivity;
import com.evdelia.fishgame.MyCarPayActivity;
import com.evdelia.fishgame.util.PayTools;
import com.evdelia.fishgame.util.Purchase;
import com.dradenor.sdk.bean.ErrorCode;
import com.dradenor.sdk.bean.IPayObject;
import com.dradenor.sdk.bean.LoginParam;
import com.dradenor.sdk.impl.InternalCallback;
import com.dradenor.sdk.impl.LoginCallback;
import com.dradenor.sdk.impl.RequestCallback;
import com.dradenor.sdk.impl.ThreadPoolManager;
import com.dradenor.sdk.utils.LogUtil;
import com.dradenor.sdk.utils.LoginUtils;
import com.dradenor.sdk.utils.PayUtils;
import com.dradenor.sdk.utils.ScreenshotUtils;
import com.dradenor.sdk.utils.ToastUtil;
import com.dradenor.sdk.utils.TrackEventUtil;
import com.dradenor.sdk.widget.HintDialog;
import com.dradenor.sdk.widget.WebViewClientEmb;

import java.io.File;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class ContainerActivity extends Activity implements LoginUtils, PayUtils{

	// Set to this in onCreate so anonymous callbacks and runnables can reach the activity without
	// ContainerActivity.this.
	private Activity _context;
	// Layout resource ids of views replaced by _pushView. The id stored is the layout id because
	// _showView(int) assigns it to each inflated root.
	private Stack<Integer> _prevViewIds;
	private View _currentView;
	private LayoutInflater _inflater;
	// Message 1 finishes the activity. Callbacks post here rather than calling finish directly, so
	// the finish runs on the thread that created the handler, which is the thread that built the
	// activity.
	private Handler _handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					finish();
					break;
				
				default:
					break;
			}
		}
	};
	private WebView _webView;
	private WebViewClientEmb webClientEmb;
	// Shared between separate JavaScript calls. For example, doPhoneRegist stores _account, which
	// setPassword later reads for the "mobileRegist" branch.
	private String _account, _password, _phone, _verifyCode, _invitecode;
	
	// Created only in goPay when the server answers with payWay "99". While it is non-null,
	// onActivityResult hands any result code not handled by an earlier branch to it.
	PayTools  payTools;
	// The "purchaseinfo" store holds the product, account, sdk order id and amount of the pending
	// payWay "99" purchase. It is cleared on handler message 3 and after a successful
	// commitPurchase.
	private SharedPreferences sharePurchase;
	// Receives the PayTools outcome. Message 0 records a failure under code "99", shows an
	// unsupported-payment toast and finishes. Message 3 clears the pending purchase record and
	// finishes. Message 4 only hides the loading dialog. Message 1 takes no action beyond the
	// cast.
	Handler handlerResult = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Purchase obj = null;

            switch (msg.what) {
                case 0:
                    TrackEventUtil.trackPayFail(_context,"99");
                    ToastUtil.showShort(ContainerActivity.this,R.string.text_system_unsupport_payment);
                    finish();
                    break;
                case 1:
                    try {
                    obj = (Purchase) msg.obj;
                } catch (Exception e) {
                }
                    break;
                case 3:
                    sharePurchase.edit().clear().commit();
                    payTools = null;
                    finish();
                    break;
                case 4:
                    _showLoading(ContainerActivity.this,false);
                    break;

            }
        }
    };

	// Helper used by JavaScript-interface methods, which the WebView invokes off the UI thread.
	// View and WebView calls must be posted back to the UI thread.
	private void mainThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
	
	// Looks up a resource of this package by its "type/name" string and returns 0 when none
	// exists. For example, "layout/zo_login_head" becomes
	// getIdentifier("<package>:layout/zo_login_head"). Callers such as onCreate test the result
	// for > 0.
	public int getRes(String res) {
			return getResources().getIdentifier(getPackageName() + ":" + res, null, null);
	}
	
	// Returns the root URL that every page path is appended to. A downloaded copy under files/zo
	// is used only if it contains a dist folder; otherwise the packaged assets are used. Callers
	// append "/dist/...", so both roots must hold that folder.
	private String getHtmlPath() {
		File out = new File(getFilesDir().getAbsolutePath() + "/zo");
		Log.d("file", "out.getAbsolutePath() +zo的路径为" + out.getAbsolutePath());
		if(new File(out, "dist").exists()) {
			return "file://" + out.getAbsolutePath();
		} else {
			return "file:///android_asset";
		}
	}
	
	// Non-null exactly while the progress overlay from showLoadingView is attached.
	// dispatchTouchEvent reads it to swallow input.
	private View _loadingView;
	// Shows or hides a centred progress overlay on top of the current content and disables
	// _currentView meanwhile. Repeated show calls add nothing, because the overlay is created only
	// when the field is null.
	public void showLoadingView(boolean show) {
		if(show) {
			if(_loadingView == null) {
				_loadingView = _inflater.inflate(getRes("layout/zo_loading_progressbar"), null);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				addContentView(_loadingView, params);
				if(_currentView != null)
					_currentView.setEnabled(false);
			}
		} else {
			if(_loadingView != null) {
				((ViewGroup)_loadingView.getParent()).removeView(_loadingView);
				_loadingView = null;
				if(_currentView != null)
					_currentView.setEnabled(true);
			}
		}
	}
	
	// While the overlay exists, every touch is consumed and never reaches the views. Otherwise the
	// event is dispatched normally, and false is reported to the caller whatever super returned.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(_loadingView != null)
			return true;
		else
			super.dispatchTouchEvent(ev);
			return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_context = this;
		// Keeps the keyboard hidden on entry and resizes the window when it opens, so input fields
		// in the WebView pages stay visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must run before any setContentView. This works because _showView, which sets the
		// content, is only reached further down in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		_inflater = getLayoutInflater();
		_prevViewIds = new Stack<Integer>();
		// Opened here because handlerResult, goPay and commitPurchase all write to this store.
		sharePurchase= getSharedPreferences("purchaseinfo", Context.MODE_PRIVATE);

		SharedPreferences shared = getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
		// Credentials from the last login, if any. doAkeyPlay checks these to decide between the
		// manual-login page and creating a quick account.
		_account = shared.getString("account", null);
		_password = shared.getString("password", null);

		// On API 19 and later, this turns on remote debugging for every WebView in the process,
		// not only the ones this activity creates.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		
		int viewId;
		// The caller names the screen through the "viewId" extra, such as "zo_p_desk". If the
		// extras exist but lack that key, the lookup becomes "layout/null", returns 0 and nothing
		// is shown.
		Bundle extras = getIntent().getExtras();
		LogUtil.e("oncreate---bundle:"+extras);
		if(extras != null) {
			viewId = getRes("layout/"+extras.getString("viewId"));
			LogUtil.e("onCreate----"+viewId +"---"+ extras.toString());
		}
		else {
			// With no extras at all, the first login page is used.
			viewId = getRes("layout/zo_login_head");

			LogUtil.e("onCreate----"+viewId );
		}

		// With clear set to true, the first screen replaces the content instead of being pushed
		// onto _prevViewIds.
		if(viewId > 0)
			_showView(viewId, true);
		sharedPreferences = _context.getSharedPreferences("loginInfo", MODE_PRIVATE);
	}

	// The goPay request bundle for the payWay "99" and "1001"–"1003" paths. The 1112 branch below
	// reads sdkOrderId and amount from it, so goPay must have set it before that result arrives.
	public Bundle payData;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// 10012 carries a third-party login token, which is sent to GameSdk as login type 2 along
		// with the saved password.
		if(resultCode == 10012) {
			String token = data.getStringExtra("token");
			if (!TextUtils.isEmpty(token)) {
				// Uses the password saved under "loginInfo". When none is stored, it falls back to
				// the literal default shown.
				String password = getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("password", "123456");
				LogUtil.e("password: ***");
				GameSdk.getInstance().doLogin(ContainerActivity.this, 2, token,
						password, new InternalCallback() {

					@Override
					public void onResult(int errorCode, Bundle data) {
						if(errorCode == ErrorCode.SUCCESS) {
							// The cache write runs on a pool thread. It must finish before
							// returnHistory reads the cache back, and only after both steps does
							// message 1 close the activity.
							ThreadPoolManager.execute(new Runnable() {

								@Override
								public void run() {
									LogUtil.e("登录缓存！");
									saveUserCache();
									returnHistory();
									_handler.sendEmptyMessage(1);
								}
							});
						}
					}
				});
			}

		} else if(resultCode == 1112) {
			// 1112 returns a serialized Purchase. Its fields plus the sdk order id and amount from
			// payData are sent for server-side verification. The amount is reused as price.
			Purchase purchase = (Purchase) data.getSerializableExtra("ser");
			if(purchase != null) {
				Bundle bundle = new Bundle();
				bundle.putString("notificationId", "");
				bundle.putString("orderId", purchase.getOrderId());
				bundle.putString("productId", purchase.getSku());
				bundle.putString("purchaseState", purchase.getPurchaseState()+"");
				bundle.putString("purchaseTime", purchase.getPurchaseTime()+"");
				bundle.putString("sdkOrderId", payData.getString("sdkOrderId"));
				bundle.putString("signature", purchase.getSignature());
				bundle.putString("amount", payData.getString("amount"));
				bundle.putString("price", payData.getString("amount"));
				GameSdk.getInstance().googlePayCheck(this, bundle, new InternalCallback() {
					
					@Override
					public void onResult(int errorCode, Bundle data) {
						if(errorCode == ErrorCode.SUCCESS) {
							_handler.sendEmptyMessage(1);
						}
					}
				});
			}
		} else if(resultCode == 1113) {
			// 1113 reports a card payment. The "fail" type shows the URL-decoded message from the
			// result; any other type shows success. The activity closes in both cases.
			if(TextUtils.equals("fail", data.getStringExtra("mycarType"))) {
				ToastUtil.showShort(ContainerActivity.this, URLDecoder.decode(data.getStringExtra("msg")));
			} else {
				ToastUtil.showShort(ContainerActivity.this, R.string.text_transaction_success);
			}
			_handler.sendEmptyMessage(1);
		}else if(payTools!=null){
			payTools.getHandleActivityResultData(requestCode, resultCode, data);
		} else if(_payObject != null) {
			_payObject.onResult(data.getExtras());
			_payObject = null;
		}
	}
	
	// Maps a layout id to the method that builds that screen. clear=true replaces the current
	// content; false pushes the current id first. The login-head screen ignores clear, and unknown
	// ids do nothing.
	private void _showView(int tplId, boolean clear) {
		if(tplId == getRes("layout/zo_login_head"))
			_showLoginHead();
		else if(tplId == getRes("layout/zo_login_hand"))
			_showLoginHand(clear);
		else if(tplId == getRes("layout/zo_login_automatic"))
			_showLoginAutomatic(clear);
		else if(tplId == getRes("layout/zo_p_desk"))
			_showPayDesk(clear);
		else if(tplId == getRes("layout/zo_personal_center"))
			_showUserCenter(clear);
	}
	
	private void _showView(String name) {
		LogUtil.e("_showView111");
		_showView(getRes("layout/" + name));
	}
	
	// Inflates the layout and makes it the whole content. The root's id is set to the layout id so
	// that _pushView can later record which screen was showing.
	private void _showView(int tplId) {
		LogUtil.e("_showView222");
		_currentView = _inflater.inflate(tplId, null);
		_currentView.setId(tplId);
		setContentView(_currentView);
	}
	
	private void _pushView(String name) {
		LogUtil.e("_pushView111");
		_pushView(getRes("layout/" + name));
	}
	
	// Records the outgoing screen before it is replaced. On the first screen there is no current
	// view, so nothing is pushed.
	private void _pushView(int tplId) {
		LogUtil.e("_pushView222");
		if(_currentView != null) {
			_prevViewIds.push(_currentView.getId());
		}
		_showView(tplId);
	}
	
	// Searches only the current screen. It returns null when the id name is absent from the
	// package (getRes gives 0) or from this layout.
	private View _findWidget(String name) {
		int id = getRes("id/" + name);
		return _currentView.findViewById(id);
	}

	// The entry login page, which talks to this activity through the JavaScript name "LoginUtils".
	private void _showLoginHead() {
		_showView(getRes("layout/zo_login_head"));
		_webView = (WebView)_findWidget("wv_login_head");
		String url = getHtmlPath()+ "/dist/index.html";
		webClientEmb = new WebViewClientEmb();
		LogUtil.e("_showLoginHead url : " + url);
		setWebView(_webView, url, webClientEmb,"LoginUtils");
	}

	// Gets a server-issued account through GameSdk.post("getFastRegister") and pairs it with a
	// random six-digit password before registering. nextInt(900000) yields 0–899999, so the
	// password ranges from 100000 (draw 0) to 999999 (draw 899999).
	private void getQuickPlayAccount() {
		Bundle bundle = new Bundle();
		GameSdk.getInstance().post(this, "getFastRegister", bundle, new RequestCallback() {

			@Override
			public void onResult(int errorCode, JSONObject data) {
				if(errorCode == ErrorCode.SUCCESS) {
					try {
						_account = data.getString("account");
						_password = String.valueOf(100000 + new SecureRandom().nextInt(900000));
						LogUtil.e(_account+"---***");
						akeyRegist();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					ToastUtil.showShort(ContainerActivity.this, R.string.text_register_max);
				}
			}
		});
	}

	// Registers the generated quick account. On success, finishing is queued before the cache save
	// and history push run on a pool thread, so the activity may close before the page receives
	// returnHistory.
	private void akeyRegist() {
		GameSdk.getInstance().doRegisterUser(this, _account, _password, null, new InternalCallback() {

			@Override
			public void onResult(int errorCode, Bundle data) {
				if(errorCode == ErrorCode.SUCCESS) {
					_handler.sendEmptyMessage(1);
					ThreadPoolManager.execute(new Runnable() {

						@Override
						public void run() {
							saveUserCache();
							returnHistory();
						}
					});
				}
			}
		});
	}

	// Shared WebView setup for the login, pay and user-center pages. var is the global name under
	// which the page's script sees this activity, either "LoginUtils" or "PayUtils", matching the
	// interface the page calls.
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	private void setWebView(WebView webView, String url, WebViewClientEmb clientEmb,String var) {

		WebSettings webSettings = webView.getSettings();
		// Exposes this activity to page script. On API 17 and later, only the @JavascriptInterface
		// methods are callable.
		webView.addJavascriptInterface(this, var);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(clientEmb);
		// Forces software rendering for this view.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setWebChromeClient(new WebChromeClient());

	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void _showLoginHand(boolean clear) {
		LogUtil.e("920/2005");
		if(clear)
			_showView("zo_login_hand");
		else
			_pushView("zo_login_hand");
		_webView = (WebView)_findWidget("wv_login_hand");

		String url = getHtmlPath()+ "/dist/html/login.html";
		webClientEmb = new WebViewClientEmb();
		setWebView(_webView,url,webClientEmb,"LoginUtils");
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void _showLoginAutomatic(boolean clear) {
		if(clear) {
			_showView("zo_login_automatic");
			LogUtil.e("login_auto11");
		}
		else {
			_pushView("zo_login_automatic");
			LogUtil.e("login_auto22");
		}
		_webView = (WebView)_findWidget("wv_autoLogin");
		String url = getHtmlPath()+ "/dist/html/loginEndTime.html";
		webClientEmb = new WebViewClientEmb();
		Bundle bundle = getIntent().getExtras();
		_account = bundle.getString("account");
		_password = bundle.getString("password");

		_phone = getSharedPreferences("config", Context.MODE_PRIVATE).getString(_account, null);
		LogUtil.e("phone"+_phone);
		JSONObject data = new JSONObject();
		try {
			data.put("username", _account);
			// Without a stored phone, the page gets the fixed placeholder text shown instead of a
			// number.
			if (_phone == null)
				data.put("phoneNum", "Belum terhubung");
			else
				data.put("phoneNum", _phone);

			data.put("password", _password);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Hands the client the view and the script text receive({...}) built from the JSON above.
		// JSONObject.toString yields a valid JavaScript object literal.
		webClientEmb.setData(_webView, "receive(" + data.toString() + ")");

		setWebView(_webView,url,webClientEmb,"LoginUtils");
	}

	// Reports whether a package with this fixed name is installed. A NameNotFoundException leaves
	// packageInfo null, giving false. readUserCache turns the answer into its WC flag.
	private boolean _isInstalledWeixin() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	
	// Reports whether any installed activity can open this custom-scheme URI, by resolving a VIEW
	// intent against the package manager.
	private boolean _isInstalledAlipay() {
		Uri alipayUrl = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, alipayUrl);
		ComponentName component = intent.resolveActivity(getPackageManager());
		if(component != null) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void _showPayDesk(boolean clear) {
		TrackEventUtil.trackEventApp(_context,"click_main_payment");
		if(clear) {
			_showView("zo_p_desk");
		}
		else {
			_pushView("zo_p_desk");
		}
		_webView = (WebView)_findWidget("wv_pay");
		_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings webSettings = _webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		String url = getHtmlPath()+ "/dist/html/payCenter.html";
		webClientEmb = new WebViewClientEmb();
		Bundle bundle = getIntent().getExtras();
		String gname = bundle.getString("subject");
		String g_money = bundle.getString("amount");

		JSONObject data = new JSONObject();
		try {
			data.put("subject", gname);
			data.put("account", _account);
			data.put("price", g_money);
			data.put("game_id", GameSdk.getInstance().getInitParam().gameId);
			data.put("channelId", GameSdk.getInstance().getInitParam().channelId);
			PackageInfo packageInfo = getPackageInfo();
			// If the package lookup fails, getPackageInfo returns null and version 0 is sent
			// instead.
			data.put("buildVersion", packageInfo == null ? 0 : packageInfo.versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		webClientEmb.setData(_webView, "payWay(" + data.toString() + ")");

		setWebView(_webView,url,webClientEmb,"PayUtils");
	}

	// Returns this app's own PackageInfo, or null if the package manager throws
	// NameNotFoundException.
	private PackageInfo getPackageInfo() {
		PackageManager manager = _context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(_context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return info;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void _showWapPay(String data, final String payWay, final String amount, final String orderNo) {
		LogUtil.e("进入showWapPay--data:"+data);

		_showView("zo_wap_p");
		View back = _findWidget("title_goback");
		if(back != null) {
			// Both the back and close buttons record a payment close for this payWay and then
			// finish the activity.
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TrackEventUtil.trackPayClose(_context,payWay);
					_handler.sendEmptyMessage(1);
				}
			});
		}
		View close = _findWidget("title_close");
		if(close != null) {
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TrackEventUtil.trackPayClose(_context,payWay);
					_handler.sendEmptyMessage(1);
				}
			});
		}
		_webView = (WebView)_findWidget("web_view");
		WebSettings webSettings = _webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		_webView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				LogUtil.e("setWebViewClient url: " + url);
				// sms: links are handed to a SENDTO intent and the WebView does not load them.
				if (url.startsWith("sms")){
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(intent);
					return  true ;
				}
				// External-app payment schemes close this page first, then launch the app using
				// the WebView's context.
				if(url != null && url.startsWith("weixin://")) {
					LogUtil.e("微信url--"+url);
					payClose();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(intent);
				} else if(url.startsWith("alipays://")) {
					payClose();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(intent);
				} else if(url.startsWith("http://fail")) {
					TrackEventUtil.trackPayFail(_context,payWay);
					if(url.indexOf("msg=")!=-1){
						int start = url.indexOf("msg=") + 4;
						int end = url.length();
						String msg = URLDecoder.decode(url.substring(start,end));
						ToastUtil.showShort(_context,"Message: "+ msg);
					}else  ToastUtil.showShort(_context,R.string.text_payment_failed);
					payClose();
				} else if(url.startsWith("http://success")) {
					LogUtil.e("url: "+ url);
					ToastUtil.showLong(_context,R.string.text_recharge_succ_1m_leter);
					TrackEventUtil.trackEventPayment(_context,amount,orderNo,payWay);
					payClose();
				} else {
					LogUtil.e("huowu__showWapPay--" +url);
					view.loadUrl(url);
					return true;
				}
				// Reached only by the branches above that already acted on the URL.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		LogUtil.e("huowuActivity---"+data);
		// The order info is an HTML document, not a URL, so it is loaded as data with an HTML MIME
		// type.
		_webView.loadData(data, "text/html", "utf-8");
	}
	
	// Account page, which talks through "LoginUtils". It marks method "changePassword", so the
	// page's later setPassword call takes that branch.
	private void _showUserCenter(boolean clear) {
		if(clear)
			_showView("zo_personal_center");
		else
			_pushView("zo_personal_center");
		_webView = (WebView)_findWidget("wv_personal_center");
		String url = getHtmlPath()+ "/dist/html/userCenter.html";
		webClientEmb = new WebViewClientEmb();
		Bundle bundle = getIntent().getExtras();

		String account = bundle.getString("account");
		// The phone is looked up under the _account field, while the username shown to the page
		// comes from the "account" extra. The two can differ if the field was set elsewhere.
		_phone = getSharedPreferences("config", Context.MODE_PRIVATE).getString(_account, null);
		JSONObject data = new JSONObject();
		try {
			data.put("username", account);
			if(_phone == null) {
				data.put("phoneNum", "Belum terhubung");
			}
			else
				data.put("phoneNum", _phone);
			data.put("method", "changePassword");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		webClientEmb.setData(_webView, "userCenterDatas(" + data.toString() + ")");
		setWebView(_webView,url,webClientEmb,"LoginUtils");
	}

	@JavascriptInterface
	@Override
	public void doLogin(String username, String password) {
		_account = username;
		_password = password;
		if(_account.length() ==0 || _password.length() == 0) {
			ToastUtil.showShort(this, R.string.text_username_password_not_null);
		} else {

			GameSdk.getInstance().doLogin(ContainerActivity.this, GameSdk.LOGIN_TYPE_NORMAL, _account,
					_password, new InternalCallback() {

				@Override
				public void onResult(int errorCode, Bundle data) {

					if(errorCode == ErrorCode.SUCCESS) {
						_handler.sendEmptyMessage(1);
						ThreadPoolManager.execute(new Runnable() {

							@Override
							public void run() {
								LogUtil.e("登录缓存！");
								saveUserCache();
								returnHistory();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										GameSdk.getInstance().showFloatButton(true);
									}
								});
							}
						});
					}
				}
			});

		}
	}
	
	@JavascriptInterface
	@Override
	public void doAkeyPlay() {
//跳转快速登录切换到用户账号页面
		if (_account != null && _password != null) {
			mainThread(new Runnable() {
				public void run() {
					_showView(getRes("layout/zo_login_hand"), false);
				}
			});
			return;
		}
		mainThread(new Runnable(){
			@Override
			public void run(){
				getQuickPlayAccount();
			}
		});
	}

	@JavascriptInterface
	@Override
	public void qqLogin() {
		Intent intent = new Intent(this, FBActivity.class);
		startActivityForResult(intent, 1001);
	}

	@JavascriptInterface
	@Override
	public void weixinLogin() {
		Intent intent = new Intent(this, GoogleActivity.class);
		startActivityForResult(intent, 1001);
	}
	
	@JavascriptInterface
	@Override
	public void doRegist(String username, String password) {
		_account = username;
		_password = password;
		if (_account.length() == 0 || _password.length() == 0) {
			ToastUtil.showShort(this, R.string.text_username_password_not_null);
		} else {

			GameSdk.getInstance().doRegisterUser(ContainerActivity.this, _account,
					_password, null,new InternalCallback() {

						@Override
						public void onResult(int errorCode, Bundle data) {
							if (errorCode == ErrorCode.SUCCESS) {
								ToastUtil.showShort(ContainerActivity.this, R.string.text_register_success);
								ThreadPoolManager.execute(new Runnable() {

									@Override
									public void run() {
										saveUserCache();
									}
								});
								showDialog();
							}
						}
					});
		}

	}

	// Cancel just closes. Confirm calls the page's cutPic on the UI thread, captures and saves the
	// current screen on a pool thread, and closes when the capture returns.
	private void showDialog() {
		HintDialog.Builder builder = new HintDialog.Builder(this);
		builder.setNegativeButton(R.string.btn_dialog_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int arg1) {
				dialog.dismiss();
				_handler.sendEmptyMessage(1);

			}
		}).setPositiveButton(R.string.btn_dialog_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mainThread(new Runnable() {

					@Override
					public void run() {
						_webView.loadUrl("javascript:cutPic()");
					}
				});
				ThreadPoolManager.execute(new Runnable() {

					@Override
					public void run() {
						ScreenshotUtils.getInstance().getAndSaveCurrentImage(ContainerActivity.this);
						_handler.sendEmptyMessage(1);
					}
				});

			}
		});
		builder.create().show();
	}

	@JavascriptInterface
	@Override
	public void doPhoneRegist(String account, String verifycode) {
		_account = account;
		_verifyCode = verifycode;
		if (_verifyCode.length() == 0) {
			ToastUtil.showShort(this, R.string.register_phone_input_verifycode);
		} else {
			GameSdk.getInstance().doVerifyCode(
					ContainerActivity.this, "mobileCheckActiveNum", _account,
					_verifyCode, null, new InternalCallback() {
						@Override
						public void onResult(int errorCode, final Bundle data) {
							mainThread(new Runnable() {

								@Override
								public void run() {
									if (errorCode == ErrorCode.SUCCESS) {
										JSONObject datas = new JSONObject();
										try {
											datas.put("mobile", _account);
											datas.put("method", "mobileRegist");
											_webView.getSettings()
													.setDomStorageEnabled(true);
											_webView.getSettings()
													.setAppCacheMaxSize(
															1024 * 1024 * 8);
											String appCachePath = getApplicationContext()
													.getCacheDir()
													.getAbsolutePath();
											_webView.getSettings()
													.setAppCachePath(
															appCachePath);
											_webView.getSettings()
													.setAllowFileAccess(true);
											_webView.getSettings()
													.setAppCacheEnabled(true);
											// Passes {mobile, method:"mobileRegist"} to the page's
											// callback function. The page uses the method value
											// when it later calls setPassword.
											_webView.loadUrl("javascript:callback("
													+ datas.toString() + ")");
											LogUtil.e("excited!"
													+ datas.toString());
											ToastUtil.showShort(ContainerActivity.this,
													R.string.text_skip_page);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										ToastUtil.showShort(ContainerActivity.this,
												R.string.text_verify_error);
									}
								}
							});
						}

					});
		}
	}
	
	@JavascriptInterface
	@Override
	public void getVerification(String method, String account) {
		LogUtil.e("getVerification");
		if (method.equals("1")) {
			findPwd(account);
		} else if (method.equals("2")) {
			// 快速注册：mobileRegister
			GameSdk.getInstance().doGetVerifyCode(
					ContainerActivity.this, "mobileRegister", account, null, new InternalCallback() {

						@Override
						public void onResult(int errorCode, Bundle data) {
							if (errorCode == ErrorCode.SUCCESS) {
								ToastUtil.showShort(ContainerActivity.this, R.string.text_send_success);
								mainThread(new Runnable() {

									@Override
									public void run() {
										_webView.loadUrl("javascript:time()");
									}
								});
							} else {
								ToastUtil.showShort(ContainerActivity.this, R.string.text_send_failed);
							}
						}
					});
		} else if (method.equals("3")) {
			// 手机绑定：bindMobile
			GameSdk.getInstance().doLoginForVerifycode(
					ContainerActivity.this, GameSdk.LOGIN_TYPE_NORMAL,
					_account, _password, new InternalCallback() {
						@Override
						public void onResult(int errorCode, Bundle data) {
							if (errorCode == ErrorCode.SUCCESS) {
								String sessionId = GameSdk.getInstance().getSessionId();
								GameSdk.getInstance().doGetVerifyCode(ContainerActivity.this,
										"bindMobile", account, sessionId,
										new InternalCallback() {

											@Override
											public void onResult(int errorCode, Bundle data) {
												if (errorCode == ErrorCode.SUCCESS) {
													mainThread(new Runnable() {

														@Override
														public void run() {
															_webView.loadUrl("javascript:time()");
														}
													});
												}
											}
										});
							}
						}
					});
		}
	}
	
	// Looks up the phone bound to an account. If none exists, it toasts. Otherwise it stores the
	// phone and account and sends a "pwdSendActiveNum" code to that phone.
	private void findPwd(final String account) {
		if (account.length() == 0) {
			ToastUtil.showShort(this, R.string.text_input_username_phone);
		} else {
			GameSdk.getInstance().doGetPhone(ContainerActivity.this, account, new InternalCallback() {

						@Override
						public void onResult(int errorCode, Bundle data) {
							String phone = data.getString("phone");
							if (phone == null || phone.length() == 0) {
								ToastUtil.showShort(ContainerActivity.this, R.string.text_account_not_exist_unbind_phone);
							} else {
								// forgetpsd and setPassword's "findpwd" branch read these fields,
								// so this step must succeed before either runs.
								_phone = phone;
								_account = account;
								GameSdk.getInstance().doGetVerifyCode(
										ContainerActivity.this, "pwdSendActiveNum", phone, null,
										new InternalCallback() {
											@Override
											public void onResult(int errorCode, Bundle data) {
												if (errorCode == ErrorCode.SUCCESS) {
													mainThread(new Runnable() {
														@Override
														public void run() {
															_webView.loadUrl("javascript:time()");
														}
													});
												} else {
													ToastUtil.showShort(ContainerActivity.this, R.string.text_send_failed);
												}
											}
										});
							}
						}
					});
		}
	}

	@JavascriptInterface
	@Override
	public void forgetpsd(String method, String verifycode) {
		_verifyCode = verifycode;
		if (_verifyCode.length() == 0) {
			ToastUtil.showShort(this, R.string.text_input_verification_code);
		} else {
			GameSdk.getInstance().doVerifyCode(ContainerActivity.this, "pwdCheckActiveNum", _phone,
					_verifyCode, null, new InternalCallback() {

						@Override
						public void onResult(int errorCode, Bundle data) {
							if (errorCode == ErrorCode.SUCCESS) {
								ToastUtil.showShort(ContainerActivity.this, R.string.text_authentication_success);
								mainThread(new Runnable() {

									@Override
									public void run() {
										JSONObject datas = new JSONObject();
										try {
											datas.put("mobile", _phone);
											datas.put("method", "findpwd");
											_webView.loadUrl("javascript:toSetPassword("
															+ datas.toString() + ")");
											LogUtil.e(datas.toString());
											ToastUtil.showShort(ContainerActivity.this, R.string.text_skip_page);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							}
						}
					});
		}
	}

	@JavascriptInterface
	@Override
	public void getFastRegister() {
		GameSdk.getInstance().doGetFastRegister(ContainerActivity.this, new InternalCallback() {

					@Override
					public void onResult(int errorCode, Bundle data) {
						if (errorCode == ErrorCode.SUCCESS) {
							// Wraps the name in double quotes so it becomes a JavaScript string
							// literal. Account abc yields javascript:getFastRgt("abc").
							final String account = "\""
									+ data.getString("account") + "\"";
							mainThread(new Runnable() {
								@Override
								public void run() {
									_webView.loadUrl("javascript:getFastRgt("+ account + ")");
									LogUtil.e("--------" + account);
									ToastUtil.showShort(ContainerActivity.this,
											R.string.text_skip_page);
								}
							});
						}
					}
				});
	}
	
	@JavascriptInterface
	@Override
	public void setPassword(String mobile, final String password, final String method) {
		LogUtil.e("mobile: " + mobile + "--pwd: ***--method: " + method);
		_password = password;
		if (password.length() == 0) {
			ToastUtil.showShort(this, R.string.text_input_password);
		} else if (method.equals("mobileRegist")) {
			// _account here is the phone number that doPhoneRegist stored after its code was
			// verified.
			GameSdk.getInstance().doRegisterPhone(ContainerActivity.this, _account,
					password, _invitecode, new InternalCallback() {

						@Override
						public void onResult(int errorCode, Bundle data) {
							if (errorCode == ErrorCode.SUCCESS) {
								ToastUtil.showShort(ContainerActivity.this, R.string.text_register_success);
								_handler.sendEmptyMessage(1);
								_password = password;
								ThreadPoolManager.execute(new Runnable() {
									@Override
									public void run() {
										saveUserCache();
									}
								});
							}
						}
					});
		} else if (method.equals("findpwd")) {
			String phone = _phone;
			GameSdk.getInstance().doFindPassword(ContainerActivity.this, phone, password,
					new InternalCallback() {

						@Override
						public void onResult(int errorCode, Bundle data) {
							if (errorCode == ErrorCode.SUCCESS) {
								ToastUtil.showShort(ContainerActivity.this, R.string.text_find_password_success);
								ThreadPoolManager.execute(new Runnable() {
									@Override
									public void run() {
										saveUserCache();
									}
								});
								// After a successful reset, the activity closes and a fresh SDK
								// login starts with autoLogin. Its callback creates the float
								// button whatever error code it reports.
								_handler.sendEmptyMessage(1);
								LoginParam loginParam = new LoginParam();
								loginParam.autoLogin = true;
								loginParam.callback = new LoginCallback() {
									@Override
									public void onResult(int errorCode, String account) {
										GameSdk.getInstance().createFloatButton();
									}
								};

								GameSdk.getInstance().login(loginParam);
							} else {
								ToastUtil.showShort(ContainerActivity.this,
										R.string.text_find_password_failed);
							}
						}
					});
		} else if (method.equals("changePassword")) {
			// _phone comes from the "config" store read by _showUserCenter, or from bindPhone.
			String phone = _phone;
			GameSdk.getInstance().doFindPassword(ContainerActivity.this, phone, password,
					new InternalCallback() {

						@Override
						public void onResult(int errorCode, Bundle data) {
							if (errorCode == ErrorCode.SUCCESS) {
								ToastUtil.showShort(ContainerActivity.this, R.string.text_set_password_success);
								ThreadPoolManager.execute(new Runnable() {
									@Override
									public void run() {
										saveUserCache();
									}
								});
								_handler.sendEmptyMessage(1);
							} else {
								ToastUtil.showShort(ContainerActivity.this, R.string.text_set_password_failed);
							}
						}
					});
		}
	}

	@JavascriptInterface
	@Override
	public void SwitchAccount() {
		mainThread(new Runnable() {
			@Override
			public void run() {
				_showLoginHand(false);
			}
		});
	}
	
	private IPayObject _payObject;
	@JavascriptInterface
	@Override
	public void goPay(final String payWay) {
		int type = Integer.valueOf(payWay);
		// Only pay way 2 is remapped (to 5); the others are passed on unchanged
		switch (type) {
			case 2:
				type = 5;
				break;
			case 9:
				LogUtil.e("微信支付--");
				break;
			case 99:
				LogUtil.e("Google payment");
				TrackEventUtil.trackEventApp(_context,"click_google_payment");
				break;
			case 10001:
				LogUtil.e("Coda payment");
				TrackEventUtil.trackEventApp(_context,"click_coda_payment");
				break;
			case 10002:
				LogUtil.e("Blue payment");
				TrackEventUtil.trackEventApp(_context,"click_blue_payment");
				break;
			case 10003:
				LogUtil.e("Doku payment");
				TrackEventUtil.trackEventApp(_context,"click_doku_payment");
				break;
			default:
				break;
		}
		LogUtil.e("支付方式："+type);
		// A Bundle built from the intent extras. payWay is added to it, and the callbacks below
		// read amount and productId from it and write order data into it.
		Bundle bundle = getIntent().getExtras();
		LogUtil.e("goplay--Bundle:" + bundle.toString());
		bundle.putString("payWay", String.valueOf(type));

		GameSdk.getInstance().doPay(ContainerActivity.this, bundle, new InternalCallback() {
			@Override
			public void onResult(final int errorCode, final Bundle data) {
				LogUtil.e("errorCode: "+errorCode);
				// Closing the external payment page ends the flow like a user close.
				if(errorCode == ErrorCode.DOKU_PAYMENT_CLOSE) {
					TrackEventUtil.trackEventApp(_context,"click_doku_payment_close");
					payClose();
				} else if (errorCode == ErrorCode.SUCCESS) {
					LogUtil.e("doPay data: "+data);
					LogUtil.e("doPay amount: "+bundle.get("amount"));
					LogUtil.e("doPay orderNo: "+data.getString("orderNo"));
					final String data_str = data.getString("orderInfo");
					final String payWay = data.getString("payWay");
					final String amount = ""+bundle.get("amount");
					final String orderNo = data.getString("orderNo");
					// In-app purchase path. A loading dialog is shown and the product, account,
					// order id and amount are saved to "purchaseinfo". Only then does PayTools
					// start, and it reports back through handlerResult.
					if(TextUtils.equals(payWay, "99")) {
						_showLoading(ContainerActivity.this,true);
						bundle.putString("sdkOrderId", data.getString("orderNo"));
						payData = bundle;
                        String purchase = bundle.getString("productId");
                        sharePurchase.edit().putString("purchase",purchase).commit();
                        sharePurchase.edit().putString("account",_account).commit();
                        sharePurchase.edit().putString("sdkOrderId", data.getString("orderNo")).commit();
                        sharePurchase.edit().putString("amount", ""+bundle.get("amount")).commit();
                        payTools = new PayTools(ContainerActivity.this,handlerResult,purchase,data.getString("orderNo"),data.getString("orderNo"),""+bundle.get("amount"));
                        payTools.startPay(data_str);
					} else if(TextUtils.equals(payWay, "1001") || TextUtils.equals(payWay, "1002") || TextUtils.equals(payWay, "1003")) {
						bundle.putString("sdkOrderId", data.getString("orderNo"));
						payData = bundle;
						Intent intent = new Intent(ContainerActivity.this, MyCarPayActivity.class);
						bundle.putString("orderinfo",data_str);
						bundle.putString("account", _account);
						bundle.putString("sdkOrderId", data.getString("orderNo"));
						bundle.putString("mycardServiceId", data.getString("mycardServiceId"));
						bundle.putString("mycardPublicKey", data.getString("mycardPublicKey"));
						bundle.putString("mycardTradeUrl", data.getString("mycardTradeUrl"));
						intent.putExtras(bundle);
						startActivityForResult(intent, 1000001);
					} else {
						LogUtil.e("orderInfo---"+data_str);
						// Every other payWay shows the returned HTML through _showWapPay on the UI
						// thread.
						mainThread(new Runnable() {
							@Override
							public void run() {
								LogUtil.e("goplay返回数据："+data_str);
								_showWapPay(data_str, payWay, amount, orderNo);
							}
						});
					}
				}
			}
		});
	}


	private SharedPreferences sharedPreferences;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		_showLoading(this, false);

    if (payTools!=null)
        payTools.dispose();

	}
	
	private Dialog _dialogloadingView;
	/**
	 * 显示隐藏loading
	 */
	private void _showLoading(Activity context, boolean isShowLoading) {
		if (context == null) {
			return;
		}
		try {
			if (isShowLoading) {
				if (_dialogloadingView == null) {
					Resources resources = context.getResources();
					int rst_loading = resources.getIdentifier(context.getPackageName() + ":layout/zo_loading_common", null, null);
					_dialogloadingView = new Dialog(context);
					_dialogloadingView.requestWindowFeature(Window.FEATURE_NO_TITLE);
					_dialogloadingView.setContentView(rst_loading);
					TextView loadingText = _dialogloadingView.findViewById(resources.getIdentifier(context.getPackageName() + ":id/hw_tv_content", null, null));
					loadingText.setText("loading...");
					_dialogloadingView.setCancelable(false);
					_dialogloadingView.setCanceledOnTouchOutside(false);
					_dialogloadingView.show();
				}
			} else {
				if (_dialogloadingView != null) {
					_dialogloadingView.dismiss();
					_dialogloadingView = null;
				}
			}

		} catch (Exception e) {
		}
	}

    // Copies every JSON field into a Bundle as a string, using string concatenation, so
    // {"amount":10} becomes "10". It then sends the Bundle for purchase verification. The pending
    // record is cleared only on success, and the activity closes either way. A parse or call
    // failure is swallowed.
    public void commitPurchase(JSONObject jsonObject) {
        try {
            Iterator<String> keyIter = jsonObject.keys();
            Bundle data = new Bundle();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                data.putString(key,jsonObject.get(key)+"");
            }

            GameSdk.getInstance().googlePayCheck(this, data, new InternalCallback() {
                @Override
                public void onResult(int errorCode, Bundle data) {
                    if(errorCode == ErrorCode.SUCCESS) {
                        sharePurchase.edit().clear().commit();
                    }
                    _handler.sendEmptyMessage(1);

                }
            });
        } catch (Exception e) {

        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && _webView.canGoBack()) {
			_webView.goBack();
			return true;
		}
		else return super.onKeyDown(keyCode, event);
	}
	
	@JavascriptInterface
	@Override
	public void bindPhone(String mobile, String verifycode) {
		if(mobile.length() == 0) {
			ToastUtil.showShort(this, R.string.register_phone_input_verifycode);
		}
		else {
			String sessionId = GameSdk.getInstance().getSessionId();
			GameSdk.getInstance().doVerifyCode(ContainerActivity.this, "bindActiveNum", mobile, verifycode, sessionId,
					new InternalCallback() {

						@Override
						public void onResult(int errorCode, Bundle data) {
							if(errorCode == ErrorCode.SUCCESS) {
								ToastUtil.showShort(ContainerActivity.this, R.string.text_bind_phone_success);
								_phone = mobile;
								LogUtil.e("godtzen");
								_showUserCenter(true);
							}
						}
					});
		}
	}
	
	@JavascriptInterface
	@Override
	public void logout() {
		Bundle bundle = getIntent().getExtras();
		String account = bundle.getString("account");
		String sessionId  = bundle.getString("sessionId");
		GameSdk.getInstance().doLogout(ContainerActivity.this, account, sessionId, new InternalCallback() {
			@Override
			public void onResult(int errorCode, Bundle data) {
				if(errorCode == ErrorCode.SUCCESS) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							GameSdk.getInstance().showFloatButton(false);
						}
					});
					_handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	@JavascriptInterface
	@Override
	public void closePage() {
		_webView = null;
		finish();
	}
	
	@JavascriptInterface
	@Override
	public void payClose() {
		TrackEventUtil.trackEventApp(_context,"click_main_payment_close");
		_webView = null;
		finish();
	}
	
	@JavascriptInterface
	@Override
	public void returnHistory() {
		LogUtil.e("returnHistory");
		String data = readUserCache();
		LogUtil.e("进入returnHistory");
		final String cache = data;
		mainThread(new Runnable() {
			
			@Override
			public void run() {
				if(_webView != null)
					_webView.loadUrl("javascript:returnHistory("+cache+")");
			}
		});
	}
	
	// Builds a JavaScript object literal, not strict JSON, because its keys are unquoted. Entries
	// run from slot 10 down to slot 1, so with slots 1 and 2 filled, user2 is listed first. Each
	// entry keeps a trailing comma, and unparsable slots are skipped.
	public String readUserCache() {
		SharedPreferences sp = getSharedPreferences("userCache", Context.MODE_PRIVATE);
		StringBuffer cache = new StringBuffer();
		String username = null;
		String password = null;
		cache.append("{userMessage:[");
		for (int i = cache_max_size; i >= 1; i--) {
			String userCache = sp.getString("user" + i, null);
			if (userCache != null) {
				try {
					JSONObject object = new JSONObject(userCache);
					username = (String) object.get("username");
					password = (String) object.get("password");

					// JSONObject.quote escapes quotes and backslashes, so stored names cannot
					// break the literal.
					cache.append("{userName:" + JSONObject.quote(username) + ",");
					cache.append("password:" + JSONObject.quote(password) + "},");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		LogUtil.e("隐藏第三方---"+GameSdk.getInstance().getInitParam().showOtherLogin);
		// QQ is always '1'. WC is '2' when the package checked by _isInstalledWeixin is present,
		// otherwise '1'.
		cache.append("],hiddenQQWC:'0',QQ:'1',WC:'" + (_isInstalledWeixin() ? 2 : 1) + "'}");

		LogUtil.e("readusercache");

		return cache.toString();
	}
	
	// Writes _account and _password into slots user1–user10, reading the fields at the time it
	// runs. An existing entry for the account is overwritten in place. A new account goes to the
	// first empty slot. If all ten are full and none match, user1 is replaced. With a, b, c in
	// slots 1–3, saving d writes user4, while saving b rewrites user2.
	public void saveUserCache() {
		LogUtil.e(""+_account);
		LogUtil.e("saveUserCache");
		SharedPreferences sp = _context.getSharedPreferences("userCache", Context.MODE_PRIVATE);
		outSide: for (int i = 1; i <= cache_max_size; i++) {
			String userCache = sp.getString("user" + i, null);
			// At an empty slot, all slots are scanned for the account first, so a name already
			// stored later in the list is not added twice.
			if (userCache == null) {
				boolean flag = true;
				for (int j = 1; j <= cache_max_size; j++) {
					String otherCache = sp.getString("user" + j, null);
					if (otherCache != null) {
						try {
							JSONObject jsonObject = new JSONObject(otherCache);
							String cachedUser = (String) jsonObject.get("username");
							if (cachedUser.equals(_account)) {
								flag = false;
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if (flag) {
					JSONObject userInfo = new JSONObject();
					try {
						userInfo.put("username", _account);
						userInfo.put("password", _password);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("user" + i, userInfo.toString());
						editor.commit();
						break outSide;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			try {
				JSONObject jsonObject = new JSONObject(userCache);
				String user = (String) jsonObject.get("username");
				if (user.equals(_account)) {
					LogUtil.e("账号：" + user + "需要修改密码");
					JSONObject userInfo = new JSONObject();
					userInfo.put("username", _account);
					userInfo.put("password", _password);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("user" + i, userInfo.toString());
					editor.commit();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Reached at the tenth slot when no slot matched and none was free, so the oldest
			// position is reused.
			if (i == cache_max_size) {
				JSONObject userInfo = new JSONObject();
				try {
					userInfo.put("username", _account);
					userInfo.put("password", _password);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("user1", userInfo.toString());
					editor.commit();
					break;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// Number of "userN" slots, numbered from 1 to this value, that the cache methods walk.
	private final int cache_max_size = 10;

	@JavascriptInterface
	@Override
	public void deleteUserCache(String username) {
		SharedPreferences sp = getSharedPreferences("userCache", Context.MODE_PRIVATE);
		deleteCache: for (int i = 1; i <= cache_max_size; i++) {
			String userCache = sp.getString("user" + i, null);
			if (userCache == null) {
				break deleteCache;
			}
			try {
				JSONObject jsonObject = new JSONObject(userCache);
				String user = (String) jsonObject.get("username");
				LogUtil.e(user);
				if (user.equals(username)) {
					// Shift the following entries down by one and clear the last one
					for (int j = i; j <= cache_max_size; j++) {
						userCache = sp.getString("user" + j, null);
						// Rebuilt from the current slot, then its username and password are
						// replaced by the next slot's values.
						JSONObject json = new JSONObject(userCache);
						String afterUser = sp.getString("user" + (j + 1), null);
						if(afterUser == null) {
							try {
								SharedPreferences.Editor editor = sp.edit();
								// In SharedPreferences, putting a null string removes the key, so
								// the slot reads as empty afterwards.
								editor.putString("user" + j, null);
								editor.commit();
								break deleteCache;
							} catch (Exception e) {
								e.printStackTrace();
								break deleteCache;
							}
						}
						try {
							jsonObject = new JSONObject(afterUser);
							json.put("username", jsonObject.get("username"));
							json.put("password", jsonObject.get("password"));
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("user" + j, json.toString());
							editor.commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break deleteCache;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
