/*
 * Tests AbsLayout's measuring and child scaling. Each layout gets a 50 by 20 child with a left
 * margin of 10, is measured at exactly 400 by 400, and is then laid out.
 */
package com.brivador.entry.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.RelativeLayout;

import org.cocos2dx.cpp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbsLayoutTest {
    /**
     * Counts dispatchDraw calls, which shows whether a draw pass drew the children.
     */
    private int draws;

    private AbsLayout layout(AttributeSet attrs) {
        Context context = RuntimeEnvironment.getApplication();
        // An anonymous subclass, so that dispatchDraw can be counted.
        AbsLayout layout = new AbsLayout(context, attrs) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                draws++;
                super.dispatchDraw(canvas);
            }
        };
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(50, 20);
        lp.leftMargin = 10;
        layout.addView(new View(context), lp);
        int spec = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        layout.measure(spec, spec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        return layout;
    }

    @Test
    public void designSizeFitsAndScalesChildren() {
        // A 200 by 100 design in a 400 by 400 box: 400*100 is not more than 400*200, so the height
        // becomes 400*100/200 = 200. The scale 400/200 = 2 then doubles the child to 100 by 40
        // with a margin of 20.
        AbsLayout layout = layout(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.designWidth, "200px").addAttribute(R.attr.designHeight, "100px").build());
        assertEquals(400, layout.getMeasuredWidth());
        assertEquals(200, layout.getMeasuredHeight());
        layout.draw(new Canvas());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
        assertEquals(100, lp.width);
        assertEquals(40, lp.height);
        assertEquals(20, lp.leftMargin);
        // The draw that rescales the children is expected to skip dispatchDraw. The next draw
        // finds the scale unchanged, draws once and leaves the sizes alone.
        assertEquals(0, draws);
        layout.draw(new Canvas());
        assertEquals(100, lp.width);
        assertEquals(1, draws);
    }

    @Test
    public void withoutDesignSizeActsAsRelativeLayout() {
        // With no design attributes, the measure keeps the 400 spec, the child keeps its width of
        // 50, and each draw reaches dispatchDraw.
        AbsLayout layout = layout(Robolectric.buildAttributeSet().build());
        assertEquals(400, layout.getMeasuredHeight());
        layout.draw(new Canvas());
        assertEquals(50, layout.getChildAt(0).getLayoutParams().width);
        assertEquals(1, draws);
    }
}
