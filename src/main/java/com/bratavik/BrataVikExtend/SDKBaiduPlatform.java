/*
 * Connects the game to the Baidu game SDK. onCreate keeps the Cocos2dx activity and builds the
 * analytics and ad-page helpers. start initialises the SDK and registers the account-switch and
 * session listeners, and goToLogin and buy open SDK flows. Each SDK response is turned into a
 * string or JSON text and handed to UHPlatform on the GL thread through runOnGLThread. onCreate
 * must run first, because start, the listeners and the lifecycle methods all use the activity and
 * helper fields it sets.
 */
package com.bratavik.BrataVikExtend;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKBaiduPlatform implements UHPlatformInterface {
	private Cocos2dxActivity activity = null;
	private ActivityAdPage activityAdPage = null; 
	private ActivityAnalytics activityAnalytics = null;
	/**
	 * Last pay result code; the pay response writes it and the runnable it posts to the GL thread
	 * reads it back.
	 */
	private int payResultCode;
	
	/**
	 * The activity must be a Cocos2dxActivity or the cast throws; the ad page's close listener
	 * only shows a long toast.
	 */
	public void onCreate(Activity activity) {

		this.activity = (Cocos2dxActivity)activity;
		activityAnalytics = new ActivityAnalytics(activity);

		activityAdPage = new ActivityAdPage(activity, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
				Toast.makeText(activity.getApplicationContext(),"继续游戏",
						Toast.LENGTH_LONG).show();
			}
		});
		
	}

	public void setArgs(String args) {

	}

	public void start() {
		
		BDGameSDKSetting bdSetting = new BDGameSDKSetting();
		bdSetting.setAppID(0);
		bdSetting.setAppKey("YOUR_APP_KEY");
		bdSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		bdSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		// Besides queuing the OK callback, success also requests the SDK announcement.
		BDGameSDK.init(activity, bdSetting, new IResponse<Void>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Only 0 and -10 reach the game, both on the GL thread; any other init code
				// produces no start callback.
				switch (resultCode) {
				case 0:
					activity.runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							UHPlatform.getInstance().startCallback("OK");
						}
					});
					
					BDGameSDK.getAnnouncementInfo(activity);
					
					break;
				case -10:
					activity.runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							UHPlatform.getInstance().startCallback("FAIL");
						}
					});
					break;

				default:
					break;
				}
			}
		});
		
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Code 0 reports the account change through goToLoginOutCallback with the current
				// login JSON, which is {} when the SDK reports no login; -20, -21 and every other
				// code only show a toast.
				switch (resultCode) {
				case 0:	
					activity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JSONObject json = new JSONObject();
							
							try {
								if(BDGameSDK.isLogined()) {
									json.put("accessToken", BDGameSDK.getLoginAccessToken());
									json.put("uId", BDGameSDK.getLoginUid());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							UHPlatform.getInstance().goToLoginOutCallback(json.toString());
						}
					});
					break;

				case -21:
				case -20:
					Toast.makeText(activity.getApplicationContext(), "切换账号失败",
							Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(activity.getApplicationContext(), "当前登录处于注销状态",
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
		
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Only code 0 acts: it shows a toast and reports SESSION_INVALID through the
				// logout callback.
				if(resultCode == 0)
				{
					Toast.makeText(activity.getApplicationContext(), "会话失效，请重新登录",
							Toast.LENGTH_LONG).show();
					activity.runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							UHPlatform.getInstance().goToLoginOutCallback("SESSION_INVALID");
						}
					});
				}
			}
		});
	}

	public void goToLogin() {
		BDGameSDK.login(new IResponse<Void>() {
			
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// On code 0 the float view is shown and the login JSON with accessToken and uId is
				// sent; -20 and -21 send fail; any other code sends no callback at all.
				switch (resultCode) {
				case 0:
					BDGameSDK.showFloatView(activity);
					activity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JSONObject json = new JSONObject();
							
							try {
								if(BDGameSDK.isLogined()) {
									json.put("accessToken", BDGameSDK.getLoginAccessToken());
									json.put("uId", BDGameSDK.getLoginUid());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							UHPlatform.getInstance().goToLoginCallback(json.toString());
						}
					});
					break;

				case -21:
				case -20:
					activity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							UHPlatform.getInstance().goToLoginCallback("fail");
						}
					});
					break;
				}
			}
		});
	}

	public void goToLoginOut() {
	}

	public void goToLogoff() {

	}
	
	/**
	 * Forwards straight to UHPlatform on the calling thread, unlike the SDK callbacks, which go
	 * through the GL thread.
	 */
	public void goToLogoffCallback(String ret) {
		UHPlatform.getInstance().goToLogoffCallback(ret);
	}

	public void goToSwitchAccount(String msg) {

	}

	public void goToAntiAddictionQuery(String msg) {

	}

	public void goToRealNameRegister(String msg) {

	}

	public void goToCenter() {
	}

	public void goToBBS() {
	}
	
	public void goToFeedBack() {

	}
	
	/**
	 * Always returns 0; nothing here tracks login state.
	 */
	public int loginState()
	{
		return 0;
	}

	/**
	 * Expects JSON with the keys oid, productName, priceCent and debugUrl. A parse failure or a
	 * missing key is only printed: fields set before it stay, debugUrl keeps its initial value,
	 * and pay is still called.
	 */
	public void buy(String config) {

		PayOrderInfo payOrderInfo = new PayOrderInfo(); 
		String  debugUrl = "";
		try {
			JSONObject jsonObject = new JSONObject(config);
			payOrderInfo.setCooperatorOrderSerial(jsonObject.getString("oid"));
			payOrderInfo.setProductName(jsonObject.getString("productName"));
			payOrderInfo.setTotalPriceCent(jsonObject.getLong("priceCent"));				
			debugUrl = jsonObject.getString("debugUrl");	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		BDGameSDK.pay(payOrderInfo, debugUrl, new IResponse<PayOrderInfo>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, PayOrderInfo orderInfo) {
				payResultCode =  resultCode;
				System.out.printf("resultCode:"+resultCode+",resultDesc:"+resultDesc);
				
				activity.runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						String codeStr = "";
						// 0 and -32 map to success, -31 to fail and -30 to cancel; any other code
						// leaves codeStr as an empty string.
						switch (payResultCode) {
						case 0:
						case -32:
							codeStr = "success";
							break;
						case -31:
							codeStr = "fail";
							break;
						case -30:
							codeStr = "cancel";
							break;
						}
						UHPlatform.getInstance().buyCallback(codeStr);
					}
				});
			}

		});
	}
	
	public void buyCallback(String ret) {
		UHPlatform.getInstance().buyCallback(ret);
	}

	public void jsonToObject(String json) {

	}

	public void onDestroy() {
		BDGameSDK.destroy();
	}

	/**
	 * The ad page gets resume and stop, and the analytics helper gets resume and pause; both
	 * helpers must already exist, so onCreate has to have run.
	 */
	public void onResume() {
		activityAnalytics.onResume();
		activityAdPage.onResume();
	}

	public void onStop() {
		activityAdPage.onStop();
		
	}

	public void onPause() {
		activityAnalytics.onPause();
	}
	
	/**
	 * Only closes the SDK float view that was shown after login.
	 */
	public void finish() {
		BDGameSDK.closeFloatView(activity);
	}

	public void otherFunction1(String arg) {
		
	}
	
	public void otherFunction2(String arg) {
		
	}
	
	public void otherFunction3(String arg) {
		
	}
}
