/*
 * On each size change, converts the view's new height from pixels to dp and, when it is under 100
 * dp and a listener has been set, hides the logo layout of the activity reached through that
 * listener. The listener is cast to LoginActivityRef, so whatever is passed to
 * setSmallSizeListener must be one.
 */
package com.quatezo.enterprisemobilesecurity.ui.special;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.ui.login.LoginActivityRef;

public class ImageViewMonitorSize extends ImageView {
	
	
	/**
	 * Declares no members; it only gives the listener field a type.
	 */
	public static abstract class SmallSizeListener{
	}

	public Context context;
	public SmallSizeListener smallSizeListener;
	
	public ImageViewMonitorSize(Context context)
	{
		super(context);	
		this.context = context;
	}

	public ImageViewMonitorSize(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	}

	public ImageViewMonitorSize(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);
	    this.context = context;
	}
	
	public void setSmallSizeListener(SmallSizeListener smallSizeListener){
        this.smallSizeListener = smallSizeListener;
    }
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
	    // densityDpi / 160 is pixels per dp; for example, 300 px at 480 dpi is 300 / 3 = 100 dp,
	    // which is not below the threshold.
	    float dpHeight = h / (context.getResources().getDisplayMetrics().densityDpi / 160f);
	    float minHeight = 100;
	    if(dpHeight<minHeight)
	    {
	        if(this.smallSizeListener!=null)
	        {
	        	// Hide the login activity's view when this image gets too small
	        	((LoginActivityRef)this.smallSizeListener).activity.logoLayout.setVisibility(View.GONE );
	        }
	    }
	    
	}
}
