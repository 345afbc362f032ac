/*
 * Hosts one ad at a time: display swaps in a content view chosen by the ad's display type, lays a
 * clickable frame overlay over it, starts a background stats report and plays a random entry
 * animation. layoutViews shows a default image under the frame before any ad is displayed. Taps
 * land on the overlay, and onClick forwards them to the current content. The report task reads
 * this layout's context and pendingReports, so those two fields are package-visible.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.device.LogBatch;
import com.dorlavo.momark.util.DisplayUtil;
import com.dorlavo.momark.util.LocationHelper;
import com.dorlavo.momark.util.MarqueeTextView;
import com.dorlavo.momark.view.view.AdBannerView;
import com.dorlavo.momark.view.view.AdView;
import com.dorlavo.momark.view.view.AdvertiseBaseView;
import com.dorlavo.momark.view.view.AdvertiseImageView;
import com.dorlavo.momark.view.view.AdvertiseLayoutView;
import com.dorlavo.momark.view.view.AdvertiseView;
import com.dorlavo.momark.view.view.DefaultImageView;
import com.dorlavo.momark.view.view.FrameOverlayView;

public final class AdLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * One overlay lives as long as the layout; layoutViews and display detach and re-add it rather
	 * than making a new one.
	 */
	private FrameOverlayView frameOverlay;
	private AdvertiseBaseView content;


	/**
	 * Static, so every AdLayout shares it; it starts at 0, outside the range 1 to 5 that display
	 * draws, so the first draw is never rejected.
	 */
	private static int lastAnimationIndex;
	private LayoutParams frameParams;

	private Drawable logoDrawable;
	LogBatch pendingReports = new LogBatch();
	Context context;
	private AdView adView;

	public AdLayout(Context context, AdView adView) {
		super(context);
		this.context = context;

		this.adView = adView;
		this.logoDrawable = new BitmapDrawable(
				LocationHelper.loadAssetBitmap(context, "momark_dorlavo.png"));

		frameParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		frameParams.alignWithParent = true;

		frameOverlay = new FrameOverlayView(context);
		frameOverlay.setBackgroundDrawable(logoDrawable);
		frameOverlay.setOnClickListener(this);
	}

	/**
	 * Each call starts a new thread for the same SendCommandTask, so reports from back-to-back
	 * display calls can run at the same time.
	 */
	private void startReport() {
		final Thread thread = new Thread(reportTask);
		thread.start();
	}

	private Runnable reportTask = new SendCommandTask(this);

	public final void layoutViews() {
		content = new DefaultImageView(context);
		content.bindContent();

		if (content.getParent() != null) {
			((RelativeLayout) content.getParent()).removeView(content);
		}

		this.addView(content, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		// addView on a view that already has a parent throws, so the reused overlay is detached
		// first.
		if (frameOverlay.getParent() != null) {
			((RelativeLayout) frameOverlay.getParent()).removeView(frameOverlay);
		}

		// Replaces the logo background set in the constructor with the frame image.
		frameOverlay.setBackgroundDrawable(new BitmapDrawable(
				LocationHelper.loadAssetBitmap(context, "momark_frame.png")));

		this.addView(frameOverlay, frameParams);
	}

	public final void display(CollectorHub adData, CollectorHub oldAdData) {

		adData.networkData.setStatus(1);
		oldAdData.networkData.setStatus(1);
		// Clears this layout, then empties the old content, so nothing from the previous ad stays
		// attached.
		this.removeAllViews();

		if (content != null) {
			content.removeAllViews();
		}

		// Type 0 builds a row of title, subtitle, icon and arrow; type 1 uses the banner view when
		// present, else a single image. Any other type keeps the old content object, emptied
		// above, and starts no report.
		switch (adData.deviceData.getDisplayType()) {
		case 0:

			MarqueeTextView lblTitle = new MarqueeTextView(context);
			lblTitle.setTextColor(Color.WHITE);
			// The text list needs at least two entries: index 0 is the scrolling title, index 1
			// the subtitle.
			lblTitle.setText((CharSequence) adData.deviceData.getTexts().get(0));
			lblTitle.setSingleLine(true);
			lblTitle.getPaint().setFakeBoldText(true);
			lblTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			lblTitle.setMarqueeRepeatLimit(1000);
			TextView lblSubTitle = new TextView(context);
			lblSubTitle.setText((CharSequence) adData.deviceData.getTexts().get(1));

			ImageView adLogo = adData.adViewData.getLogoView();
			adLogo.setImageBitmap(adData.adViewData.getLogoBitmap());

			ImageView btnDownload = new ImageView(context);
			Drawable drawable = adLogo.getDrawable();
			btnDownload.setBackgroundDrawable(drawable);

			ImageView ivArrow = new ImageView(context);
			ivArrow.setBackgroundDrawable(new BitmapDrawable(LocationHelper
					.loadAssetBitmap(context, "momark_right.png")));

			AdButtonLayout adButtonLayout = new AdButtonLayout(context);

			content = new AdvertiseLayoutView(this.context, adData);
			content.bindContent(btnDownload, lblTitle, lblSubTitle, ivArrow,
					adButtonLayout);

			ImageView layoutViewBackground = adData.adViewData.getBackgroundView();
			layoutViewBackground.setImageBitmap(adData.adViewData.getImageBitmap());

			content.setBackgroundDrawable(layoutViewBackground.getDrawable());

			content.onDownloadDismissed(false);
			
			startReport();
			break;
		case 1:
			if (adData.deviceData.hasBannerView()) {
				AdBannerView bannerView = adData.adViewData.getBannerView();
				content = new AdvertiseView(context, adData);
				content.bindContent(bannerView);

				content.onDownloadDismissed(false);
				
				startReport();
			} else {
				ImageView imageSource = new ImageView(context);
				imageSource.setImageBitmap(adData.adViewData.getImageBitmap());
				ImageView adImageView = new ImageView(context);
				adImageView.setBackgroundDrawable(imageSource.getDrawable());

				content = new AdvertiseImageView(context, adData);
				content.bindContent(adImageView);

				content.onDownloadDismissed(false);
				
				startReport();
			}
			break;
		}
		 

		if (content.getParent() != null) {
			((RelativeLayout) content.getParent()).removeView(content);
		}

		// Content fills the width and is 1 dp shorter than adView's ad height, unlike the overlay,
		// which fills this layout.
		addView(content, new LayoutParams(LayoutParams.FILL_PARENT,
				adView.getAdHeight() - DisplayUtil.dip2px(context, 1)));

		if (frameOverlay.getParent() != null) {
			((RelativeLayout) frameOverlay.getParent())
					.removeView(frameOverlay);
		}
		// Added after the content so it draws on top and receives taps first.
		this.addView(frameOverlay, frameParams);

		// pick an entry animation different from the previous one
		double d = Math.random();
		// Math.random is below 1, so d * 5 is below 5 and the index is 1 to 5; for d = 0.73, 3.65
		// truncates to 3 and the index is 4.
		int animationIndex = (int) (d * 5) + 1;

		// Draws again until the index differs from the previous display's, so two ads in a row
		// never enter the same way.
		while (lastAnimationIndex == animationIndex) {
			d = Math.random();
			animationIndex = (int) (d * 5) + 1;
		}
		lastAnimationIndex = animationIndex;
		switch (animationIndex) {
		case 0:
		case 1:
			// Grows from zero size about the center over 500 ms; setFillAfter keeps the full-size
			// end state.
			ScaleAnimation animation = new ScaleAnimation(0, 1.0f, 0, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			this.startAnimation(animation);
			break;
		case 2:
			// Starts one full width to the left and slides right into place.
			TranslateAnimation translateAnimationLtR = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);
			translateAnimationLtR.setDuration(500);
			this.startAnimation(translateAnimationLtR);
			break;
		case 3:

			// Starts one full width to the right and slides left.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);
			translateAnimation.setDuration(500);
			this.startAnimation(translateAnimation);
			break;
		case 4:

			// Starts one full height below and slides up.
			TranslateAnimation translateAnimationUtD = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0f);
			translateAnimationUtD.setDuration(500);
			this.startAnimation(translateAnimationUtD);
			break;
		case 5:
			// Starts one full height above and slides down.
			TranslateAnimation translateAnimationDtU = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f);
			translateAnimationDtU.setDuration(500);
			this.startAnimation(translateAnimationDtU);
			break;
		default:
			ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);
			scaleAnimation.setFillAfter(true);
			this.startAnimation(scaleAnimation);
			break;
		}
	}
 

	@Override
	public final void onClick(View view) {
		// Forwards the tap by content's runtime type; content of any other type, or null, gets
		// nothing.
		if (content instanceof AdvertiseLayoutView) {
			AdvertiseLayoutView amb = (AdvertiseLayoutView) content;
			amb.onAdClick();
		}else if (content instanceof AdvertiseImageView) { 
			AdvertiseImageView ai = (AdvertiseImageView) content;
			ai.onAdClick();
		}else if (content instanceof AdvertiseView) { 
			AdvertiseView ai = (AdvertiseView) content;
			ai.onAdClick();
		}

	}
}
