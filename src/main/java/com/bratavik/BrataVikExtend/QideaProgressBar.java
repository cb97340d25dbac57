/*
 * Builds an image view that shows an animation resource as its background, starts hidden and fits
 * its content to the view.
 */
package com.bratavik.BrataVikExtend;

import android.widget.ImageView;

import com.bratavik.qjola.baidu.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class QideaProgressBar extends ImageView{
	public QideaProgressBar(Cocos2dxActivity activity) {
		super(activity);
		
		setBackgroundResource(R.anim.fs_progress_bar);
        
        setVisibility(GONE);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
}
