/*
 * Bridges a game and the SDK class. init stores the activity and the game's Handler.Callback and
 * runs SDK's setup. After that, the game runs SDK methods by registered function name, and both
 * sides share string settings through getValue and setValue. Messages sent to this Handler run on
 * the main looper and go straight to the game's callback. init must run before anything else,
 * since every other method uses the stored activity or callback.
 */
package com.zenvenor.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenvenor.sdk.SDK;

import java.util.HashMap;

public class AFSDK extends Handler {

	/**
	 * Created when the class loads, and the private constructor allows no other instance.
	 */
	private static final AFSDK sInstance = new AFSDK();

	private Activity mActivity = null;
	private Handler.Callback mGame = null;
	/**
	 * Maps a function name to the name of a static method on SDK, and a later registration for the
	 * same name replaces the earlier one.
	 */
	private final HashMap<String, String> mFunctions = new HashMap<>();
	private final HashMap<String, String> mValues = new HashMap<>();

	private AFSDK() {
		super(Looper.getMainLooper());
	}

	public static AFSDK getInstance() {
		return sInstance;
	}

	public void init(Activity activity, Handler.Callback game) {
		mActivity = activity;
		mGame = game;
		SDK.globalInit();
		SDK.androidOnCreate();
	}

	public Activity getContext() {
		return mActivity;
	}

	public void registerFunction(String function, String method) {
		mFunctions.put(function, method);
	}

	public void callFunction(String function) {
		if (!mFunctions.containsKey(function)) {
			Log.w("AFSDK", "not registered: " + function);
			return;
		}
		try {
			// getMethod with no parameter types finds only a public no-argument method, and
			// invoke(null) requires it to be static. A RuntimeException thrown inside is rethrown
			// as it is, so a caller sees, for example, the NumberFormatException itself. A missing
			// method is wrapped instead.
			SDK.class.getMethod(mFunctions.get(function)).invoke(null);
		} catch (ReflectiveOperationException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e);
		}
	}

	public String getValue(String key) {
		return mValues.get(key);
	}

	public void setValue(String key, String value) {
		mValues.put(key, value);
	}

	@Override
	public void handleMessage(Message msg) {
		mGame.handleMessage(msg);
	}

	public void ToastMessage(String text) {
		Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
	}

	public void sendImei() {
		RequestParams params = new RequestParams();
		// Reading the device id requires READ_PHONE_STATE, and uid is null until Game_Sdk_Uid has
		// been set.
		params.put("imei", mActivity.getSystemService(TelephonyManager.class).getDeviceId());
		params.put("uid", getValue("Game_Sdk_Uid"));
		// The request runs asynchronously, and a plain JsonHttpResponseHandler acts on nothing in
		// the answer.
		HttpUtil.get(getValue("Client_Url") + "/imei", params, new JsonHttpResponseHandler());
	}
}
