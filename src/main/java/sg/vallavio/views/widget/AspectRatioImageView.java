/*
 * Only measurement is overridden; both constructors pass straight through for inflation from XML.
 */
package sg.vallavio.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An {@link android.widget.ImageView} that takes the full measured width and sets its height
 * from the drawable's aspect ratio.
 */
public class AspectRatioImageView extends ImageView
{

	
	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
		if (this.getDrawable() == null) { 
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else {
            // The height scales the drawable's intrinsic ratio to the spec's width and ignores the
            // height spec: a 400-wide spec and a 200x100 drawable give 400x200.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (width * this.getDrawable().getIntrinsicHeight()) / this.getDrawable().getIntrinsicWidth() ;
            setMeasuredDimension(width, height);
        }
	}
	
}
