/*
 * Bridges a Cocos2d-x game to Android services. Its static entry points either answer at once
 * (paths, versions, language, device and memory JSON, Wi-Fi state, a content-provider setting) or
 * post a Message to the single instance, whose handleMessage runs the matching Impl method on the
 * thread that built it. The constructor must run first: it fills the static activity and handler
 * references that every static method uses, and it starts a once-a-second heap sampler that
 * onDestroy stops. init adds the loading animation that showLoading and hideLoading toggle. Dialog
 * clicks and web view closing are reported back to native code on the GL thread.
 */
package com.bratavik.BrataVikExtend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bratavik.qjola.baidu.R;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Uses Handler's implicit no-argument constructor, so messages are handled on the looper of the
 * thread that constructs the object; the constructor casts its argument, so it must be a
 * Cocos2dxActivity.
 */
public class BrataVikExtend extends Handler{
	/**
	 * Message codes for handleMessage; each static request method puts one in msg.what.
	 */
	public static final int HANDLER_SHOW_Alert = 1;
	public static final int HANDLER_SHOW_LOADING = 2;
	public static final int HANDLER_HIDE_LOADING = 3;
	public static final int HANDLER_OPEN_WEBVIEW = 4;
	public static final int HANDLER_CLOSE_VIEW = 5;
	
	/**
	 * Set by the last constructor call; the static methods read these, so calling one before
	 * construction throws NullPointerException.
	 */
	private static Cocos2dxActivity mpContext=null;
    private static BrataVikExtend brataVikExtend = null;
    /**
     * Non-null only while the screen-dim lock taken by setLockScreenState(false) is held.
     */
    private static PowerManager.WakeLock mWakeLock=null;
 
    /**
     * sAppDir is always empty; documents and cache both point at the app's files directory with a
     * trailing slash.
     */
    private static String sAppDir=null;
    private static String sDocDir=null;
	private static String sCacheDir=null;
	private QideaWebView m_webView;
	private QideaProgressBar m_Progressbar=null;
	private static PowerManager mPowerManager;
	private static Runtime mRuntime = Runtime.getRuntime();
	/**
	 * Peak heap use in MB, raised by the sampler and by getRunTimeStatus and never lowered.
	 */
	private static float m_MaxUsed = 0;
    /**
     * Samples heap use once a second to keep m_MaxUsed as a peak in MB. It reposts itself until
     * onDestroy removes it.
     */
    public Runnable mMemorySampler = new Runnable(){
    	@Override
        public void run() {
    		float Used = (float)((mRuntime.totalMemory() - mRuntime.freeMemory())/1024d/1024d); 
    		if(Used > m_MaxUsed )
    		{
    			m_MaxUsed = Used;
    		}
	    	brataVikExtend.postDelayed(this, 1000);
        }
    };
 
	public BrataVikExtend(Activity pContext){
		brataVikExtend = this;
		mpContext = (Cocos2dxActivity)pContext;
		sAppDir = "";
		sDocDir=pContext.getFilesDir().getAbsolutePath()+"/";
		sCacheDir=pContext.getFilesDir().getAbsolutePath()+"/";
		mPowerManager=(PowerManager)mpContext.getSystemService(Context.POWER_SERVICE);
		// Long division here truncates the starting peak to whole MB, so 13.7 MB in use gives 13;
		// the sampler's double division raises it to 13.7 within a second.
		m_MaxUsed = (mRuntime.totalMemory() - mRuntime.freeMemory())/1024/1024;
		brataVikExtend.postDelayed(mMemorySampler, 1000);
	
	}

	/**
	 * Must run before showLoading or hideLoading can have any effect, since both skip a null
	 * progress bar.
	 */
	public void init()
	{
		m_Progressbar=new QideaProgressBar(mpContext); 
	    //添加屏幕居中
    	DisplayMetrics dm = new DisplayMetrics(); 
    	mpContext.getWindowManager().getDefaultDisplay().getMetrics(dm); 
    	int ScreenWidth = dm.widthPixels; 
    	int ScreenHeight = dm.heightPixels;
    	// Sizes the spinner against a 640x960 layout: on 1080x1920 the scales are 1.6875 and 2.0,
    	// the smaller wins, giving 120*1.6875 = 202.5, cut to a 202 px square.
    	float WidthScale = ScreenWidth / 640f;
    	float HeightScale = ScreenHeight / 960f;
    	float SizeScale = Math.min(WidthScale,HeightScale);
    	float width=120*SizeScale;
    	float height=120*SizeScale;
    	FrameLayout.LayoutParams loading_layout_params = new FrameLayout.LayoutParams( (int)width,(int)height);
    	loading_layout_params.gravity=Gravity.CENTER;
    	mpContext.addContentView(m_Progressbar,loading_layout_params);	   
	}
	
	public void onDestroy()
	{
		brataVikExtend.removeCallbacks(mMemorySampler);
	}
	
	public static String getAppDir()
	{
		return sAppDir;
	}
		
	public static String getDocumentsDir()
	{
		return sDocDir;
	}
	
	public static String getCcheDir()
	{
		return sCacheDir;
	}
    
	/**
	 * false keeps the screen on by taking a dim wake lock only once; true releases it, but a lock
	 * that is not held keeps its reference, so a later false call does not create another.
	 */
	public static void setLockScreenState(boolean state)
	{
		if (!state)
		{
			if (null==mWakeLock)
			{
			  mWakeLock = mPowerManager.newWakeLock
			  (PowerManager.SCREEN_DIM_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, mpContext.getClass().getCanonicalName());
			  mWakeLock.acquire();
			}
		}else
		{
			if(null!=mWakeLock)
			{
			   if (mWakeLock.isHeld())
			   {
				   mWakeLock.release();
				   mWakeLock = null;
			   }
			}
		}
	}
	
	public static boolean isWifiActive()
	{  
	    ConnectivityManager connectivity = (ConnectivityManager) mpContext.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {  
             NetworkInfo[] info = connectivity.getAllNetworkInfo();  
             if (info != null)
             {  
                  for (int i = 0; i < info.length; i++)
                  {  
                      // Only a network whose type name is exactly WIFI and that is connected
                      // counts.
                      if (info[i].getTypeName().equals("WIFI") && info[i].isConnected())
                      {  
                          return true;  
                      }  
                  }  
            }  
        }  
        return false;  
	}
	
	
	
		
    /**
     * Runs on the handler's thread; unknown codes are ignored.
     */
    public void handleMessage(Message msg)
    {
    	switch (msg.what)
    	{
    		case HANDLER_SHOW_Alert:
    		{
    			ShowAlertImpl(msg);
    			break;
    		}
    		case HANDLER_SHOW_LOADING:
    		{
    			showLoadingImpl();
    			break;
    		}
    		case HANDLER_HIDE_LOADING:
    		{
    			hideLoadingImpl();
    			break;
    		}
    		case HANDLER_OPEN_WEBVIEW:
    		{
    			OpenWebViewImpl(msg);
    			break;
    		}
    		case HANDLER_CLOSE_VIEW:
    		{
    			CloseWebViewImp();
    			break;
    		}
    			
    	}
    }
    
    /**
     * Callable from any thread; the dialog itself is built in ShowAlertImpl on the handler thread.
     */
    public static void ShowAlert(String title,String message,String cancelBtn,String otherBtn)
    {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_Alert;
		msg.obj  = new AlertMessage(title,message,cancelBtn,otherBtn);
		brataVikExtend.sendMessage(msg);
    }
    
	static public class AlertMessage{
		public String title;
		public String message;
		public String cancelBtn;
		public String otherBtn;
		
		public AlertMessage(String title,String message,String cancelBtn,String otherBtn){
			this.title  = title;
			this.message= message;
			this.cancelBtn=cancelBtn;
			this.otherBtn=otherBtn;
		}
	}
    
    public void ShowAlertImpl(Message message)
    {
    	AlertMessage alertMessage=(AlertMessage)message.obj;
    	AlertDialog.Builder builder = new AlertDialog.Builder(mpContext);
		builder.setTitle(alertMessage.title);
		builder.setMessage(alertMessage.message);
		// An empty label leaves that button out, and labels must not be null since length() is
		// called on them. The cancel label becomes the positive button and reports index 0, the
		// other label the negative button with index 1.
		if(alertMessage.cancelBtn.length()>0)
		{
			builder.setPositiveButton(alertMessage.cancelBtn, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The click arrives on the UI thread, so the native callback is
							// forwarded to the GL thread.
							mpContext.runOnGLThread(new Runnable(){
								   @Override
								   public void run() {
									  nativeOnAlertClick(0);
								   }
							});
						}
					}
			);
		}
		
		if(alertMessage.otherBtn.length()>0)
		{
			builder.setNegativeButton(alertMessage.otherBtn,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mpContext.runOnGLThread(new Runnable(){
								   @Override
								   public void run() {
									  nativeOnAlertClick(1);
								   }
							});
						}
					}
			);
		}
	
		// Back presses and outside touches don't dismiss it, so it closes only through a button.
		builder.setCancelable(false); 
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
    }
    
    
    public static String getAppVersion()
    {
    	// Falls back to the can_not_find_version_name string when the package lookup fails.
    	String versionName="1.0.0";
    	try{
    		PackageManager manager = mpContext.getPackageManager();
    		PackageInfo info = manager.getPackageInfo(mpContext.getPackageName(), 0);
    		versionName = info.versionName;
    	} catch (Exception e) {
    		e.printStackTrace();
    		versionName=mpContext.getString(R.string.can_not_find_version_name);
    	}
    	return versionName;
    }

    public static int getAppVersionCode()
    {
    	int versionCode=1;
    	try{
    		PackageManager manager = mpContext.getPackageManager();
    		PackageInfo info = manager.getPackageInfo(mpContext.getPackageName(), 0);
    		versionCode = info.versionCode;
    	} catch (Exception e) {
    		e.printStackTrace();
    		// The fallback resource must hold a decimal integer, or parseInt throws
    		// NumberFormatException.
    		versionCode=Integer.parseInt(mpContext.getString(R.string.can_not_find_version_Code));
    	}
    	return versionCode;
    }
    
    public static String getCurrentLanguage()
    {
    	String lang=Locale.getDefault().getLanguage();
    	if(!"CN".equals(Locale.getDefault().getCountry()))
    	{
    		lang+="-TW";
    	}
    	return lang;
    }
    
    public static String getAccessPlatform()
    {
		String s= mpContext.getApplication().getPackageName();
		Log.d("debug","getAccessPlatform="+s);
		
		return s;
    }
    
	public static String getTDName()
	{
		return mpContext.getString(R.string.TDName);
	}
	
	public static String getUUID()
	{
		TelephonyManager tm = (TelephonyManager) mpContext.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with an empty string turns a null device ID into the text null.
        String tmDevice = "" + tm.getDeviceId();
		Log.d("debug","uuid="+tmDevice);
		return tmDevice;
	}
	
	public static void showLoading()
	{
		Message msg = new Message();
		msg.what = HANDLER_SHOW_LOADING;
		brataVikExtend.sendMessage(msg);
	}
	
	public void showLoadingImpl()
	{
		if(null != m_Progressbar)
		{
			m_Progressbar.setVisibility(View.VISIBLE);
			m_Progressbar.bringToFront();
			// The cast needs the progress bar's background to be an AnimationDrawable; start is
			// skipped while it already runs, so repeated shows don't restart it.
			AnimationDrawable animationDrawable = (AnimationDrawable)m_Progressbar.getBackground();
	
			if(animationDrawable.isRunning() == false)
			{
				animationDrawable.start();
			}
		}
	}
	
	public static void hideLoading()
	{	
		Message msg = new Message();
		msg.what = HANDLER_HIDE_LOADING;
		brataVikExtend.sendMessage(msg);
	}
	
	public void hideLoadingImpl()
	{
		if (null != m_Progressbar)
		{
			// Stops the animation before hiding so it doesn't keep running while gone.
			AnimationDrawable animationDrawable = (AnimationDrawable)m_Progressbar.getBackground();
			animationDrawable.stop();
			m_Progressbar.setVisibility(View.GONE);
		}
	}
	
    /**
     * Expects a JSON string with the keys zoom, url, needGoBack, autoClose, showLoading, width,
     * height, posX and posY. A missing or mistyped key throws JSONException. It is logged, and the
     * view is not added, even if the URL load has already started. An earlier open view is closed
     * first, once the JSON parses.
     */
    public void OpenWebViewImpl(Message msg)
	{
		String args=(String)msg.obj;
		try {
            JSONObject jsonObject = new JSONObject(args);   
            CloseWebViewImp();
     	    m_webView = new QideaWebView(mpContext);
		    m_webView.getSettings().setJavaScriptEnabled(true);
		    boolean zoom = jsonObject.getBoolean("zoom");
		    m_webView.getSettings().setSupportZoom(zoom);
		    m_webView.getSettings().setBuiltInZoomControls(zoom);
		    m_webView.loadUrl(jsonObject.getString("url"));//加载url     
		    boolean goBack = jsonObject.getBoolean("needGoBack");
		    m_webView.setGoBack(goBack);
		    boolean autoClose= jsonObject.getBoolean("autoClose");
		    m_webView.setAutoClose(autoClose);
		    boolean loading= jsonObject.getBoolean("showLoading");
		    m_webView.setShowLoading(loading);
		    m_webView.requestFocus();
		    m_webView.setWebViewClient(new WebViewClient() {
		    	
		        // Returning true stops the WebView's own handling, so a URL containing tel:
		        // anywhere is dropped and every other URL is loaded in this same view.
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        	if(url.indexOf("tel:") < 0 ){
		        		view.loadUrl(url); //使用当前WebView处理跳转
		        	}
		            return true;
		        }
		        
		  	     @SuppressLint("NewApi")
		  		 public void onLoadResource (WebView view, String url)
		        	{
		        		super.onLoadResource(view, url);
		        	}

		  	   @SuppressLint("NewApi")
		       public void onPageStarted(WebView view, String url, Bitmap favicon)
		       {
		    	   super.onPageStarted(view, url, favicon);
		    	   // The view is the QideaWebView this client was set on; showLoading and
		    	   // hideLoading post messages rather than touching the spinner directly, so they
		    	   // go through the handler queue.
		    	   QideaWebView web=(QideaWebView)view;
		    	   if(null!=web)
		    	   {
		    		   if(web.showLoading())
		    		   {
		    			   showLoading();
		    		   }
		    	   }
		       }
		       
		       @SuppressLint("NewApi")
		       public void onPageFinished(WebView view, String url) 
		       {
		    	   super.onPageFinished(view, url);
		    	   QideaWebView web=(QideaWebView)view;
		    	   if(null!=web)
		    	   {
		    		   if(web.showLoading())
		    		   {
			    		   hideLoading();
		    		   }
		    	   }
		       }
	        });     
		    
			int width = jsonObject.getInt("width");
			int height = jsonObject.getInt("height");
			// A width or height of 0 means fill the parent.
			if( 0 == width )
			{
				width = ViewGroup.LayoutParams.FILL_PARENT;
			}
			if( 0 == height )
			{
				height = ViewGroup.LayoutParams.FILL_PARENT;
			}
			FrameLayout.LayoutParams web_layout_params = new FrameLayout.LayoutParams( width, height);
			int posX = jsonObject.getInt("posX");
			int posY = jsonObject.getInt("posY");
			web_layout_params.setMargins(posX, posY, posX+width, posY+height);
			
			mpContext.addContentView(m_webView, web_layout_params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void OpenWebView(String args)
	{
		Message msg = new Message();
		msg.what = HANDLER_OPEN_WEBVIEW;
		msg.obj  = args;
		brataVikExtend.sendMessage(msg);
	}
	
	public void CloseWebViewImp()
	{
		// The reference is cleared after destroy, so a second close does nothing. A view that was
		// never added (a key missing from its JSON) has no parent and is only destroyed.
		if(  m_webView != null )
		{
			ViewGroup parent = ( ViewGroup)m_webView.getParent();
			if( parent != null )
			{
				parent.removeView(m_webView);
			}
			m_webView.destroy();
			m_webView = null;
		}
	}
	
	public static void CloseWebView()
	{
		Message msg = new Message();
		msg.what = HANDLER_CLOSE_VIEW;
		msg.obj  = null;
		brataVikExtend.sendMessage(msg);
	}
	  
    /**
     * Tells native code that the web view closed, running the call on the GL thread.
     */
    public static void WebViewClosedCall() 
	{
		mpContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
			    nativeWebViewClosed();
			}
		});
	}
    
    public static void OpenUrl(String url)
    {
    	Intent intent = new Intent();        
        intent.setAction(Intent.ACTION_VIEW);    
        intent.setData(Uri.parse(url));  
        // Hands the URL to whatever activity handles ACTION_VIEW, with request code 0.
        mpContext.startActivityForResult(intent, 0);
    }
    
    /**
     * Builds a memory report in MB, updating the peak first. With a total of 64 and 16 free, Used
     * is 48 and UsedPercent is 48/64*100 = 75; AvailSize is the free part of the current heap and
     * MaxSize the heap ceiling. Returns an empty string if JSON building fails.
     */
    public static String getRunTimeStatus()
    {
    	String ret="";
    	float maxUsed = m_MaxUsed;
    	float Used = (float)((mRuntime.totalMemory() - mRuntime.freeMemory())/1024d/1024d);
    	if(Used > m_MaxUsed )
		{
    		maxUsed = m_MaxUsed = Used;
		}
    	float TotalSize = (float) (mRuntime.totalMemory()/1024d/1024d);
    	float UsedPercent = Used / TotalSize * 100;
    	float AvailSize = (float) (mRuntime.freeMemory()/1024d/1024d);
    	float MaxSize =(float) (mRuntime.maxMemory()/1024d/1024d); 
    	
    	JSONStringer RetJson=new JSONStringer();
    	try {
    		RetJson.object();
    		RetJson.key("maxUsed");
    		RetJson.value(maxUsed);
    		RetJson.key("Used");
    		RetJson.value(Used);
    		RetJson.key("UsedPercent");
    		RetJson.value(UsedPercent);
    		RetJson.key("TotalSize");
    		RetJson.value(TotalSize);
    		RetJson.key("AvailSize");
    		RetJson.value(AvailSize);
    		RetJson.key("MaxSize");
    		RetJson.value(MaxSize);
    		RetJson.endObject();
    		ret=RetJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return ret;
    	
    }
    
    public static String getDeviceStatus()
    {
    	JSONStringer RetJson=new JSONStringer();
    	try {
    		TelephonyManager tm = (TelephonyManager) mpContext.getSystemService(Context.TELEPHONY_SERVICE);  
    		RetJson.object();
    		RetJson.key("sysname");
    		RetJson.value("Android");
    		RetJson.key("nodename");
    		RetJson.value(Build.MODEL);
    		RetJson.key("version");
    		RetJson.value(Build.VERSION.RELEASE);
    		RetJson.key("machine");
    		// Devices with no phone radio report Table, all others Phone.
    		if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
    		{
    			RetJson.value("Table");
    		}else
    		{
    			RetJson.value("Phone");
    		}
    		RetJson.endObject();
    		return RetJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	// Reached only after a JSONException: the same keys, with every value empty.
    	return String.format("{\"sysname\":\"%s\",\"nodename\":\"%s\",\"version\":\"%s\",\"machine\":\"%s\"}","","","","")  ;
    }
    
    /**
     * Returns the content column of the provider's first row, or an empty string when the query
     * gives no cursor or no rows; the cursor is closed either way.
     */
    public static String getQideaSetting()
    {
    	 ContentResolver contentResolver = mpContext.getContentResolver();
	 	 Cursor cursor = contentResolver.query(QideaContentData.CONTENT_QIDEASETTING, new String[]{"content"}, null, null, null);
	 	 String ret="";
		 if (cursor != null)
		 {
			 if (cursor.moveToFirst())
			 {
				 ret = cursor.getString(0);
			 }
			 cursor.close();
		 }
		 return ret;
    }
    
    public static void startTalkingData() {
    }

    public static void convertedTalkingData() {
    }
    
    public static void startTalkingDataCPA() {
    }

    public static void onRegisterTalkingDataCPA(String msg) {
    }
    
    public static void onLoginTalkingDataCPA(String msg) {
    }
    
    public static void onPayTalkingDataCPA(String msg) {
	}
    
    public static void onCustTalkingDataCPA(String msg) {
    }
    
    /**
     * Implemented in native code; this class calls both only on the GL thread.
     */
    public static native void nativeOnAlertClick(int nIndex);
    public static native void nativeWebViewClosed();
    
}
