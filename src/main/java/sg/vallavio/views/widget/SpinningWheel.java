/*
 * Implements a rotatable wheel image. Drags inside the circle rotate it through short animations,
 * flings reported by WheelGestureListener spin it further, and on release or at the end of a fling
 * the angle snaps to one of sectorCount equal sectors. The listener writes flinging, tapped and
 * startAngle directly, so both classes share that state. startAngle tracks the live angle during a
 * gesture, while rotation keeps the last snapped angle that the next drag starts from.
 */
package sg.vallavio.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import java.util.Random;

public class SpinningWheel extends ImageView
{

	/** Divisor applied to the fling velocity to get the spin angle. */
	protected float velocityScale = 15.0f;
	
    /** last touch position, x-coordinate. */
	protected float touchX;
	
    /** last touch position, y-coordinate. */
    protected float touchY;
    protected float rotation;
    protected float startAngle;
    protected float lastX;
    protected float lastY;
    /**
     * -1 before any touch, 0 while a drag begun inside the wheel is active, and 1 after the finger
     * lifts; only 0 lets moves rotate the wheel.
     */
    protected int touchState = -1;
    protected int animationDuration = 0;
    protected int sectorCount = 8;
    /**
     * While locked, a press starts no drag, but releases, flings and taps are still handled.
     */
    protected boolean locked = false;
    protected boolean pendingSnap = false;
    protected boolean flinging = false;
    protected boolean tapped = false;
    protected final Random random = new Random();
	private GestureDetector gestureDetector;
    
    
    public SpinningWheel(Context context)
    {
    	super(context);
    	init();
    }

    public SpinningWheel(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
        init();
    }

    
    /**
     * Normalises the angle into 0..360 and rounds it to the nearest sector start, with ties going
     * down: with 8 sectors of 45, 100 snaps to 90 and 120 snaps to 135. If the start is more than
     * 180 degrees from the snap, it is moved by one turn so the animation takes the short way; for
     * example 350 snaps to 0 and animates from -10. That animation over d ms is skipped right
     * after a tap, but the snap is still returned.
     */
    private float snapAngle(float finalAngle, int d)
    {
    	float snap = 0;

    	float desired = (finalAngle + 360);
    	desired = desired % 360;
    	final float segment = 360 / sectorCount;
    	int index = (int) (desired / segment);
    	float modulo = desired % segment;
    	
    	if (modulo <= segment / 2.0f) {
    		snap = index * segment;
    	}
    	else {
    		snap = ((++index) % sectorCount) * segment;
    	}
    	
    	float angle = finalAngle;
    	if (Math.abs(snap - angle) > 180.0f) {
    		if (angle < 0.0f) {
    			angle += 360.0f;
    		}
    		else {
    			angle -= 360.0f;
    		}
    	}

    	if (!this.tapped) // no snap animation right after a tap on the wheel
    		this.animateRotation(angle, snap, d, true);
    	return snap;
    }

    
    private void init()
    {
    	this.rotation = 0;
    	this.startAngle = 0;
        this.gestureDetector = new GestureDetector(new WheelGestureListener(this));

        this.setDrawingCacheEnabled(true);
    }
    

    public final float getWheelRotation() {
		return rotation;
	}

    public final void animateRotation(float from, float to, int duration, boolean overshoot)
    {
    	this.setDrawingCacheEnabled(false);
    	
    	RotateAnimation animation = new RotateAnimation(from, to, 
            								Animation.RELATIVE_TO_SELF, 0.5f, 
            								Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // Fill-after keeps the view drawn at the end angle, since a RotateAnimation does not
        // change the view's own rotation.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setRepeatCount(0);
        
        if (overshoot)
        	animation.setInterpolator(new OvershootInterpolator());
        else
        	animation.setInterpolator(new LinearInterpolator());
        
        this.startAnimation(animation);
    }

    
    public final void rotateToSector(int index)
    {
    	float segment = (360 / sectorCount);
    	// Snaps at once with a zero-length animation; sector 3 of 8 becomes 135.
    	rotation = snapAngle(segment * index, 0);
    }
    
    
    public final boolean isInsideWheel(float x, float y)
    {
    	int halfWidth = this.getWidth() / 2;
    	
    	double  distance = Math.sqrt(
				((halfWidth - x) * (halfWidth - x)) + 
				((halfWidth - y) * (halfWidth - y)));
		
		return (distance <= halfWidth);
    }
    

    public final void resetSectors() {

    	this.sectorCount = 8;
    }

    
    public final float getCenterX()
    {
    	return this.getWidth() / 2;
    }
    
    
    public final float getTouchX() {
		return this.touchX;
	}

    public final float getTouchY() {
		return this.touchY;
	}

    @Override
    protected void onAnimationEnd()
    {
    	super.onAnimationEnd();

    	
    	// When a fling's animation ends, the angle it reached is snapped without animation and
    	// becomes rotation.
    	if (this.pendingSnap) {
    		this.rotation = this.snapAngle(this.startAngle, 0);
    		this.pendingSnap = false;
    	}
    	else if (this.flinging) {
    		this.rotation = this.snapAngle(this.startAngle, 0);
    		this.flinging = false;
    	}
    }
    
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        this.setDrawingCacheEnabled(true);
    }
    

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
        this.touchX = event.getX(); // save touch position
        this.touchY = event.getY();
        
        // The detector sees every event first, so a fling or tap it reports sets flinging or
        // tapped before the ACTION_UP branch below reads them.
        gestureDetector.onTouchEvent(event); // let gesture detector react to this event
        
    	if ((event.getAction() == MotionEvent.ACTION_DOWN) && !this.locked) // 1st finger down
        {
    		if (isInsideWheel(this.touchX, this.touchY)) // wheel is pressed
    		{
    			this.pendingSnap = false;
    			this.flinging = false;
        		this.lastX = this.touchX;
        		this.lastY = this.touchY;
        		this.startAngle = this.rotation;
        		this.touchState = 0;
    		}
        }
        
        if (event.getAction() == MotionEvent.ACTION_UP) { // 1st finger up
        	
        	this.touchState = 1;
    		this.lastX = 0;
    		this.lastY = 0;
    		
        	// A fling has already started its own animation and snaps when that ends, so only a
        	// plain release snaps here, over 500 ms.
        	if (! this.flinging) {
	        	this.rotation = this.snapAngle(startAngle, 500);
        	}
        	
        	this.tapped = false; // reset here
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
        	if (this.touchState == 0) // wheel is being dragged
        	{
        		float x = event.getX();
        		float y = event.getY();
	    		
	    		if (this.lastX != x && this.lastY != y)
	    		{
		    		float center = this.getWidth() / 2; // center of circle
		    		float a = this.lastX - center; // previous point, x relative to center
		    		float b = this.lastY - center; // previous point, y relative to center
		    		float c = x - center; // current point, x relative to center
		    		float d = y - center; // current point, y relative to center
		    		// This is the cosine of the angle between the previous and current points as
		    		// vectors from the centre. Rounding can push it just outside the domain of
		    		// acos, hence the clamp.
		    		double factor = (c * a + d * b) / (Math.sqrt(a * a + b * b) * Math.sqrt(c * c + d * d));
	
		    		if (factor > 1.0) {
		    			factor = 1.0;
		    		}
		    		else if (factor < -1.0) {
		    			factor = -1.0;
		    		}
		    		
		    		float angle = (float) (Math.acos(factor) * 180.0 / Math.PI);
		    		float rotateAngle;
		    		
		    		// acos gives only the size of the angle, so the sign comes from the previous
		    		// point's half and the x direction: above the centre (b below 0), moving right
		    		// turns positive; below it, moving right turns negative.
		    		if (b < 0.0f) {
		    			
		    			if (c > a) {
		    				rotateAngle = startAngle + angle;
		    			}
		    			else {
		    				rotateAngle = startAngle - angle;
		    			}
		    		}
		    		else {
		    			
		    			if (c > a) {
		    				rotateAngle = startAngle - angle;
		    			}
		    			else {
		    				rotateAngle = startAngle + angle;
		    			}
		    		}
		    		
		    		// Each step animates from the angle reached so far and carries the new angle
		    		// forward, reduced modulo 360 so it stays within -360 to 360.
		    		this.animateRotation(this.startAngle, rotateAngle, this.animationDuration, false);
		    		this.startAngle = (rotateAngle % 360.0f);
		    		this.lastX = x;
		    		this.lastY = y;
	    		}
        	}
        }
        
        return true;
	}


	@Override
	public void setImageBitmap(Bitmap bm)
	{
    	this.setDrawingCacheEnabled(false);
        super.setImageBitmap(bm);
        this.invalidate();
	}

	
	@Override
	public void setImageDrawable(Drawable drawable)
	{
    	this.setDrawingCacheEnabled(false);
        super.setImageDrawable(drawable);
        this.invalidate();
	}
	
	
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		
		if (visibility == View.VISIBLE)
		{
			// Becoming visible plays a 200 ms grow-from-centre animation whose rotation part holds
			// the current angle; any other visibility clears the animation.
			RotateAnimation rotateAnim = new RotateAnimation(
					this.rotation,
					this.rotation,
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnim.setDuration(200);
			
			ScaleAnimation scaleAnim = new ScaleAnimation(
					0.0f, 1.0f, 
					0.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(200);
			
			AnimationSet animSet = new AnimationSet(true);
			animSet.setFillBefore(true);
			animSet.setFillAfter(true);
			animSet.setFillEnabled(true);
			animSet.addAnimation(rotateAnim);
			animSet.addAnimation(scaleAnim);
			this.startAnimation(animSet);
		}
		else
			this.clearAnimation();

	}
}
