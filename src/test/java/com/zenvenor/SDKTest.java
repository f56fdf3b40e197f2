package com.zenvenor;

import static org.junit.Assert.*;

import com.baidu.gamesdk.BDGameSDK;
import com.zenvenor.library.AFSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {

	@Rule
	public final Example mGame = new Example();

	private static List<String> platformLog() {
		return ShadowLog.getLogsForTag("BaiduStandIn").stream().map(item -> item.msg).toList();
	}

	@Test
	public void login() throws Exception {
		assertEquals(List.of(1002), mGame.call("Fun_Login", 1));
		assertEquals("1", AFSDK.getInstance().getValue("Game_Sdk_Uid"));
		// With the server stopped, the same login yields 1003 instead of 1002.
		mGame.mServer.stop();
		assertEquals(List.of(1003), mGame.call("Fun_Login", 1));
	}

	@Test
	public void checkSession() throws Exception {
		assertEquals(List.of(1007), mGame.call("Fun_CheckSession", 1));
		mGame.call("Fun_Login", 1);
		assertEquals(List.of(1006), mGame.call("Fun_CheckSession", 1));
	}

	@Test
	public void switchAccount() throws Exception {
		mGame.call("Fun_Login", 1);
		assertEquals(List.of(1002), mGame.call("Fun_SwitchAccount", 1));
		// The uid becomes 2 because the server gives each token it has not seen the next number.
		assertEquals("2", AFSDK.getInstance().getValue("Game_Sdk_Uid"));
	}

	@Test
	public void platformListeners() throws Exception {
		// Calls the listener the SDK stored through setSuspendWindowChangeAccountListener, acting
		// as the platform with result codes 0, -20 and -1.
		assertEquals(List.of(1008, 1003), mGame.play(2, () -> BDGameSDK.sChangeAccountListener.onResponse(0, "", null)));
		mGame.call("Fun_Login", 1);
		assertEquals(List.of(1008, 1002), mGame.play(2, () -> BDGameSDK.sChangeAccountListener.onResponse(0, "", null)));
		// With 0 answers, play returns at once, so this checks only that -20 sends nothing
		// synchronously.
		assertEquals(List.of(), mGame.play(0, () -> BDGameSDK.sChangeAccountListener.onResponse(-20, "", null)));
		assertEquals(List.of(1003), mGame.play(1, () -> BDGameSDK.sChangeAccountListener.onResponse(-1, "", null)));
		assertEquals(List.of(1008), mGame.play(1, () -> BDGameSDK.sSessionInvalidListener.onResponse(0, "", null)));
	}

	@Test
	public void charge() throws Exception {
		assertEquals(List.of(1005), mGame.call("Fun_Charge", 1));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(platformLog().get(0).startsWith("pay {serial=cp-1, productName=60Gold, priceCent=600,"));
		BDGameSDK.sPaid = true;
		assertEquals(List.of(1004), mGame.call("Fun_Charge", 1));
		BDGameSDK.sPaid = false;
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		AFSDK.getInstance().setValue("Game_Charge_Money", "six");
		// The exception reaches here unwrapped through callFunction, and a log size of 2 shows
		// this call failed before pay.
		assertThrows(NumberFormatException.class, () -> AFSDK.getInstance().callFunction("Fun_Charge"));
		assertEquals(2, platformLog().size());
	}

	@Test
	public void enterGame() throws Exception {
		mGame.call("Fun_Login", 1);
		mGame.call("Fun_OnEnterGame", 0);
		// The uid 1 comes from the login above, and poll waits because the request is sent
		// asynchronously.
		assertEquals("356938035643809 1", mGame.mServer.mReceived.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void quit() {
		// Turns the System.exit(0) inside the quit function into a SecurityException named
		// exitVM.0, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
				if (permission.getName().startsWith("exitVM")) {
					throw new SecurityException(permission.getName());
				}
			}
		});
		try {
			assertEquals("exitVM.0", assertThrows(SecurityException.class, () -> AFSDK.getInstance().callFunction("Fun_QuitDialog")).getMessage());
		} finally {
			// Removing the manager in finally keeps it from affecting later tests.
			System.setSecurityManager(null);
		}
		assertTrue(AFSDK.getInstance().getContext().isFinishing());
	}

	@Test
	public void lifecycle() {
		for (String function : Example.LIFECYCLE) {
			AFSDK.getInstance().callFunction(function);
		}
		// Fun_Unknown is not registered, so callFunction only logs a warning and adds nothing to
		// the platform log.
		AFSDK.getInstance().callFunction("Fun_Unknown");
		assertEquals("[ad onPause, analytics onPause, platform onPause, ad onResume, analytics onResume, platform onResume, ad onStop, ad onDestroy]",
				platformLog().toString());
	}
}
