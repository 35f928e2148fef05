/*
 * A text label used as a check control. It has the same bold white press and focus glow and the
 * same touch-to-click handling as the plain button. It also has setChecked, which shows the
 * checked state by striking the text through. onTouch tracks pressed against the size cached in
 * onSizeChanged and calls callOnClick on a release that is still pressed. setChecked only changes
 * the text paint, so the checked state itself must be kept by the caller.
 */
package com.quatezo.enterprisemobilesecurity.ui.special;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quatezo.enterprisemobilesecurity.R;

public class InvisibleCheck extends TextView implements View.OnTouchListener, View.OnFocusChangeListener {

	public float viewWidth;
	public float viewHeight;

	public int shadowRadius = 20;

	public boolean pressed;

	public InvisibleCheck(Context context) {
        super(context);
        init(context);
    }

    public InvisibleCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InvisibleCheck(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context);
    }

    public final void init(Context context)
	{



		Typeface typeBold = Typeface.createFromAsset(context.getAssets(),
				"fonts/avo.ttf");

		this.setTypeface(typeBold,Typeface.BOLD);


    	this.setOnTouchListener(this);
    	this.setOnFocusChangeListener(this);

    	this.setTextColor(Color.WHITE);

    	this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

    	// The resource radius replaces the default of 20 and is what both the pressed and focused
    	// glow use.
    	shadowRadius = context.getResources().getInteger(R.integer.shadow);
	}

    @Override
    public void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);
    	// The glow follows pressed on every draw, so each invalidate in onTouch refreshes it.
    	if(pressed)
		{
    		this.setShadowLayer(shadowRadius,0,0,Color.WHITE);
		}
    	else
    	{
    		this.setShadowLayer(0,0,0,Color.WHITE);
    	}
    }

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus)
		{

			this.setShadowLayer(shadowRadius,0,0,Color.WHITE);
		}
		else
		{
			this.setShadowLayer(0,0,0,Color.WHITE);
		}

	}
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
	    // Used only by the bounds test in onTouch, and 0 until laid out.
	    viewWidth = w;
	    viewHeight = h;
	}

	@Override
	public boolean onTouch(View v,MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN: //user presses down
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE: //user moves finger
			 // Leaving the rectangle cancels the press and returns false, so the following release
			 // does not toggle anything.
			 if((event.getX() < 0) || (event.getX() > viewWidth)
				        || (event.getY() < 0) || (event.getY() > viewHeight) ){
			 		pressed = false;
			 		invalidate();
			 		return false;
			 }
			break;
		case MotionEvent.ACTION_UP: //finger released
			// The click fires only if no move cancelled the press, and callOnClick runs after the
			// glow has been cleared.
			if(pressed)
			{
				pressed = false;
				invalidate();
      	  		callOnClick();

      	  		return true;
			}
			break;
		}
		return true;
	}

    public void setChecked(boolean checked)
    {
        // The flags replace all paint flags rather than adding to them. 9 is ANTI_ALIAS_FLAG (1)
        // plus STRIKE_THRU_TEXT_FLAG (8), and 1 is anti-aliasing alone, so checking draws the text
        // struck through.
        if(checked)
            this.setPaintFlags(9);
        else
            this.setPaintFlags(1);
    }
}
