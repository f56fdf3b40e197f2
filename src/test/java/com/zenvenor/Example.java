/*
 * Before each test, builds a Robolectric activity, a local GameServer and the AFSDK singleton with
 * the game's values, and records the what of every message AFSDK hands the game. Tests run a step
 * through play or call, which wait on the main looper until the expected number of new codes
 * arrives. Because before and after carry both the rule hooks and @Before and @After, the class
 * works as a rule for SDKTest and as its own test, whose run prints each function's codes.
 */
package com.zenvenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zenvenor.library.AFSDK;
import com.zenvenor.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

// Plays the game's part; SDKTest uses it as a rule.
@RunWith(RobolectricTestRunner.class)
public class Example extends ExternalResource {

	/**
	 * The lifecycle test expects the platform log in exactly this order.
	 */
	static final String[] LIFECYCLE = {"Fun_Android_On_Pause", "Fun_Android_On_Resume", "Fun_Android_On_Stop", "Fun_Android_On_Destroy"};

	GameServer mServer;
	final List<Integer> mCodes = new ArrayList<>();

	@Before
	@Override
	public void before() throws Exception {
		// Port 0 lets the system pick a free port, and mUrl then holds the real one.
		mServer = new GameServer(0);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
		// enterGame expects this id to reach the server.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		AFSDK.getInstance().init(activity, msg -> mCodes.add(msg.what));
		// The charge test expects an order with productName 60Gold and priceCent 600 from these
		// values.
		Map.of("Client_Url", mServer.mUrl, "Rate", "10", "Game_Money_Name", "Gold", "Game_Charge_Money", "6",
				"Game_Charge_Cpid", "cp-1", "Game_Server_Id", "server-1").forEach(AFSDK.getInstance()::setValue);
	}

	@After
	@Override
	public void after() {
		mServer.stop();
	}

	// The codes for action, once answers are in (20 seconds at most).
	List<Integer> play(int answers, Runnable action) throws InterruptedException {
		int start = mCodes.size();
		action.run();
		// Idling delivers messages posted to the main looper, which is how asynchronous answers
		// reach mCodes. With answers 0 the loop never runs, so only codes sent during the action
		// itself count. On timeout, fewer codes come back and the caller's assertion fails.
		for (long end = System.currentTimeMillis() + 20000; mCodes.size() < start + answers && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Copied so that codes arriving later do not change the returned list.
		return new ArrayList<>(mCodes.subList(start, mCodes.size()));
	}

	List<Integer> call(String function, int answers) throws InterruptedException {
		return play(answers, () -> AFSDK.getInstance().callFunction(function));
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		for (String function : List.of("Fun_Login", "Fun_CheckSession", "Fun_OnEnterGame", "Fun_Charge", "Fun_SwitchAccount")) {
			System.out.println(function + " -> " + call(function, function.equals("Fun_OnEnterGame") ? 0 : 1));
		}
		for (String function : LIFECYCLE) {
			AFSDK.getInstance().callFunction(function);
		}
		// poll gives null if the server has not received the imei request within 20 seconds.
		System.out.println("toast " + ShadowToast.getTextOfLatestToast() + ", server got " + mServer.mReceived.poll(20, TimeUnit.SECONDS));
	}
}
