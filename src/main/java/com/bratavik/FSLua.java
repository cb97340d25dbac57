/*
 * Runs the game as a Cocos2dx activity backed by the FSlua native library, which is loaded once
 * when the class is first used. init wires in the BrataVikExtend helper and the UHPlatform
 * singleton. Lifecycle callbacks are forwarded to UHPlatform, and to TalkingData on resume and
 * pause. The GL surface is a LuaGLSurfaceView.
 */
package com.bratavik;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;
import com.bratavik.BrataVikExtend.UHPlatform;
import com.bratavik.BrataVikExtend.BrataVikExtend;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FSLua extends Cocos2dxActivity {
	static {
        System.loadLibrary("FSlua");
    }
	private final String TAG = "FSLua";

	private BrataVikExtend m_Extend = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    }
    
    /**
     * m_Extend is created before the platform receives onCreate, and its init runs last; onDestroy
     * calls m_Extend, so it relies on init having run.
     */
    public void init() {
    	super.init();
    	m_Extend = new BrataVikExtend(this);
    	UHPlatform.getInstance().onCreate(this);
		// init
        m_Extend.init();
    }
    
    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
		return new LuaGLSurfaceView(this);
	}
    
    public void onDestroy() {
    	m_Extend.onDestroy();
    	UHPlatform.getInstance().onDestroy();
        super.onDestroy();
    }

    public void onResume() {
    	super.onResume();
    	UHPlatform.getInstance().onResume();
    	TalkingDataGA.onResume(this);
    }
    
    public void onPause() {
        super.onPause();
        UHPlatform.getInstance().onPause();
        TalkingDataGA.onPause(this);
    }

    public void onStop() {
        super.onStop();
        UHPlatform.getInstance().onStop();
    }
    
    /**
     * The platform's finish runs after the activity's own finish has been requested.
     */
    public void finish() {
    	super.finish();
    	UHPlatform.getInstance().finish();
    }
    
    private void goToGetMsg() {
    	Log.i(TAG, "goToGetMsg");
    }
}
