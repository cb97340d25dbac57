/*
 * Splash activity that at once posts a task starting FSLua and finishing itself. onPause cancels
 * the pending task and onResume reposts it after a pause, so leaving early does not lose the
 * launch; push-service pause and resume calls are forwarded alongside.
 */
package com.bratavik.BrataVikExtend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.bratavik.FSLua;

public class WelcomActivity extends Activity {
	private Runnable m_startGame=new Runnable() {
		
		@Override
		public void run() {
			Intent mainIntent=new Intent(WelcomActivity.this,FSLua.class);
			WelcomActivity.this.startActivity(mainIntent);
			WelcomActivity.this.finish();
		}
	};
	private Handler m_Handler=new Handler();
	private boolean m_IsPause=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        m_Handler.post(m_startGame); 
	}
	
	@Override
	protected void onResume() {
		if(m_IsPause)
		{
			m_Handler.post(m_startGame);
		}
		JPushInterface.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		m_Handler.removeCallbacks(m_startGame);
		m_IsPause=true;
		super.onPause();
		//极光推送
		JPushInterface.onPause(this);
	}
		
}
