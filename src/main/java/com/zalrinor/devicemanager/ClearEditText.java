/*
 * Adds a clear button to a text field: the right-hand compound drawable appears while the field
 * has focus and holds text. A tap released over that drawable empties the field. Focus changes and
 * text changes both update the icon, and text changes are ignored while unfocused. A static helper
 * builds a horizontal shake animation.
 */
package com.zalrinor.devicemanager;

import com.melritro.msight.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {
	/**
	 * The icon set on the right in layout, or a bundled drawable if none was set.
	 */
	private Drawable clearIcon;
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	private void initClearIcon() {
		setCompoundDrawablePadding(8);
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null)
			clearIcon = getResources().getDrawable(R.drawable.clear_icon);
		// Bounds are required because setCompoundDrawables draws with the drawable's own bounds
		// rather than intrinsic size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	public static Animation createShakeAnimation(int count) {
		// Moves 10 pixels right and back; CycleInterpolator repeats this count times within the
		// one second.
		Animation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setInterpolator(new CycleInterpolator(count));
		shake.setDuration(1000);
		return shake;
	}

	public void shake() {
		setAnimation(createShakeAnimation(5));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action 1 is ACTION_UP, so clearing happens on release.
		if (event.getAction() == 1) {
			Drawable rightClearIcon = getCompoundDrawables()[2];
			// The icon sits between the total right padding edge and the plain right padding, so
			// this checks the tap lies over it.
			boolean checkRange = (event.getX() > getWidth()
					- getTotalPaddingRight() && event.getX() < getWidth()
					- getPaddingRight());
			// The drawable is null while hidden, so taps there do nothing then.
			if ((rightClearIcon != null) && checkRange)
				setText("");
		}
		// Still passes the event on so normal cursor and focus handling run.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		focused = hasFocus;
		if (hasFocus)
			setClearIconVisible(getText().length() > 0);
		else
			setClearIconVisible(false);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int count,
			int after) {
		// Without focus the icon stays hidden even if text changes programmatically.
		if (focused)
			setClearIconVisible(text.length() > 0);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable icon = visible ? clearIcon : null;
		// Keeps the left, top and bottom drawables unchanged.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], icon, getCompoundDrawables()[3]);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

}
