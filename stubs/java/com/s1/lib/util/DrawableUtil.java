/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: state drawables for
 * buttons.
 */
package com.s1.lib.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableUtil {
	public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
		return createSelector(normal, pressed, normal);
	}

	public static StateListDrawable createSelector(Drawable normal, Drawable pressed, Drawable disabled) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		selector.addState(new int[] {}, normal);
		return selector;
	}
}
