/*
 * Extends RelativeLayout so measuring and drawing pass through one AbsViewGroup helper per view.
 * onMeasure lets the helper rewrite both measure specs, and draw skips a frame and requests
 * another whenever scaleSize reports true, except in the layout editor.
 */
package com.brivador.entry.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brivador.app.Print;

public class AbsLayout extends RelativeLayout
{
    private AbsViewGroup mAbsViewGroup;


    public AbsLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public AbsLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Both constructors call this; the null check keeps a single helper per view.
     */
    private void init(AttributeSet attrs)
    {
        if( mAbsViewGroup == null)
        {
        	mAbsViewGroup = new AbsViewGroup();
        	mAbsViewGroup.init(this, attrs);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Print.printFunc();
        int[] res = mAbsViewGroup.measure(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(res[0], res[1]);
    }


    @Override
    public void draw(Canvas canvas)
    {
        if (isInEditMode())
        {
            super.draw(canvas);
            return;
        }

        // A true result means this pass is not drawn; invalidate() schedules another draw, so
        // drawing resumes once scaleSize returns false.
        if( !mAbsViewGroup.scaleSize(this) )
        {
            super.draw(canvas);
        }
        else {
            invalidate();
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        Print.printFunc();
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
