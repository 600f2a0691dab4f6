/*
 * Image view that always lays out as a square whose side is its measured width.
 */
package com.velvavan.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A Square Image
 * 
 */
public class SquareImageView extends ImageView {
	
	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = this.getMeasuredWidth();
		// Height is overridden after the normal measurement, e.g. a 300x120 result becomes
		// 300x300, so the height spec has no effect on the final size.
		this.setMeasuredDimension(width, width);
	}
}
