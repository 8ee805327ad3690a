/*
 * An EditText that, once setIcons supplies icons, shows a clear icon at its right edge while it is
 * focused and holds text. A touch on that icon empties the text. onFocusChanged and onTextChanged
 * add or remove the icon, and onTouchEvent does the hit test. Until setIcons runs, every override
 * passes straight to EditText.
 */
package com.dornero.android.user.frame.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清空按钮的EditText控件
 */
public final class ClearableEditText extends EditText {

	private static final int touchPadding = 20;
	private StateListDrawable clearIconStates;
	private Drawable normalIcon;
	private Drawable pressedIcon;
	/**
	 * Field initializers run after super(context) but before the constructor body, so this holds
	 * the default hint color, not the #999999 set below.
	 */
	private int hintColor = getCurrentHintTextColor();

	/**
	 * The pressed state maps to the pressed icon; every other listed state maps to the same scaled
	 * normal icon.
	 */
	private void buildStateDrawable() {
		clearIconStates = new StateListDrawable();
		Drawable d = UiTool.scaleDrawable(getContext(), normalIcon);

		// A StateListDrawable uses the first listed state the view matches, so the pressed entry
		// comes first and EMPTY_STATE_SET, which matches any state, comes last.
		clearIconStates.addState(View.PRESSED_ENABLED_STATE_SET, pressedIcon);
		clearIconStates.addState(View.ENABLED_FOCUSED_STATE_SET, d);
		clearIconStates.addState(View.ENABLED_STATE_SET, d);
		clearIconStates.addState(View.FOCUSED_STATE_SET, d);
		clearIconStates.addState(View.EMPTY_STATE_SET, d);
	}

	public ClearableEditText(Context context) {
		super(context);
		setHintTextColor(Color.parseColor("#999999"));
		setTextColor(Color.parseColor("#000000"));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearIconStates == null) {
			return super.onTouchEvent(event);
		}
		if (!isFocused()) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			final int x = (int) event.getRawX();
			final int y = (int) event.getRawY();

			// Both sides of the test use screen coordinates. Example: right 500, padding 10 and an
			// icon 40 wide give an x range of 430 to 510.
			Rect rect = new Rect();
			getGlobalVisibleRect(rect);

			// These bounds come from the last time the icon was shown with intrinsic bounds;
			// before that they are empty, so only the slack remains.
			Rect bounds = clearIconStates.getBounds();

			// touch on the clear icon (with some slack) empties the text
			if (x >= (rect.right - getPaddingRight() - bounds.width() - touchPadding)
					&& x <= (rect.right - getPaddingRight() + touchPadding)
					&& y >= rect.top - touchPadding
					&& y <= rect.bottom + touchPadding - getPaddingBottom()) {

				setText("");
				// EditText still receives the event after clearing, so focus and cursor handling
				// proceed as for any touch.
				return super.onTouchEvent(event);
			}
		}
		return super.onTouchEvent(event);
	}

	public void setIcons(Drawable normalIcon, Drawable pressedIcon) {
		this.normalIcon = normalIcon;
		// normalIcon goes through UiTool.scaleDrawable later, in buildStateDrawable, which reads
		// both fields, so they are set first.
		this.pressedIcon = UiTool.scaleDrawable(getContext(), pressedIcon);
		buildStateDrawable();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (clearIconStates == null) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
			return;
		}
		if (!focused) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			if (!TextUtils.isEmpty(getText())) {
				setCompoundDrawablesWithIntrinsicBounds(null, null, clearIconStates, null);
			}
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

		if (clearIconStates == null) {
			super.onTextChanged(text, start, lengthBefore, lengthAfter);
			return;
		}
		if (TextUtils.isEmpty(text)) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			if (isFocused()) {
				setCompoundDrawablesWithIntrinsicBounds(null, null, clearIconStates, null);
			}
		}
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}
}
