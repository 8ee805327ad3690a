package com.dornero.android.user.frame.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.widget.Button;

import com.s1.lib.util.DrawableUtil;
import com.dornero.android.user.frame.UserPlugin;

/**
 * Builds the login views from the plug-in's drawables and strings, sized for the context's
 * density.
 */
public final class UiTool {
	private final Context context;
	private final UserPlugin plugin;

	public UiTool(Context context, UserPlugin plugin) {
		this.context = context;
		this.plugin = plugin;
	}

	/**
	 * Artwork is drawn for density 1.5 (see LoginHeaderView.designDensity). A 30px icon becomes
	 * 30 / 1.5 * 2.0 = 40px at density 2.0. Needs a BitmapDrawable.
	 */
	public static Drawable scaleDrawable(Context context, Drawable d) {
		float scale = context.getResources().getDisplayMetrics().density / LoginHeaderView.designDensity;
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale + 0.5f),
				(int) (bitmap.getHeight() * scale + 0.5f), true);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * dp to pixels, rounded: 10 at density 1.5 gives 15.
	 */
	public int dip(float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A blue button with white text, darker while pressed and grey when disabled.
	 */
	public Button createButton(String textKey) {
		Button button = new Button(context);
		button.setText(plugin.getString(textKey));
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(DrawableUtil.createSelector(plugin.getDrawable("dgc_button_blue.9.png"),
				plugin.getDrawable("dgc_button_blue_action.9.png"),
				plugin.getDrawable("dgc_button_blue_disable.9.png")));
		return button;
	}

	/**
	 * A one-line field with the clear icons; a password field hides its text.
	 */
	public ClearableEditText createEditText(String hintKey, boolean password) {
		ClearableEditText edit = new ClearableEditText(context);
		edit.setHint(plugin.getString(hintKey));
		edit.setSingleLine(true);
		if (password) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		edit.setIcons(plugin.getDrawable("dgc_clear.png"), plugin.getDrawable("dgc_clear_action.png"));
		return edit;
	}
}
