// Stand-in for the Baidu pause ad page: each call is logged.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	public ActivityAdPage(Activity activity, Listener listener) {
	}

	public void onPause() {
		Log.d(BDGameSDK.TAG, "ad onPause");
	}

	public void onResume() {
		Log.d(BDGameSDK.TAG, "ad onResume");
	}

	public void onStop() {
		Log.d(BDGameSDK.TAG, "ad onStop");
	}

	public void onDestroy() {
		Log.d(BDGameSDK.TAG, "ad onDestroy");
	}
}
