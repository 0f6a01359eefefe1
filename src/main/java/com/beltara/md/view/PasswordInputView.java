/*
 * EditText that draws its own box: a rounded border split into passwordLength equal cells, with a
 * dot in each cell up to the number of characters typed. The constructor reads sizes and colors
 * from the PasswordInputView styleable, caps the input length with a filter, and hides the cursor
 * and background. onDraw never calls super, so the typed characters themselves are never drawn.
 */
package com.beltara.md.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import cn.fenlezo.shanjiuke.md.R;

/**
 * 定长的验证码输入框：画出带圆角的边框和格子，每输入一位在格子里画一个圆点。
 */
public class PasswordInputView extends EditText {

	private int passwordLength;
	private float borderWidth, borderRadius, passwordWidth, passwordRadius;
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public PasswordInputView(Context context) {
		this(context, null);
	}

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One dp in pixels. The defaults below are multiples of it: border 1dp, corners 3dp, dot
		// stroke 5dp and dot radius 5dp, with 4 cells.
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
		borderWidth = a.getDimension(R.styleable.PasswordInputView_borderWidth, dp);
		borderRadius = a.getDimension(R.styleable.PasswordInputView_borderRadius, 3 * dp);
		passwordLength = a.getInt(R.styleable.PasswordInputView_passwordLength, 4);
		passwordWidth = a.getDimension(R.styleable.PasswordInputView_passwordWidth, 5 * dp);
		passwordRadius = a.getDimension(R.styleable.PasswordInputView_passwordRadius, 5 * dp);
		borderPaint.setColor(a.getColor(R.styleable.PasswordInputView_borderColor, 0xFFCCCCCC));
		passwordPaint.setColor(a.getColor(R.styleable.PasswordInputView_passwordColor, 0xFF333333));
		a.recycle();
		borderPaint.setStrokeWidth(borderWidth);
		passwordPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		passwordPaint.setStrokeWidth(passwordWidth);
		// Replaces any filters set in XML, so passwordLength is the only length cap.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(passwordLength) });
		setCursorVisible(false);
		// Removes EditText's default background so only the drawn border shows.
		setBackgroundDrawable(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		// 边框
		borderPaint.setStyle(Paint.Style.STROKE);
		// Inset by half the stroke width, so the whole border stroke lies inside the view.
		rect.set(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2);
		canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
		// 格子之间的竖线
		float cell = (float) width / passwordLength;
		// Example: a width of 400 px with 4 cells gives 100 px cells, dividers at 100, 200 and
		// 300, and dot centers at 50, 150, 250 and 350.
		for (int i = 1; i < passwordLength; i++) {
			canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
		}
		// 已输入的位数画成圆点
		int count = getText().length();
		for (int i = 0; i < count; i++) {
			// Dots use FILL_AND_STROKE with stroke width passwordWidth, so each drawn dot reaches
			// half that width beyond passwordRadius.
			canvas.drawCircle(cell * i + cell / 2, height / 2f, passwordRadius, passwordPaint);
		}
	}

	/** 输入的验证码 */
	public String getTextString() {
		return getText().toString();
	}
}
