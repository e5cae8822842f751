/*
 * Keeps one shared instance holding the game's Activity and InitParam from init, the account and
 * session id of the last successful login, and a bound float-button service. Screens open by
 * starting ContainerActivity with a "viewId" extra and the values that screen needs; login, pay
 * and showUserCenter all work this way and need init to have run first. Every server request goes
 * through post, which adds method, gameId and channelId and returns a code with a JSON object.
 * call turns that object into a Bundle and runs a success step before the caller's callback. Those
 * steps update _account, _sessionId and the "loginInfo" and "config" preferences that later
 * screens read.
 */
package com.dradenor.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.dradenor.sdk.bean.ErrorCode;
import com.dradenor.sdk.bean.InitParam;
import com.dradenor.sdk.bean.LoginParam;
import com.dradenor.sdk.impl.FloatViewService;
import com.dradenor.sdk.impl.InternalCallback;
import com.dradenor.sdk.impl.MsgBinder;
import com.dradenor.sdk.impl.RequestCallback;
import com.dradenor.sdk.utils.LogUtil;
import com.dradenor.sdk.utils.TrackEventUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The class a game calls. It keeps the game's Activity and InitParam, the session of the last
 * login, and sends every account and payment step to the game's server.
 */
public class GameSdk {
	public static final int LOGIN_TYPE_NORMAL = 1;

	/**
	 * Created lazily by getInstance; the synchronized method keeps two threads from each creating
	 * one.
	 */
	private static GameSdk _instance;
	private final AsyncHttpClient _client = new AsyncHttpClient();
	private Activity _activity;
	private InitParam _initParam;
	private LoginParam _loginParam;
	/**
	 * Set by the success steps of the login calls and sent on by showUserCenter and doPay; both
	 * stay null until a login succeeds, and doLogout clears only the session id.
	 */
	private String _account, _sessionId;
	private FloatViewService _floatService;
	/**
	 * The float-button state last asked for; onServiceConnected applies it, so a show or hide
	 * requested before binding finishes still takes effect.
	 */
	private boolean _floatShown;

	public static synchronized GameSdk getInstance() {
		if (_instance == null)
			_instance = new GameSdk();
		return _instance;
	}

	public void init(Activity activity, InitParam param) {
		_activity = activity;
		_initParam = param;
	}

	public InitParam getInitParam() {
		return _initParam;
	}

	public String getSessionId() {
		return _sessionId;
	}

	public void login(LoginParam param) {
		_loginParam = param;
		// Filled by saveLoginInfo after a successful login or password reset; with no saved
		// account, the intent gets no viewId and ContainerActivity opens its plain view.
		SharedPreferences shared = _activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		String account = shared.getString("account", null);
		Intent intent = new Intent(_activity, ContainerActivity.class);
		if (param.autoLogin && account != null) {
			intent.putExtra("viewId", "zo_login_automatic");
			intent.putExtra("account", account);
			intent.putExtra("password", shared.getString("password", null));
		}
		_activity.startActivity(intent);
	}

	public void pay(Bundle bundle) {
		Intent intent = new Intent(_activity, ContainerActivity.class);
		// The caller's extras go in first, so any "viewId" among them is replaced by the payment
		// desk view below.
		intent.putExtras(bundle);
		intent.putExtra("viewId", "zo_p_desk");
		_activity.startActivity(intent);
	}

	public void showUserCenter() {
		Intent intent = new Intent(_activity, ContainerActivity.class);
		intent.putExtra("viewId", "zo_personal_center");
		intent.putExtra("account", _account);
		intent.putExtra("sessionId", _sessionId);
		_activity.startActivity(intent);
	}

	private final ServiceConnection _floatConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Replays _floatShown here, because the binding finishes asynchronously after
			// createFloatButton.
			_floatService = ((MsgBinder) binder).getService();
			showFloatButton(_floatShown);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			_floatService = null;
		}
	};

	public void createFloatButton() {
		_floatShown = true;
		// BIND_AUTO_CREATE starts the service if it isn't running; the button shows only once
		// onServiceConnected runs.
		_activity.getApplicationContext().bindService(new Intent(_activity, FloatViewService.class),
				_floatConnection, Context.BIND_AUTO_CREATE);
	}

	public void showFloatButton(boolean show) {
		_floatShown = show;
		// Before binding, show=true starts the binding and show=false only records the wish; once
		// bound, the service is shown or hidden directly.
		if (_floatService == null) {
			if (show)
				createFloatButton();
		} else if (show) {
			_floatService.show();
		} else {
			_floatService.hide();
		}
	}

	/**
	 * Posts the bundle's entries with method, gameId and channelId to the server; its answer
	 * {code, msg, data} reaches the callback on the main thread.
	 */
	public void post(final Activity activity, final String method, Bundle bundle, final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		// Values go as strings; null entries are skipped so they don't reach the server as the
		// text "null".
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value != null)
				params.put(key, String.valueOf(value));
		}
		// Put after the bundle's entries, so these three replace any keys of the same name the
		// caller passed.
		params.put("method", method);
		params.put("gameId", _initParam.gameId);
		params.put("channelId", _initParam.channelId);
		// The response handler is created inside run, on the UI thread, so its results come back
		// there even when post is called from another thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_client.post(activity, _initParam.serverUrl, params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int status, Header[] headers, JSONObject response) {
						// A missing "code" counts as FAILURE; any code other than SUCCESS is
						// logged with the server's msg but passed on unchanged, e.g. 2 stays 2.
						int code = response.optInt("code", ErrorCode.FAILURE);
						if (code != ErrorCode.SUCCESS)
							LogUtil.e(method + ": " + response.optString("msg"));
						JSONObject data = response.optJSONObject("data");
						// The callback gets an empty object rather than null when "data" is
						// missing or not an object.
						callback.onResult(code, data == null ? new JSONObject() : data);
					}

					@Override
					public void onFailure(int status, Header[] headers, Throwable error, JSONObject response) {
						failed(error);
					}

					@Override
					public void onFailure(int status, Header[] headers, String response, Throwable error) {
						failed(error);
					}

					// Both failure forms, with a JSON or a plain-text body, end here, so a network
					// error or non-JSON answer reaches the callback as FAILURE with empty data.
					private void failed(Throwable error) {
						LogUtil.e(method + " failed: " + error);
						callback.onResult(ErrorCode.FAILURE, new JSONObject());
					}
				});
			}
		});
	}

	/** Posts and hands data on as a Bundle; onSuccess runs first when the server agreed. */
	private void call(Activity activity, String method, Bundle bundle, final InternalCallback callback,
					  final InternalCallback onSuccess) {
		post(activity, method, bundle, new RequestCallback() {
			@Override
			public void onResult(int errorCode, JSONObject data) {
				Bundle result = new Bundle();
				Iterator<String> keys = data.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Every value is copied as a string; a nested object arrives as its JSON text.
					result.putString(key, data.optString(key));
				}
				// onSuccess runs before callback, so the session id and saved login are already
				// updated when the screen's callback reads them.
				if (errorCode == ErrorCode.SUCCESS && onSuccess != null)
					onSuccess.onResult(errorCode, result);
				if (callback != null)
					callback.onResult(errorCode, result);
			}
		});
	}

	/**
	 * Takes keys and values alternately, so the count must be even: params("a", "1", "b", "2")
	 * gives {a=1, b=2}. A null value is kept here and skipped later by post.
	 */
	private static Bundle params(String... keyValues) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2)
			bundle.putString(keyValues[i], keyValues[i + 1]);
		return bundle;
	}

	/** Keeps the phone known for an account, which the auto-login and user-center screens read. */
	private void rememberPhone(Activity activity, Bundle data) {
		String account = data.getString("account"), phone = data.getString("phone");
		// Stored under the account name itself; an empty or missing phone leaves any earlier entry
		// as it was.
		if (account != null && phone != null && phone.length() > 0)
			activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(account, phone).commit();
	}

	private void saveLoginInfo(Activity activity, String account, String password) {
		// commit writes before returning, so a ContainerActivity started next already reads the
		// new values.
		activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("account", account).putString("password", password).commit();
	}

	public void doLogin(final Activity activity, int type, String account, final String password,
						InternalCallback callback) {
		Bundle bundle = params("account", account, "password", password, "type", String.valueOf(type));
		TrackEventUtil.addAppsFlyerKeys(activity, bundle);
		call(activity, "login", bundle, callback, new InternalCallback() {
			@Override
			public void onResult(int errorCode, Bundle data) {
				// Keeps the account name the server returned, not the one typed, and saves it with
				// the typed password for the next auto login; the game's LoginCallback hears only
				// of a successful login.
				_account = data.getString("account");
				_sessionId = data.getString("sessionId");
				saveLoginInfo(activity, _account, password);
				rememberPhone(activity, data);
				if (_loginParam != null && _loginParam.callback != null)
					_loginParam.callback.onResult(ErrorCode.SUCCESS, _account);
			}
		});
	}

	/**
	 * Same login request, but a success only keeps the session id: no saved login, no tracking
	 * keys, and the game isn't told.
	 */
	public void doLoginForVerifycode(Activity activity, int type, String account, String password,
									 InternalCallback callback) {
		Bundle bundle = params("account", account, "password", password, "type", String.valueOf(type));
		call(activity, "login", bundle, callback, new InternalCallback() {
			@Override
			public void onResult(int errorCode, Bundle data) {
				_sessionId = data.getString("sessionId");
			}
		});
	}

	public void doRegisterUser(Activity activity, final String account, String password, String inviteCode,
							   InternalCallback callback) {
		Bundle bundle = params("account", account, "password", password, "inviteCode", inviteCode);
		TrackEventUtil.addAppsFlyerKeys(activity, bundle);
		call(activity, "register", bundle, callback, new InternalCallback() {
			@Override
			public void onResult(int errorCode, Bundle data) {
				// Tracks the account as typed, and only after the server accepted the
				// registration.
				TrackEventUtil.trackCustomerId(account);
			}
		});
	}

	public void doRegisterPhone(final Activity activity, final String mobile, String password, String inviteCode,
								InternalCallback callback) {
		Bundle bundle = params("mobile", mobile, "password", password, "inviteCode", inviteCode);
		TrackEventUtil.addAppsFlyerKeys(activity, bundle);
		call(activity, "phoneRegister", bundle, callback, new InternalCallback() {
			@Override
			public void onResult(int errorCode, Bundle data) {
				rememberPhone(activity, data);
				TrackEventUtil.trackCustomerId(mobile);
			}
		});
	}

	public void doGetVerifyCode(Activity activity, String method, String mobile, String sessionId,
								InternalCallback callback) {
		// The server method comes from the caller, and no SDK state changes on success.
		call(activity, method, params("mobile", mobile, "sessionId", sessionId), callback, null);
	}

	public void doVerifyCode(final Activity activity, String method, String mobile, String code, String sessionId,
							 InternalCallback callback) {
		call(activity, method, params("mobile", mobile, "code", code, "sessionId", sessionId), callback,
				new InternalCallback() {
					@Override
					public void onResult(int errorCode, Bundle data) {
						rememberPhone(activity, data);
					}
				});
	}

	public void doGetPhone(final Activity activity, String account, InternalCallback callback) {
		call(activity, "getPhone", params("account", account), callback, new InternalCallback() {
			@Override
			public void onResult(int errorCode, Bundle data) {
				rememberPhone(activity, data);
			}
		});
	}

	public void doFindPassword(final Activity activity, String mobile, final String password,
							   InternalCallback callback) {
		// Sends the session id held from an earlier step; on success the account named in the
		// answer is saved with the new password.
		Bundle bundle = params("mobile", mobile, "password", password, "sessionId", _sessionId);
		call(activity, "findPassword", bundle, callback, new InternalCallback() {
			@Override
			public void onResult(int errorCode, Bundle data) {
				saveLoginInfo(activity, data.getString("account"), password);
			}
		});
	}

	public void doGetFastRegister(Activity activity, InternalCallback callback) {
		call(activity, "getFastRegister", new Bundle(), callback, null);
	}

	public void doLogout(Activity activity, String account, String sessionId, InternalCallback callback) {
		call(activity, "logout", params("account", account, "sessionId", sessionId), callback,
				new InternalCallback() {
					@Override
					public void onResult(int errorCode, Bundle data) {
						_sessionId = null;
					}
				});
	}

	public void doPay(Activity activity, Bundle bundle, InternalCallback callback) {
		// A copy, so adding account and sessionId leaves the caller's bundle unchanged; both are
		// null before a login.
		Bundle order = new Bundle(bundle);
		order.putString("account", _account);
		order.putString("sessionId", _sessionId);
		call(activity, "pay", order, callback, null);
	}

	public void googlePayCheck(Activity activity, Bundle bundle, InternalCallback callback) {
		// Unlike doPay, sends the bundle as given, without account or session.
		call(activity, "googlePayCheck", bundle, callback, null);
	}
}
