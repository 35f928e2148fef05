/*
 * A round text view that animates a spinning ring. start() puts run() on a Handler, and run()
 * invalidates and reposts itself every 15 ms. Each onDraw rotates a sweep gradient on the ring by
 * one degree and moves a dot one degree around it. stop() removes the posted callback so the ring
 * is drawn plain again. setNormalColor and setAlertColor swap the paint colors, and onSizeChanged
 * rebuilds the gradient for the current one. Touch handling works like a round button: pressing
 * fills a translucent disc, leaving the circle cancels the press, and releasing inside calls
 * callOnClick.
 */
package com.quatezo.enterprisemobilesecurity.ui.special;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quatezo.enterprisemobilesecurity.R;

public class SpinningCircle extends TextView implements Runnable, View.OnTouchListener {

	public Paint ringPaint;
    public Paint dotPaint;
    public Paint backgroundPaint;
	public int strokeWidth = 8;
    public float angle;
    public Matrix gradientMatrix;
    public SweepGradient gradient;
    public float[] gradientPositions = {0, 1};
    public Handler handler;
    public boolean spinning;
    
    public float viewWidth;
    public float viewHeight;
    public boolean alert;
    public boolean pressed;

    public void start() {
        spinning = true;
        // An angle of π/2 gives sin 1 and cos 0, so the dot starts level with the center on the
        // right. As onDraw lowers the angle, it moves down and around, clockwise on screen.
        angle = (float) (Math.PI * 0.5f) ;
        gradientMatrix = new Matrix();
        if (gradient != null) {
            gradient.setLocalMatrix(gradientMatrix);
        }
        // Removing any pending run first keeps a second start() from queuing a second loop, which
        // would double the spin speed.
        handler.removeCallbacks(this);
        handler.post(this);
    }
    
    public SpinningCircle(Context context)
	{
		super(context);
		init(context);
	}
    
    public SpinningCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpinningCircle(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context);
    }

    public final void init(Context context) {
    	strokeWidth = context.getResources().getInteger(R.integer.stroke_width);
    	
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(0xFF00FFFF);
        
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0x33FFFFFF);
        
        
        
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFF00FFFF);

		Typeface typeBold = Typeface.createFromAsset(context.getAssets(),
				"fonts/avo.ttf");
		
		setTypeface(typeBold);
		
        spinning = false;

        // The Handler is bound to the looper of the thread that builds the view, and run() is
        // posted to it.
        handler = new Handler();
        this.setOnTouchListener(this);
    }
    
    public void setNormalColor(){
    	alert = false;
        this.ringPaint.setColor(0xFF00FFFF);
        this.dotPaint.setColor(0xFF00FFFF);
        // The colors go from 0x00, which is fully transparent, to the opaque ring color at
        // positions 0 and 1, so the ring fades in over one full turn around the center.
        gradient = new SweepGradient(viewWidth/2,viewHeight/2,new int[] {0x00,0xFF00FFFF},gradientPositions);
        gradient.setLocalMatrix(gradientMatrix);
        invalidate();
    }
    
    public void setAlertColor(){
    	alert = true;
        this.ringPaint.setColor(0xFFF5005A);
        this.dotPaint.setColor(0xFFF5005A);
        gradient = new SweepGradient(viewWidth/2,viewHeight/2,new int[] {0x00,0xFFF5005A},gradientPositions);
        gradient.setLocalMatrix(gradientMatrix);
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void stop() {
        spinning = false;
        handler.removeCallbacks(this);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();
        
        
        if(pressed)
        {
        	// The disc is drawn before the ring so that the ring stays on top. The radius uses
        	// only the width: for width 200 and stroke 8 it is 100 - 16 = 84.
        	canvas.drawCircle( width/ 2, height/ 2, (width / 2) - (strokeWidth*2), backgroundPaint);
        }
        if (!spinning) {
            // Clearing the shader makes the idle ring a solid ringPaint color instead of the
            // gradient.
            ringPaint.setShader(null);   
        	canvas.drawCircle( width/ 2, height/ 2, (width / 2) - (strokeWidth*2), ringPaint);
            
        } else {
            // Draw the leading edge "shadow" dot.

            float dotRadius = strokeWidth * 2;

            // The spinning branch needs the gradientMatrix created by start() and the gradient
            // built by onSizeChanged or a color setter.
            canvas.drawCircle(
                    (float) (width / 2.0f + Math.sin(angle) * ((width / 2.0f) - (strokeWidth*2))),
                    (float) (height / 2.0f + Math.cos(angle) * ((width / 2.0f) - (strokeWidth*2))),
                    dotRadius, dotPaint);

            
            
            // Rotate the gradient.
            float rotationSpeed = 1.0f;
            // The rotation advances once per draw, not per unit of time, so any extra invalidate,
            // such as one from a touch, also moves it forward.
            gradientMatrix.postRotate(rotationSpeed,width/2,height/2);          
            gradient.setLocalMatrix(gradientMatrix);
            ringPaint.setShader(gradient);
            
            canvas.drawCircle( width/ 2, height/ 2, (width / 2) - (strokeWidth*2), ringPaint);
            
            
            angle -= 0.0174532925f;  // (Math.PI / 180)
            // This matches once the angle has fallen a full turn below its start (π/2 - 2π =
            // -3π/2), within 0.0001, and puts it back to π/2.
            if (Math.abs(Math.PI/2 - angle - (2*Math.PI)) < 0.0001) {
                angle = (float) (Math.PI * 0.5f) ;
            }
        }
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        viewWidth = w;
        viewHeight = h;
        // The gradient center depends on the size, so it is rebuilt here in whichever color is
        // current.
        if(alert){
             gradient = new SweepGradient(viewWidth/2,viewHeight/2,new int[] {0x00,0xFFF5005A},gradientPositions);
        }
        else{
             gradient = new SweepGradient(viewWidth/2,viewHeight/2,new int[] {0x00,0xFF00FFFF},gradientPositions);
        }
        gradient.setLocalMatrix(gradientMatrix);
    }


	@Override
	public boolean onTouch(View v,MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN: //user presses down
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE: //user moves finger
				// This measures the distance from the center against half the width. In a 200-wide
				// view, a touch at (190, 100) is 90 away and stays pressed, while (100, 205) is
				// 105 away and cancels.
				if((Math.sqrt((Math.pow(event.getX()-(viewWidth/2),2)) +
	        		   (Math.pow(event.getY()-(viewHeight/2),2)))) > viewWidth/2)
	           {
					pressed = false;
					invalidate();
					return false;
	           }
			
			break;
		case MotionEvent.ACTION_UP: //finger released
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
	
	@Override
    public void run() {
        invalidate();
        // The loop reposts itself until stop() removes it. While spinning, a draw is therefore
        // requested about every 15 ms.
        handler.postDelayed(this, 15);
    }
}
