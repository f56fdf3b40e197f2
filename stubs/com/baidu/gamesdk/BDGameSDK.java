// Stand-in for the Baidu game platform SDK: login always succeeds, pay answers unpaid, calls are logged.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {

	static final String TAG = "BaiduStandIn";

	private static int sSessions = 0;
	private static String sToken = null;

	public static IResponse<Void> sChangeAccountListener = null;
	public static IResponse<Void> sSessionInvalidListener = null;
	// Only tests set this.
	public static boolean sPaid = false;

	/**
	 * Answers success at once with no sign-in screen, while the real SDK shows its own login UI
	 * first.
	 */
	public static void login(Activity activity, IResponse<Void> listener) {
		sToken = "token" + ++sSessions;
		listener.onResponse(0, "", null);
	}

	public static String getLoginAccessToken() {
		return sToken;
	}

	public static String getLoginUid() {
		return sToken == null ? null : "baidu" + sSessions;
	}

	public static void logout() {
		sToken = null;
	}

	public static void showFloatView(Activity activity) {
		Log.d(TAG, "showFloatView");
	}

	public static void closeFloatView(Activity activity) {
		Log.d(TAG, "closeFloatView");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "platform onPause");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "platform onResume");
	}

	public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
		sChangeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sSessionInvalidListener = listener;
	}

	public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> listener) {
		Log.d(TAG, "pay " + order);
		listener.onResponse(sPaid ? 0 : -1, "", order);
	}

	/**
	 * Calls onGameExit at once, while the real SDK first shows its exit dialog.
	 */
	public static void gameExit(Activity activity, OnGameExitListener listener) {
		listener.onGameExit();
	}
}
