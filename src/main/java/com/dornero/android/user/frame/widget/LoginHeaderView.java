/*
 * Builds a header bar with a back icon on the left, a centered title, and a button on the right,
 * over a background image, all laid out in buildLayout during construction. Drawables and strings
 * are fetched by file name from a ResourceResolver, which asks the ResourceLoader if one was given
 * and otherwise the UserPlugin. Sizes are taken relative to a design density of 1.5, so artwork is
 * shrunk on lower-density screens. The public static settings are read while a header is built,
 * and the setters change the views of an existing header.
 */
package com.dornero.android.user.frame.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.ResourceLoader;
import com.s1.lib.util.DrawableUtil;
import com.dornero.android.user.frame.UserPlugin;

public final class LoginHeaderView extends RelativeLayout {
	public static final int viewId = 10010;
	/**
	 * The density the artwork was drawn for; scaleForDensity and the height formula in buildLayout
	 * both divide by it.
	 */
	public static final float designDensity = 1.5f;
	public static String topBackgroundName = "dgc_bg_top.png";
	/**
	 * Text sizes use setTextSize's default unit, scaled pixels; the margins and paddings below are
	 * in dp and are converted with the screen density.
	 */
	public static int buttonTextSize = 15;
	public static int titleTextSize = 20;
	public static String buttonTextColor = "#FFFFFF";
	public static int buttonRightMargin = 8;
	public static int backMarginLeft = 10;
	public static int reservedSize = 15;
	public static int buttonPaddingVertical = 5;
	public static int buttonPaddingHorizontal = 8;
	public static String titleText = "";
	public static String buttonText = "";

	/**
	 * Both flags are still false when buildLayout runs inside a constructor, so the back icon and
	 * button start visible.
	 */
	private boolean backHidden = false;
	private boolean buttonHidden = false;
	private Context context = null;
	private ImageView backView;
	ResourceResolver resolver = new ResourceResolver();

	private TextView titleView;
	private Button loginButton;
	protected float density;

	final class ResourceResolver {
		ResourceLoader resourceSource;
		UserPlugin fallbackPlugin;

		/**
		 * With neither source set, the call on fallbackPlugin throws NullPointerException; each
		 * constructor fills in one source.
		 */
		public final String getString(String name) {
			return resourceSource != null ? resourceSource.getString(name) : fallbackPlugin.getString(name);
		}

		public final Drawable getDrawable(String name) {
			return resourceSource != null ? resourceSource.getDrawable(name) : fallbackPlugin.getDrawable(name);
		}
	}

	private LoginHeaderView(Context context, ResourceLoader loader) {
		super(context);
		// Cached for the density branches in buildLayout and for scaleForDensity; the dp
		// conversions re-read the same value from the context.
		density = context.getResources().getDisplayMetrics().density;
		this.context = context;
		resolver.resourceSource = loader;
		buildLayout(context, resolver);
	}

	public LoginHeaderView(Context context, UserPlugin plugin) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		this.context = context;
		resolver.fallbackPlugin = plugin;
		buildLayout(context, resolver);
	}

	private RelativeLayout buildLayout(Context context, ResourceResolver resolver) {
		RelativeLayout.LayoutParams layoutParams;
		Drawable drawable;
		setId(viewId);
		// The background is scaled, but the height below uses the unscaled intrinsic height.
		// Example: 120px at density 2.0 gives 120 / 1.5 * 2 + 0.5, so 160px; at 1.0 it gives 80px.
		drawable = resolver.getDrawable(topBackgroundName);
		setBackgroundDrawable(scaleForDensity(drawable));
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				(int) ((drawable.getIntrinsicHeight() / designDensity * this.context
						.getResources().getDisplayMetrics().density + 0.5)));
		setLayoutParams(layoutParams);

		backView = new ImageView(context);
		if (backHidden) {
			backView.setVisibility(View.GONE);
		} else {
			backView.setVisibility(View.VISIBLE);
		}
		Drawable normalImage;
		Drawable actionImage;
		// set background for button
		normalImage = resolver.getDrawable("dgc_back.png");
		actionImage = resolver.getDrawable("dgc_back_action.png");
		// Below density 2 each back image is sized at half its intrinsic size times density, so a
		// 60px image at density 1.5 becomes 30 * 1.5 = 45px.
		if (density < 2.0f) {
			float normalWidth = normalImage.getIntrinsicWidth() / 2.0f;
			float normalHeight = normalImage.getIntrinsicHeight() / 2.0f;
			float actionWidth = actionImage.getIntrinsicWidth() / 2f;
			float actionHeight = actionImage.getIntrinsicHeight() / 2f;
			backView.setBackgroundDrawable(DrawableUtil.createSelector(resizeDrawable(normalImage, normalWidth
					* density, normalHeight * density), resizeDrawable(actionImage, actionWidth * density, actionHeight
					* density)));
		} else {
			// At 2.0 and above, scaleForDensity returns its input unchanged because it only
			// shrinks below 1.5, so the images keep their own size.
			backView.setBackgroundDrawable(DrawableUtil.createSelector(scaleForDensity(normalImage),
					scaleForDensity(actionImage)));
		}
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 1.5 is 15.5,
		// giving 15px.
		layoutParams.setMargins((int) (backMarginLeft * this.context.getResources().getDisplayMetrics().density + 0.5f), 0, 0, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(backView, layoutParams);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(titleTextSize);
		// The title starts from the chat_title_login string rather than the static titleText;
		// setTitleText replaces it.
		titleView.setText(resolver.getString("chat_title_login"));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(titleView, titleParams);

		loginButton = new Button(context);
		if (buttonHidden) {
			loginButton.setVisibility(View.GONE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
		}
		loginButton.setTextSize(buttonTextSize);
		loginButton.setTextColor(Color.parseColor(buttonTextColor));
		// buttonText is read once here, so later changes to it need setButtonText.
		loginButton.setText(buttonText);
		Drawable normalBg = resolver.getDrawable("dgc_button_blue.9.png");
		Drawable actionBg = resolver.getDrawable("dgc_button_blue_action.9.png");
		Drawable disableBg = resolver.getDrawable("dgc_button_blue_disable.9.png");
		loginButton.setBackgroundDrawable(DrawableUtil.createSelector(normalBg, actionBg,
				disableBg));
		loginButton.setGravity(Gravity.CENTER);
		// Below 1.5 the button gets horizontal padding only: 8px each side at density 1.0. At 2.0
		// it gets 16px at the sides and 10px at top and bottom.
		if (density < 1.5f) {
			loginButton.setPadding(
					(int) (buttonPaddingHorizontal * this.context.getResources().getDisplayMetrics().density + .5f),
					0,
					(int) (buttonPaddingHorizontal * this.context.getResources().getDisplayMetrics().density + .5f), 0);
		} else {
			loginButton.setPadding(
					(int) (buttonPaddingHorizontal * this.context.getResources().getDisplayMetrics().density + .5f),
					(int) (buttonPaddingVertical * this.context.getResources().getDisplayMetrics().density + .5f),
					(int) (buttonPaddingHorizontal * this.context.getResources().getDisplayMetrics().density + .5f),
					(int) (buttonPaddingVertical * this.context.getResources().getDisplayMetrics().density + .5f));
		}
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, (int) (buttonRightMargin * this.context.getResources().getDisplayMetrics().density + 0.5f), 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(loginButton, layoutParams);

		return this;
	}

	public void setBackClickListener(View.OnClickListener listener) {
		// A null listener is ignored, so passing null does not clear one already set;
		// setButtonClickListener behaves the same way.
		if (listener != null) {
			backView.setOnClickListener(listener);
		}
	}

	public void setButtonClickListener(View.OnClickListener listener) {
		if (listener != null) {
			loginButton.setOnClickListener(listener);
		}
	}

	public void setBackHidden(boolean hidden) {
		backHidden = hidden;
		if (hidden) {
			backView.setVisibility(View.GONE);
		} else {
			backView.setVisibility(View.VISIBLE);
		}
	}

	public void setButtonHidden(boolean hidden) {
		buttonHidden = hidden;
		if (hidden) {
			loginButton.setVisibility(View.GONE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
		}
	}

	private static void setCenterViewHidden() {
	}

	public void setButtonText(String text) {
		loginButton.setText(text);
	}

	public void setTitleText(String text) {
		this.titleView.setText(text);
	}

	private ImageView getBackView() {
		return backView;
	}

	private void setBackView(ImageView backView) {
		this.backView = backView;
	}

	private Button getLoginButton() {
		return loginButton;
	}

	private void setLoginButton(Button loginButton) {
		this.loginButton = loginButton;
	}

	/**
	 * Uses the same +0.5 rounding as buildLayout's dp conversions: 8dp at density 2.0 is 16.5,
	 * truncated to 16.
	 */
	private int dpToPx(float dp) {
		float f = (dp * this.context.getResources().getDisplayMetrics().density + 0.5f);
		return (int) f;
	}

	/**
	 * Converts a size drawn at density 1.5 to this screen: 90 at density 3.0 gives 180.
	 */
	private int designPxToPx(float screenPixel) {
		return (int) (screenPixel / designDensity * this.context.getResources().getDisplayMetrics().density + 0.5);
	}

	/**
	 * Needs a BitmapDrawable, since the cast below throws ClassCastException for other drawable
	 * types; at or above 1.5 the input is returned as is.
	 */
	private Drawable scaleForDensity(Drawable srcDrawable) {
		float width;
		float height;
		float scaleWidth;
		float scaleHeight;
		Bitmap bitmap;
		Matrix matrix;
		Drawable newDrawable;
		newDrawable = srcDrawable;
		// only shrink on screens below the design density
		if (density < LoginHeaderView.designDensity) {
			width = srcDrawable.getIntrinsicWidth();
			height = srcDrawable.getIntrinsicHeight();
			// The factor is density / 1.5, as for the header height. At density 1.0 a 90px image
			// becomes 60px, and at 0.75 it becomes 45px.
			scaleWidth = width * density / LoginHeaderView.designDensity;
			scaleHeight = height * density / LoginHeaderView.designDensity;

			matrix = new Matrix();
			matrix.postScale(scaleWidth / width, scaleHeight / height);
			bitmap = ((BitmapDrawable) srcDrawable).getBitmap();
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
			newDrawable = new BitmapDrawable(getResources(), bitmap);
		}
		return newDrawable;
	}

	/**
	 * Scales a BitmapDrawable's bitmap to the given pixel size through a matrix with filtering on,
	 * and wraps the result in a new drawable using this view's resources.
	 */
	private Drawable resizeDrawable(Drawable d, float width, float height) {
		float widthScale = width / d.getIntrinsicWidth();
		float heightScale = height / d.getIntrinsicHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(widthScale, heightScale);
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight(), matrix, true);
		d = new BitmapDrawable(getResources(), bitmap);
		return d;
	}
}
