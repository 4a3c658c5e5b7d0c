package com.brivador.entry.ui;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.cocos2dx.cpp.R;

/**
 * Fits the design size that a layout was drawn for into the space it gets, and scales its
 * children by the same factor.
 */
public class AbsViewGroup {
    private float mDesignWidth;
    private float mDesignHeight;
    /** The factor already applied to the children. */
    private float mScale = 1f;

    /** Takes the design size from the designWidth and designHeight attributes. */
    public void init(final View view, final AttributeSet attrs) {
        final TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.AbsLayout);
        this.mDesignWidth = a.getDimension(R.styleable.AbsLayout_designWidth, 0);
        this.mDesignHeight = a.getDimension(R.styleable.AbsLayout_designHeight, 0);
        a.recycle();
    }

    private boolean hasDesign() {
        return this.mDesignWidth > 0 && this.mDesignHeight > 0;
    }

    /** EXACTLY specs for the largest box of the design's aspect ratio that fits the given specs. */
    public int[] measure(final View view, final int widthSpec, final int heightSpec) {
        if (!hasDesign())
            return new int[]{widthSpec, heightSpec};
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        if (w * this.mDesignHeight > h * this.mDesignWidth)
            w = Math.round(h * this.mDesignWidth / this.mDesignHeight);
        else
            h = Math.round(w * this.mDesignHeight / this.mDesignWidth);
        return new int[]{MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)};
    }

    /** Scales the children to the layout's width over the design width; true when it changed them. */
    public boolean scaleSize(final ViewGroup view) {
        if (!hasDesign() || view.getWidth() == 0)
            return false;
        final float scale = view.getWidth() / this.mDesignWidth;
        if (scale == this.mScale)
            return false;
        final float f = scale / this.mScale;
        for (int i = 0; i < view.getChildCount(); i++) {
            final ViewGroup.LayoutParams lp = view.getChildAt(i).getLayoutParams();
            if (lp.width > 0)
                lp.width = Math.round(lp.width * f);
            if (lp.height > 0)
                lp.height = Math.round(lp.height * f);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins(Math.round(mp.leftMargin * f), Math.round(mp.topMargin * f),
                        Math.round(mp.rightMargin * f), Math.round(mp.bottomMargin * f));
            }
        }
        this.mScale = scale;
        view.requestLayout();
        return true;
    }
}
