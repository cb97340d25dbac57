/*
 * Wraps a web view so that the back key, detaching from the window and a script-requested window
 * close each tell BrataVikExtend that the page was closed. All three paths share the
 * m_isCloseCalled flag, so WebViewClosedCall runs at most once per view instance. setAutoClose and
 * setGoBack decide how the back key behaves. setShowLoading decides whether detaching or closing
 * also hides the loading indicator, which happens by default.
 */
package com.bratavik.BrataVikExtend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class QideaWebView extends WebView {

	private boolean m_needGoBack = false;
	private boolean m_autoClose = false;
	private boolean m_loading = true;
	private boolean m_isCloseCalled = false;
	
	public QideaWebView(Context context) {        
		super(context); 
		setWebChromeClient(new QideaWebChromeClient());
	} 
	
	public QideaWebView(Context context, AttributeSet attrs) {      
		super(context, attrs); 
		setWebChromeClient(new QideaWebChromeClient());
	} 
	
	public QideaWebView(Context context, AttributeSet attrs, int defStyle) {      
		super(context, attrs, defStyle); 
		setWebChromeClient(new QideaWebChromeClient());
	} 
	
	/**
	 * With auto-close on, back first walks page history when setGoBack(true) was set and history
	 * exists, and otherwise fires the close report; the key is consumed in either case. With
	 * auto-close off it returns false, so the view does not handle back at all.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(m_autoClose) {
				if(m_needGoBack) {
					if(canGoBack()) {
						goBack();
					} else {
						if(!m_isCloseCalled) {
							BrataVikExtend.WebViewClosedCall();
							m_isCloseCalled = true;
						}
					}
				} else {
					if(!m_isCloseCalled) {
						BrataVikExtend.WebViewClosedCall();
						m_isCloseCalled = true;
					}
				}
				
				return true;
			} else {
				return false;
			}
	    }
	    
	    return super.onKeyDown(keyCode, event);
	} 
	
	public void setGoBack(boolean goback) {
		m_needGoBack = goback;
	}
	
	public void setAutoClose(boolean close) {
		m_autoClose = close;
	}
	
	public void setShowLoading(boolean loading) {
		m_loading = loading;
	}
	
	public boolean showLoading() {
		return m_loading;
	}
	
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if(showLoading()) {
			BrataVikExtend.hideLoading();
		}
		if(!m_isCloseCalled){
			BrataVikExtend.WebViewClosedCall();
			m_isCloseCalled = true;
		}
	}
	
    public class QideaWebChromeClient extends WebChromeClient {     
        public void onCloseWindow(WebView window) { 
			super.onCloseWindow(window);
			QideaWebView web = (QideaWebView)window;
			if(web!=null && web.showLoading()) {
				BrataVikExtend.hideLoading();
			}
			if(!m_isCloseCalled){
				BrataVikExtend.WebViewClosedCall();
				m_isCloseCalled = true;
			}
        }
    } 
}
