/*
 * Turns gestures detected on a SpinningWheel into wheel state, writing its flinging, tapped and
 * startAngle fields directly.
 */
package sg.vallavio.views.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final SpinningWheel wheel;
	
	
	WheelGestureListener(SpinningWheel wheel)
	{
		super();
		this.wheel = wheel;
	}
	
    @Override
    public final boolean onDown(MotionEvent e) {
    	return true;
    }
    
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY)
    {
    	float increment = 0;
    	float xDiff = e2.getX() - e1.getX();
    	// Flings with a combined speed of 200 or less are ignored. Otherwise the spin is the speed
    	// divided by velocityScale and rounded down, signed by the horizontal direction, and
    	// animated at 5 ms per degree: a speed of 3000 with the default of 15 gives 200 degrees
    	// over 1000 ms.
    	double magnitude = Math.sqrt((vX * vX) + (vY * vY));
    	
    	if (magnitude > 200.0)
    	{
    		this.wheel.flinging = true;
    		
    		if (xDiff > 0.0f) {
    			increment = (float) Math.floor(magnitude / this.wheel.velocityScale);
    		}
    		else if (xDiff < 0.0f) {
    			increment = -(float) Math.floor(magnitude / this.wheel.velocityScale);
    		}
    		
    		int   dur   = (int) (Math.abs(increment) * 5);
    		float angle = this.wheel.startAngle + increment;

    		if (this.wheel.startAngle != angle)
    			this.wheel.animateRotation(this.wheel.startAngle, angle, dur, false);

    		this.wheel.startAngle = (angle % 360.0f);
    	}
    	
    	return true;
    }
    
    
    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
    	// tapped is set before ACTION_UP reaches the wheel's own handler, so that release snaps
    	// without animation; the handler then clears the flag.
    	this.wheel.tapped = true;
    	float x = e.getX();
		float y = e.getY();
		
		if (this.wheel.isInsideWheel(x, y)) {
			this.wheel.performClick();
		}
		
    	return true;
    }

}
