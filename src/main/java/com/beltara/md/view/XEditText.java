/*
 * Inserts a separator between groups of characters as the user types, rebuilding the whole text
 * from its separator-free characters after every edit. A text watcher sends each change to
 * format(), and the formatting flag stops format() from re-entering on its own replace.
 * setPattern() and setSeparator() recompute the length limit and reformat the current text.
 * Nothing is formatted until a pattern and a non-empty separator are both set.
 */
package com.beltara.md.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.fenlezo.shanjiuke.md.R;

/**
 * 按分组自动插入分隔符的输入框，例如手机号按 3-4-4 显示成 138-1234-5678；
 * getNonSeparatorText() 取去掉分隔符后的内容。
 */
public class XEditText extends EditText {

	private String mSeparator;
	private int[] pattern;
	/**
	 * True while format() rewrites the text, so the watcher ignores the edits format() makes
	 * itself.
	 */
	private boolean formatting;
	/**
	 * Index of a lone separator the user just deleted, or -1. format() then also removes the
	 * character before it, so a backspace over a separator is not undone by reformatting.
	 */
	private int deletedSeparatorAt = -1;

	public XEditText(Context context) {
		this(context, null);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XEditText);
		mSeparator = a.getString(R.styleable.XEditText_x_separator);
		a.recycle();
		if (mSeparator == null) {
			mSeparator = "";
		}
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// 只删掉一个分隔符时，记下位置，顺带删掉它前面的字符
				deletedSeparatorAt = !formatting && after == 0 && mSeparator.length() > 0
						&& s.subSequence(start, start + count).toString().equals(mSeparator) ? start : -1;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!formatting) {
					format(s);
				}
			}
		});
	}

	/** 设置分组，例如 {3,4,4} */
	public void setPattern(int[] pattern) {
		this.pattern = pattern;
		applyMaxLength();
	}

	public void setSeparator(String separator) {
		mSeparator = separator == null ? "" : separator;
		applyMaxLength();
	}

	/** 去掉分隔符后的内容 */
	public String getNonSeparatorText() {
		String text = getText().toString();
		return mSeparator.length() == 0 ? text : text.replace(mSeparator, "");
	}

	/**
	 * 最长为各组长度之和加上分隔符。
	 */
	private void applyMaxLength() {
		if (pattern == null) {
			return;
		}
		// With {3,4,4} and "-", two separators plus 11 characters gives a limit of 13.
		int max = mSeparator.length() * (pattern.length - 1);
		for (int n : pattern) {
			max += n;
		}
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		format(getText());
	}

	private void format(Editable s) {
		if (pattern == null || mSeparator.length() == 0) {
			return;
		}
		formatting = true;
		if (deletedSeparatorAt > 0) {
			s.delete(deletedSeparatorAt - 1, deletedSeparatorAt);
			deletedSeparatorAt = -1;
		}
		// 光标前有几个非分隔符字符，格式化后光标仍放在它们后面
		int selection = Math.max(getSelectionEnd(), 0);
		// Counts the non-separator characters left of the cursor. With the cursor after "138-1"
		// this gives 4, so the cursor lands after the fourth raw character in the new text.
		int before = s.subSequence(0, selection).toString().replace(mSeparator, "").length();
		String raw = s.toString().replace(mSeparator, "");
		StringBuilder sb = new StringBuilder();
		int newSelection = 0, group = 0, boundary = pattern[0];
		for (int i = 0; i < raw.length(); i++) {
			// A separator goes before each group start except past the last group, so any extra
			// characters join the last group. For example, "13812345678" with {3,4,4} becomes
			// "138-1234-5678".
			if (i == boundary && group < pattern.length - 1) {
				sb.append(mSeparator);
				boundary += pattern[++group];
			}
			sb.append(raw.charAt(i));
			if (i + 1 == before) {
				newSelection = sb.length();
			}
		}
		// Replacing only on change avoids a needless edit and cursor move. The replace fires the
		// watcher again, and the formatting flag turns that call into a no-op.
		if (!sb.toString().equals(s.toString())) {
			s.replace(0, s.length(), sb);
			setSelection(Math.min(newSelection, s.length()));
		}
		formatting = false;
	}
}
