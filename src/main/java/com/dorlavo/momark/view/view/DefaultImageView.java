package com.dorlavo.momark.view.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlavo.momark.util.LocationHelper;

/**
 * Fallback ad view that shows the bundled default image.
 */
public final class DefaultImageView extends AdvertiseBaseView
{

	private ImageView imageView;
	private RelativeLayout.LayoutParams layoutParams;
	private Context context;

	public DefaultImageView(Context context)
	{
		super(context);
		this.context = context;
		this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	}

	/**
	 * Ignores the views argument. The first call creates the ImageView, and each call shows it
	 * once, with momark_default.png from assets as its background, stretched to fill the view.
	 */
	@Override
	public final void bindContent(Object... views)
	{
		if (this.imageView == null)
			this.imageView = new ImageView(context);
		
		if(imageView.getParent() != null)
			((RelativeLayout) imageView.getParent()).removeView(imageView);
		
		BitmapDrawable d = new BitmapDrawable(LocationHelper.loadAssetBitmap(context, "momark_default.png"));
		this.imageView.setBackgroundDrawable(d);
		this.addView(imageView, layoutParams);
	}
}
