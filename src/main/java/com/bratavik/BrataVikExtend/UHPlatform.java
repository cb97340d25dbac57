/*
 * Bridges a Cocos2d-x game to a channel-specific platform implementation and to JPush push
 * messaging. A lazily built singleton picks an implementation of UHPlatformInterface from the
 * access platform string and keeps it in a static field. Most request methods post the matching
 * call onto the activity's UI thread. Methods declared native here are the callbacks for results
 * going to native code. onCreate must run first, because the UI-thread methods use the activity it
 * stores.
 */
package com.bratavik.BrataVikExtend;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UHPlatform {

	private Cocos2dxActivity activity = null;
	/**
	 * Static, so the implementation is chosen once per process and shared by every UHPlatform
	 * object; the constructor only assigns it while it is still null.
	 */
	private static UHPlatformInterface _uhPlatform = null;
	private static UHPlatform _instance = null;
	
	//判断手机网络
	public static boolean isConnected(Context context) {
		// Used by the JPush timeout path to decide whether to schedule a retry; it gives false
		// when there is no active network at all.
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		return (info!=null&&info.isConnected());
	}
	
	public UHPlatform() {
		// The baidu string gets SDKBaiduPlatform and any unlisted string gets DefaultPayment. The
		// three channels with empty branches leave the field null.
		if (_uhPlatform == null) {
			String Type = BrataVikExtend.getAccessPlatform();
			if(Type.equals("com.bratavik.qjola.baidu")) {
				_uhPlatform = new SDKBaiduPlatform();
			}else if(Type.equals("com.bratavik.qjola.mumayi")) {
				//该渠道不设置平台
			} else if(Type.equals("com.bratavik.qjola.uc")) {
				//该渠道不设置平台
			} else if(Type.equals("com.bratavik.qjola.appfame")) {
				//该渠道不设置平台
			} else { 
				_uhPlatform = new DefaultPayment();
			}
		}
	}
	public static UHPlatform getInstance() {
		// The first call builds the instance, which also selects the platform; later calls return
		// that same object.
		if (_instance == null) {
			_instance = new UHPlatform();
		}
		return _instance;
	}
	

	public void onCreate(Activity act) {
		// The cast sits outside the try, so an activity that is not a Cocos2dxActivity throws here
		// instead of being logged.
		activity = (Cocos2dxActivity)act;
		// Both calls share one try, so an exception from the platform's onCreate also skips JPush
		// initialisation.
		try {
			_uhPlatform.onCreate(activity);
			JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
            JPushInterface.init(activity);     		// 初始化 JPush
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void start() {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_uhPlatform.start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Malformed input prints the stack trace and yields null instead of throwing, so callers must
     * check for null.
     */
    public static JSONObject jsonToObject(String json) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        return jsonObj;
    }
	public void setArgs(String argsJson) {
	}
	
	public void goToLogin() {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_uhPlatform.goToLogin();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Implemented in native code; the platform side calls these methods to hand results back as
	 * strings.
	 */
	public native void goToLoginCallback(String loginRet);
	
	public void goToLoginOut() {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_uhPlatform.goToLoginOut();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public native void goToLoginOutCallback(String loginRet);


    public void goToSwitchAccount(String reqMsg) {
    }
	public void goToAntiAddictionQuery(String reqMsg) {
    }
	public void goToRealNameRegister(String reqMsg) {
    }

	public void goToLogoff() {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_uhPlatform.goToLogoff();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public native void goToLogoffCallback(String logoffRet);


	
	public void goToCenter() {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_uhPlatform.goToCenter();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void goToBBS() {
    }
	public void goToFeedBack() {
    }

	/**
	 * Always reports 0, whatever the platform's real login state is.
	 */
	public int loginState() {
		return 0;
	}
	
	public void buy(final String params) {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_uhPlatform.buy(params);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public native void buyCallback(String buyRet);
	
	/**
	 * Also the re-entry point for the timeout retry, so every attempt, first or repeated, is
	 * parsed and sent on the UI thread.
	 */
	public void setPushTags(final String tagsJson) {
		activity.runOnUiThread(new Runnable()   {
			public void run(){
				setJpush(tagsJson);
			}
		});
	}
	 private void setJpush(final String pushTagsJson) { //设置JPUSH
	        try {
	        	// Expects an object with a "tags" array and an "alias" string. A missing key
	        	// throws JSONException, which is caught below, and nothing is registered.
	        	JSONObject pushJson = new JSONObject(pushTagsJson);
	        	JSONArray  array = pushJson.getJSONArray("tags");
	        	String alias = pushJson.getString("alias");
	            // A LinkedHashSet drops duplicate tags and keeps their first-seen order, e.g.
	            // ["vip","cn","vip"] becomes {vip, cn}.
	            final Set<String> tagSet = new LinkedHashSet<String>();
	            for (int i = 0; i < array.length(); i++) {
	                tagSet.add(array.getString(i));
	            }
	            JPushInterface.setAliasAndTags(activity, alias, tagSet, new TagAliasCallback() {
					@Override
					public void gotResult(int code, String resultAlias, Set<String> resultTags) {
			             String logs;
			             switch (code) {
			             case 0:
			                 logs = "Set tag and alias success";
			                 Log.i("jpush", logs);
			                 break;
			             // JPush reports timeout as 6002. The retry goes through setPushTags with
			             // the same JSON after 60 s, for as long as the network is up and timeouts
			             // continue.
			             case 6002:
			                 logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
			                 Log.i("jpush", logs);
			                 if (isConnected(activity)) {
			                	 // The delay is scheduled on a main-looper Handler. After 60 000
			                	 // ms it calls setPushTags, which parses the original JSON string
			                	 // again from scratch.
			                	 new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			                		 public void run() {
			                			 setPushTags(pushTagsJson);
			                		 }
			                	 }, 60 * 1000);
			                } else {
			                	Log.i("jpush", "No network");
			                }
			                 break;
			             default:
			                 logs = "Failed with errorCode = " + code;
			                 Log.e("jpush", logs);
			             }
					}
				});
	        } catch (JSONException e) {
	        	e.printStackTrace();
	        }
	}

	
	public void setRecharge(String json) {
    }
	
	public native void registerForRemoteNotifications(int ret, int code);
	void registerForRemoteNotificationsCallback(String successRet, String failRet) {
    }
	
	public void registerForLocalNotifications(String json) {
		 NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		 String title = "通知标题";
		 String content = "通知内容";
		 Notification n = new Notification();
		 // when only sets the timestamp shown on the notification; notify below posts it at once,
		 // stamped 8 s in the future.
		 n.when = System.currentTimeMillis() + 8 * 1000;
		 Intent intent = new Intent(activity, Cocos2dxActivity.class);
		 // Tapping the notification opens Cocos2dxActivity.
		 PendingIntent pi = PendingIntent.getActivity(activity, 0, intent, 0);
		 n.setLatestEventInfo(activity, title, content, pi);
		 n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		 // With the fixed id 1, each call replaces the previous notification instead of adding
		 // another one.
		 nm.notify(1, n);
    }
	
	public void otherFunction1(final String json) {
		 activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_uhPlatform.otherFunction1(json);
			}
		});
    }
	
	public void otherFunction2(final String json) {
		 activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_uhPlatform.otherFunction2(json);
				}
			});
    }
	
	public void otherFunction3(final String json) {
		 activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_uhPlatform.otherFunction3(json);
				}
			});
    }
	
	/**
	 * Unlike the request methods, the lifecycle calls run directly on the caller's thread rather
	 * than being posted to the UI thread.
	 */
	public void onDestroy() {
		 _uhPlatform.onDestroy();
    }
	
	public native void startCallback(String ret);

	public void onResume() {
		 _uhPlatform.onResume();
	}

	public void onStop() {
		 _uhPlatform.onStop();
	}

	public void onPause() {
		 _uhPlatform.onPause();
	}

	public void finish() {
        _uhPlatform.finish();
	}

    /**
     * Uses the older android.text ClipboardManager and sets the text on the UI thread.
     */
    public void setTextClipboard(final String s){
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(s);
            }
        });
    }
}
