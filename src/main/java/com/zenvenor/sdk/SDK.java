/*
 * Connects the host framework AFSDK to BDGameSDK. androidOnCreate takes the context from AFSDK,
 * sets up the listeners, ad page and analytics, and registers the lifecycle names; globalInit
 * registers the names the game calls. Login goes through BDGameSDK and then through a server check
 * of the token at Client_Url. Every outcome goes back to AFSDK as a numeric message through
 * sendEmptyMessage. All state is static and shared, so androidOnCreate must run before any other
 * method.
 */
package com.zenvenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenvenor.library.AFSDK;
import com.zenvenor.library.HttpUtil;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class SDK {

	/**
	 * Every BDGameSDK call casts this to Activity, so AFSDK must supply an Activity, and it is
	 * null until androidOnCreate runs.
	 */
	private static Context mContext = null;
	/**
	 * Set only by checkLogin and sent later by SDK_CheckSession; until the first login it is still
	 * null.
	 */
	private static String mToken = null;
	private static String mUid = null;

	private static ActivityAdPage mActivityAdPage = null;
	private static ActivityAnalytics mActivityAnalytics = null;
	
	/**
	 * mContext is assigned before doInit because doInit casts it and builds the ad page and
	 * analytics from it, which the lifecycle methods registered below then use.
	 */
	public static void androidOnCreate() {
		Log.d("Cocos2dx", "!!! androidOnCreate");
		mContext = AFSDK.getInstance().getContext();
		
		doInit();
		
		AFSDK.getInstance().registerFunction("Fun_Android_On_Destroy", "androidOnDestroy");
		AFSDK.getInstance().registerFunction("Fun_Android_On_Pause", "androidOnPause");
		AFSDK.getInstance().registerFunction("Fun_Android_On_Resume", "androidOnResume");
		AFSDK.getInstance().registerFunction("Fun_Android_On_Stop", "androidOnStop");
	}
	
	private static void doInit() {
		// Result 0 sends 1008, shows the float view again and checks the new token through
		// checkLogin; -20 does nothing; any other code closes the float view and sends 1003.
		BDGameSDK.setSuspendWindowChangeAccountListener((Activity) mContext, new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
					case 0:
						AFSDK.getInstance().sendEmptyMessage(1008);
						
						// 切换账号成功，可以获取新的 Access Token
						BDGameSDK.showFloatView((Activity) mContext);
						checkLogin(BDGameSDK.getLoginAccessToken());
						
						break;
	
					case -20:
						break;
	
					default:
						BDGameSDK.closeFloatView((Activity) mContext);
						AFSDK.getInstance().sendEmptyMessage(1003);
	
						break;
				}

			}
		});

		// Only result 0 sends 1008; other codes are ignored.
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // 表示session失效
                if (resultCode == 0) {

                	AFSDK.getInstance().sendEmptyMessage(1008);
                }
            }

        });
		
		// 暂停页
		mActivityAdPage = new ActivityAdPage((Activity) mContext, new ActivityAdPage.Listener() {
			// 手动关闭页面
			@Override
			public void onClose() {
			   System.out.println("!!!!! mActivityAdPage 暂停页 ");
			}
		});
		
		// 统计SDK
		mActivityAnalytics = new ActivityAnalytics((Activity) mContext);
	}
	
	/**
	 * The registered methods need mContext, so calling them before androidOnCreate would cast a
	 * null context.
	 */
	public static void globalInit() {
		Log.d("Cocos2dx", "!!! globalInit");
		AFSDK.getInstance().registerFunction("Fun_Login", "SDK_Login");
		AFSDK.getInstance().registerFunction("Fun_CheckSession", "SDK_CheckSession");
		AFSDK.getInstance().registerFunction("Fun_SwitchAccount", "SDK_SwitchAccount");
		AFSDK.getInstance().registerFunction("Fun_QuitDialog", "SDK_QuitDialog");
		AFSDK.getInstance().registerFunction("Fun_EnterUserCenter", "SDK_EnterUserCenter");
		AFSDK.getInstance().registerFunction("Fun_OnEnterGame", "SDK_EnterGame");
		AFSDK.getInstance().registerFunction("Fun_Charge", "SDK_ChargeCoin");
	}
	
	public static void androidOnDestroy() {
		mActivityAdPage.onDestroy();
	}
	
	/**
	 * Pause and resume forward to the ad page, analytics and BDGameSDK in the same order; destroy
	 * and stop reach only the ad page.
	 */
	public static void androidOnPause() {
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		BDGameSDK.onPause((Activity) mContext);
	}

	public static void androidOnResume() {
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
		BDGameSDK.onResume((Activity) mContext);
	}

	public static void androidOnStop() {
		mActivityAdPage.onStop();
	}
	
	/**
	 * A result of 0 is not reported as success here; checkLogin sends 1002 or 1003 after the
	 * server check. Any non-zero result sends 1003 at once.
	 */
	public static void SDK_Login() {
		BDGameSDK.login((Activity) mContext, new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
					case 0:
						BDGameSDK.showFloatView((Activity) mContext);

						checkLogin(BDGameSDK.getLoginAccessToken());
	
						break;
					default:
						AFSDK.getInstance().sendEmptyMessage(1003);
						break;
				}

			}
		}
		);
	}
	
	/**
	 * The token and SDK uid are stored before the request, so they stay set even when verification
	 * fails.
	 */
	private static void checkLogin(String token) {
		mToken = token;
		mUid = BDGameSDK.getLoginUid();
		System.out.println("!!!mUid" + mUid);
		String url = AFSDK.getInstance().getValue("Client_Url") + "/check_token";
		RequestParams params = new RequestParams();
		params.put("token", token);
		HttpUtil.get(url, params, new JsonHttpResponseHandler (){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response){   
				System.out.println("!!!checkLogin=" + response.toString());
				try {
					int status = response.getInt("status");
					JSONObject data = response.getJSONObject("data");
					// UID is read before status is checked; a reply without data or UID gets 1003.
					String uid = data.getString("UID");
					// Only status 1 stores the server UID as Game_Sdk_Uid, which doPay later sends
					// as cpUid.
					if(status == 1) {
						AFSDK.getInstance().setValue("Game_Sdk_Uid", uid);
						AFSDK.getInstance().sendEmptyMessage(1002);
					} else {
						AFSDK.getInstance().sendEmptyMessage(1003);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AFSDK.getInstance().sendEmptyMessage(1003);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
				AFSDK.getInstance().sendEmptyMessage(1003);
			}  
		});
	}
	
	/**
	 * Logging out and closing the float view first means SDK_Login starts a fresh login, and its
	 * result arrives through the same login callback.
	 */
	public static void SDK_SwitchAccount() {
		BDGameSDK.logout();
		BDGameSDK.closeFloatView((Activity) mContext);
		SDK_Login();
	}
	
	public static void SDK_EnterUserCenter() {

	}
	
	/**
	 * Posts the stored token to Client_Url itself. A valid field equal to "true" sends 1006,
	 * anything else or an HTTP failure sends 1007, and a parse error only prints the trace.
	 */
	public static void SDK_CheckSession() {
		String url = AFSDK.getInstance().getValue("Client_Url");
		RequestParams params = new RequestParams();
		params.put("token", mToken);
		HttpUtil.get(url, params, new JsonHttpResponseHandler (){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response){
				try {
					if(response.getString("valid").equals("true")) {
						AFSDK.getInstance().sendEmptyMessage(1006);
					} else {
						AFSDK.getInstance().sendEmptyMessage(1007);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
				AFSDK.getInstance().sendEmptyMessage(1007);
			}  
		});
	}
	
	public static void SDK_ChargeCoin() {
		
		// For example, a money value of "6" and a Rate of "10" give 60 coins; the int cast
		// truncates, so 3 at a rate of 1.5 gives 4.
		int money = Integer.parseInt(AFSDK.getInstance().getValue("Game_Charge_Money"));
		int coins = (int) (money * Float.parseFloat(AFSDK.getInstance().getValue("Rate")));
		
		String cpOrderSerial = AFSDK.getInstance().getValue("Game_Charge_Cpid");
		doPay(cpOrderSerial, money, coins);
	}
	
	// 支付
	private static void doPay(String cpOrderSerial, int money, int coins) {
		String serverInfo = AFSDK.getInstance().getValue("Game_Server_Id");
		
		// 1. 配置支付订单，单位为分
		PayOrderInfo order = new PayOrderInfo();
 
		order.setCooperatorOrderSerial(cpOrderSerial); // CP 订单号
		order.setProductName(coins + AFSDK.getInstance().getValue("Game_Money_Name")); // 商品名称
		// money is in whole units, so 6 becomes 600 cents.
		order.setTotalPriceCent(100 * money);     // 以分为单位
		order.setRatio(1);   // 下单与展示比例
		order.setExtInfo(serverInfo); // 透传参数
		order.setCpUid(AFSDK.getInstance().getValue("Game_Sdk_Uid"));     // cpUid
		
		// 2. 调用支付接口, 拉起支付框
		BDGameSDK.pay((Activity) mContext, order, null, new IResponse<PayOrderInfo>() {
			public void onResponse(int resultCode, String resultDesc, PayOrderInfo orderInfo) {
				// Only code 0 toasts success and sends 1004; every other code toasts failure and
				// sends 1005.
				if (resultCode == 0) {
					AFSDK.getInstance().ToastMessage("支付成功");
					AFSDK.getInstance().sendEmptyMessage(1004);
				} else {
					AFSDK.getInstance().ToastMessage("支付失败");
					AFSDK.getInstance().sendEmptyMessage(1005);
				}
			}
		});

	}
	
	public static void SDK_QuitDialog() {
		// When the exit is confirmed, the activity is finished and System.exit(0) then ends the
		// process.
		BDGameSDK.gameExit((Activity) mContext, new OnGameExitListener() {
			@Override
			public void onGameExit() {
				((Activity) mContext).finish();
				System.exit(0);
			}
		});
	}
	
	public static void SDK_EnterGame() {
		AFSDK.getInstance().sendImei();
	}
	
}
