/*
 * Holds everything the ad server's answers have set, in four plain holders. ReportLog writes their
 * package-private fields, and the SDK's views and report builders read them through final getters.
 * One shared instance is created lazily, but any hub can be constructed, and ReportLog fills
 * whichever hub it is given. The defaults (interval 30, status -1, display type -1) hold until an
 * answer carries the matching key.
 */
package com.dorlavo.momark.device;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorlavo.momark.view.view.AdBannerView;

import java.util.List;

/**
 * What the ad server has told the SDK: the app's registration (appData), the ad's settings
 * (deviceData), its views and content (adViewData) and its delivery state (networkData).
 * ReportLog fills a hub from an answer.
 */
public final class CollectorHub {

	/**
	 * Created on the first getInstance call and never reset.
	 */
	private static CollectorHub instance;

	/**
	 * Each holder is final and created once per hub, so references to it stay valid while fill
	 * overwrites its fields.
	 */
	public final AppData appData = new AppData();
	public final DeviceData deviceData = new DeviceData();
	public final AdViewData adViewData = new AdViewData();
	public final NetworkData networkData = new NetworkData();

	/** The shared hub that the register and first fetch answers fill. */
	public static synchronized CollectorHub getInstance() {
		// Synchronized, so two first callers can't each create a hub.
		if (instance == null) {
			instance = new CollectorHub();
		}
		return instance;
	}

	/** The app's registration: "interval", "adid" and "status" of an answer. */
	public static final class AppData {
		/** Seconds to the next foreground pass. */
		int interval = 30;
		/**
		 * Null until an answer carries "adid"; the report builders then leave the key out.
		 */
		String adId;
		/** 0 once the server has accepted the app; -1 until it answers. */
		int status = -1;

		public final int getInterval() { return interval; }
		public final String getAdId() { return adId; }
		public final int getStatus() { return status; }
	}

	/** The ad's settings, from the answer's "ad" object. */
	public static final class DeviceData {
		/** Click action: 0 web, 1 download, 2 list, 3 dial or SMS ("action"). */
		int adType;
		/** View kind: 0 text layout, 1 image ("display"). */
		int displayType = -1;
		/** Title and subtitle ("texts"). */
		List texts;
		/** "banner": the image is shown in an AdBannerView. */
		boolean bannerView;
		/** "image". */
		String imageUrl;
		/** "download". */
		boolean downloadType;
		int stage;
		/** Web address, phone number or file address ("url"). */
		String url;
		/** SMS body, "" to dial ("sms"). */
		String text = "";
		/** "delay": clicks are reported only when it is 0. */
		int delay;

		public final int getAdType() { return adType; }
		public final int getDisplayType() { return displayType; }
		public final List getTexts() { return texts; }
		public final boolean hasBannerView() { return bannerView; }
		public final String getImageUrl() { return imageUrl; }
		public final boolean isDownloadType() { return downloadType; }
		public final void setStage(int stage) { this.stage = stage; }
		public final String getUrl() { return url; }
		public final String getText() { return text; }
		public final int getDelay() { return delay; }
	}

	/**
	 * The ad's views and content. An entry of the circle list is an AdViewData too, with its text,
	 * body, link and image bitmap.
	 */
	public static final class AdViewData {
		/**
		 * The logo, background and banner views are created fresh each time fill reads an "ad";
		 * for list entries they stay null.
		 */
		ImageView logoView;
		Bitmap logoBitmap;
		ImageView backgroundView;
		/**
		 * Also set into bannerView. Null when the image address is missing or the image failed to
		 * load.
		 */
		Bitmap imageBitmap;
		AdBannerView bannerView;
		/**
		 * Each string is null when the answer lacks its key.
		 */
		String text;
		String body;
		/** The file to download ("link"). */
		String link;
		/** "list": AdViewData entries. */
		List circleList;

		public final ImageView getLogoView() { return logoView; }
		public final Bitmap getLogoBitmap() { return logoBitmap; }
		public final ImageView getBackgroundView() { return backgroundView; }
		public final Bitmap getImageBitmap() { return imageBitmap; }
		public final AdBannerView getBannerView() { return bannerView; }
		public final String getText() { return text; }
		public final String getBody() { return body; }
		public final String getLink() { return link; }
		public final List getCircleList() { return circleList; }
	}

	/** Delivery state of the ad: 1 once shown. */
	public static final class NetworkData {
		/**
		 * Stays 0 until setStatus is called; fill never writes it.
		 */
		int status;

		public final void setStatus(int status) { this.status = status; }
	}
}
