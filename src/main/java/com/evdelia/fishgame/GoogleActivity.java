/*
 * Runs Google Sign-In and returns the signed-in account's email to the caller. onCreate shows the
 * layout, builds sign-in options that ask for the email, creates a GoogleApiClient auto-managed by
 * this activity, and starts the sign-in intent at once. onActivityResult passes the result for
 * RequestCode to handleSignInResult, which on success sends the email through handler. The handler
 * sets result code 10012 with the email in the "token" extra and finishes, while a failed sign-in
 * finishes without a result.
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
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dradenor.sdk.utils.LogUtil;
import com.dradenor.sdk.utils.ToastUtil;

public class GoogleActivity extends AppCompatActivity implements
		GoogleApiClient.OnConnectionFailedListener {

	// 获取res中layout中的文件ID
	public int getRes(String s) {
		return getResources().getIdentifier(this.getPackageName() + ":" + s,
				null, null);
	}

	private LayoutInflater _inflater;
	private View _currentView;

	private void _showView(int id) {
		LogUtil.e("_showView222");
		_currentView = _inflater.inflate(id, null);
		_currentView.setId(id);
		setContentView(_currentView);
	}

	private View _findWidget(String name) {
		return _currentView.findViewById(getRes("id/" + name));
	}

	private Dialog _loadingView;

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
		// mActivity is read by handleSignInResult for its toast, so it must be set before signIn
		// can lead there.
		mActivity = this;
		gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build(); // 请求电子邮件
		// enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
		// sends unresolved connection errors to onConnectionFailed.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.enableAutoManage(this, this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
		signIn();
	}

	private void signIn() {
		Intent signInIntent = Auth.GoogleSignInApi
				.getSignInIntent(mGoogleApiClient);
		// The request code must equal RequestCode for onActivityResult to pick this result up;
		// results with other codes are ignored there.
		startActivityForResult(signInIntent, RequestCode);
	}

	public int RequestCode = 10;
	private Activity mActivity;
	public GoogleApiClient mGoogleApiClient;
	public GoogleSignInOptions gso;

	/**
	 * Keeps at most one loading dialog: a show while one is open does nothing, and a hide
	 * dismisses it and clears the field. Any error while building it is swallowed.
	 */
	private void _showLoading(final Activity activity, final boolean onOff) {
		if (activity != null) {
			try {
				if (onOff) {
					if (_loadingView == null) {
						Resources resource = activity.getResources();
						int loader_id = resource.getIdentifier(
								activity.getPackageName()
										+ ":layout/zo_loading_common", null,
								null);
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

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			_showLoading(GoogleActivity.this, false);
			// msg.obj is the account email; a null email becomes the string "null" through the
			// concatenation.
			String token = msg.obj + "";
			Intent intent = new Intent();
			intent.putExtra("token", token);
			setResult(10012, intent);
			finish();
		}
	};

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		// Connection failures are only logged, and the activity stays open.
		LogUtil.e("connectionResult: " + connectionResult.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e("resultCode: " + resultCode);
		if (requestCode == RequestCode) {
			GoogleSignInResult result = Auth.GoogleSignInApi
					.getSignInResultFromIntent(data);
			handleSignInResult(result);
		}
	}

	private void handleSignInResult(GoogleSignInResult result) {
		// The status and success flag are toasted for every result, successful or not.
		ToastUtil.showShort(mActivity, result.getStatus() + "---"
				+ result.isSuccess());
		if (result.isSuccess()) {
			// Signed in successfully, return the account email
			GoogleSignInAccount acct = result.getSignInAccount();
			String personEmail = acct.getEmail();
			Message msg = new Message();
			msg.obj = personEmail;
			handler.sendMessage(msg);
		} else {
			LogUtil.e("Signed out, show unauthenticated UI.");
			finish();
		}
	}

}
