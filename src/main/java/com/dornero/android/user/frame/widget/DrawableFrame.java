/*
 * A clickable FrameLayout that paints one drawable as its background and shows a second one
 * centered in a wrap-content ImageView.
 */
package com.dornero.android.user.frame.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class DrawableFrame extends FrameLayout {
	private ImageView placeholderView;
	private Drawable backgroundDrawable;
	private Drawable imageDrawable;
	private ImageView imageView;

	private DrawableFrame(Context context
					, Drawable background
					, Drawable content
					) {
		super(context);
		// 给FrameLayout设置点击事件，这样可以将事件拦截而防止事件处理穿透
		setClickable(true);

		setBackgroundDrawable(background);
		// 给FrameLayout设置点击事件，这样可以将事件拦截而防止事件处理穿透
		setClickable(true);
		backgroundDrawable = background;
		imageDrawable = content;

		// The content drawable is the ImageView's background, so its intrinsic size sizes the
		// view; FIT_XY applies only to an image source, which is not set here.
		LayoutParams imageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		imageLayoutParams.gravity = Gravity.CENTER;
		imageView = new ImageView(context);
		imageView.setBackgroundDrawable(content);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView, imageLayoutParams);
	}
}
