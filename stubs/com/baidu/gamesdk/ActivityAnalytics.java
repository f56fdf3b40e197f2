// Stand-in for the Baidu analytics: each call is logged.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAnalytics {

	public ActivityAnalytics(Activity activity) {
	}

	public void onPause() {
		Log.d(BDGameSDK.TAG, "analytics onPause");
	}

	public void onResume() {
		Log.d(BDGameSDK.TAG, "analytics onResume");
	}
}
