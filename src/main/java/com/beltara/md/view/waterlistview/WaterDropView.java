/*
 * Draws a stretchable drop: two filled circles in one color, joined by a path made of two
 * quadratic curves. updateComplete() turns a pull fraction from 0 to 1 into the two radii and a
 * stretch factor, then asks for a redraw. onDraw() places the lower circle from that factor and
 * the current view height.
 */
package com.beltara.md.view.waterlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.fenlezo.shanjiuke.md.R;

/**
 * 下拉时的水滴：上下两个圆用曲线连起来，拉得越长下面的圆越小、越往下。
 */
public class WaterDropView extends View {

	private float maxRadius, minRadius;
	private float topX, topY, bottomX, bottomY;
	private float topRadius, bottomRadius, stretch;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public WaterDropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaterDropView);
		maxRadius = a.getDimension(R.styleable.WaterDropView_max_circle_radius, 15 * dp);
		minRadius = a.getDimension(R.styleable.WaterDropView_min_circle_radius, 6 * dp);
		paint.setColor(a.getColor(R.styleable.WaterDropView_waterdrop_color, 0xFF9E9E9E));
		topX = a.getDimension(R.styleable.WaterDropView_topcircle_x, maxRadius + dp);
		topY = a.getDimension(R.styleable.WaterDropView_topcircle_y, maxRadius + dp);
		bottomX = a.getDimension(R.styleable.WaterDropView_bottomcircle_x, topX);
		bottomY = a.getDimension(R.styleable.WaterDropView_bottomcircle_y, topY);
		a.recycle();
		// Sets the radii before the first draw. With default attributes, the two circles start at
		// the same center.
		updateComplete(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width just fits the upper circle plus one pixel; the height is whatever the parent
		// allows.
		setMeasuredDimension((int) (topX + maxRadius + 1), getDefaultSize(0, heightMeasureSpec));
	}

	/**
	 * percent 为 0~1 的拉伸程度：上圆略缩，下圆缩到最小并落到视图底部。
	 */
	public void updateComplete(float percent) {
		percent = Math.max(0, Math.min(percent, 1));
		// With the default 15 dp and 6 dp radii and percent 0.5, the top radius is 13.875 dp and
		// the bottom radius is 10.5 dp.
		topRadius = maxRadius - (maxRadius - minRadius) * percent / 4;
		bottomRadius = maxRadius - (maxRadius - minRadius) * percent;
		stretch = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// At stretch 1, the lower circle's center sits maxRadius + 1 above the bottom edge. If the
		// view is too short for that, the lower circle stays at bottomY.
		float by = bottomY + Math.max(0, getHeight() - maxRadius - 1 - bottomY) * stretch;
		canvas.drawCircle(topX, topY, topRadius, paint);
		canvas.drawCircle(bottomX, by, bottomRadius, paint);
		path.reset();
		path.moveTo(topX - topRadius, topY);
		// The curves run from the upper circle's sides to the lower circle's sides and bend toward
		// the middle halfway down, which gives the drop its narrow neck.
		path.quadTo(bottomX - bottomRadius / 2, (topY + by) / 2, bottomX - bottomRadius, by);
		path.lineTo(bottomX + bottomRadius, by);
		path.quadTo(bottomX + bottomRadius / 2, (topY + by) / 2, topX + topRadius, topY);
		path.close();
		canvas.drawPath(path, paint);
	}
}
