package com.dorlavo.momark.view;

import static com.dorlavo.momark.AdServers.data;
import static com.dorlavo.momark.AdServers.start;
import static com.dorlavo.momark.AdServers.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.device.ReportLog;
import com.dorlavo.momark.util.Constants;
import com.dorlavo.momark.view.indicator.AdPagerView;
import com.dorlavo.momark.view.indicator.DotIndicatorView;
import com.dorlavo.momark.view.view.AdView;
import com.dorlavo.momark.view.view.CampaignBlockView;
import com.dorlavo.momark.view.view.FrameOverlayView;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A click on the shown banner, through to the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

	private AdServerStub server;
	private Activity host;
	private AdLayout banner;

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * A hub filled from a server that serves only ad: AdViews of earlier tests may still ask the
	 * current server for ads.
	 */
	private CollectorHub hub(String ad) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = start(data(ad));
		CollectorHub hub = new CollectorHub();
		ReportLog.send(RuntimeEnvironment.getApplication(), Constants.typeMessage, "{}", hub, null);
		return hub;
	}

	/** Shows ad in a banner of a new activity. */
	private CollectorHub show(String ad) throws Exception {
		CollectorHub hub = hub(ad);
		host = Robolectric.buildActivity(Activity.class).setup().get();
		banner = new AdLayout(host, new AdView(host, null));
		host.setContentView(banner);
		banner.display(hub, new CollectorHub());
		return hub;
	}

	private void click() {
		find(banner, FrameOverlayView.class).performClick();
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The TextView under view that shows text, or null. */
	private static TextView shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = shows(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void webAdOpensItsPageOnlyOnlineAndReportsTheClick() throws Exception {
		show("{'action':0,'display':1,'url':'http://example.org/p'}");
		ConnectivityManager manager = host.getSystemService(ConnectivityManager.class);
		NetworkInfo online = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		click();
		assertNull(started());

		shadowOf(manager).setActiveNetworkInfo(online);
		click();
		WebView web = find(root(Robolectric.buildActivity(AdActivity.class, started()).setup().get()), WebView.class);
		assertEquals("http://example.org/p", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/q"));
		until(() -> server.received(Constants.typeClick).size() == 1);
	}

	@Test
	public void dialAdOpensTheDialerAndSmsAdAnSmsWithItsText() throws Exception {
		CollectorHub dialAd = show("{'action':3,'display':0,'texts':['Call','us'],'url':'5550100','sms':''}");
		click();
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100", dial.getDataString());

		banner.display(hub("{'action':3,'display':1,'url':'5550101','sms':'JOIN'}"), dialAd);
		click();
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5550101", sms.getDataString());
		assertEquals("JOIN", sms.getStringExtra("sms_body"));
	}

	@Test
	public void downloadAdTogglesItsPanelWhoseDownloadFetchesTheLink() throws Exception {
		show("{'action':1,'display':1,'banner':true,'text':'Puzzle Box','link':'files/demo-download.bin'}");
		click();
		assertNotNull(shows(find(banner, CampaignBlockView.class), "Puzzle Box"));
		click();
		assertNull(find(banner, CampaignBlockView.class));

		click();
		shows(banner, "Download").performClick();
		assertNull(find(banner, CampaignBlockView.class));
		// The panel told the ad view it closed, so the next click opens it again.
		click();
		assertNotNull(find(banner, CampaignBlockView.class));

		AdActivity screen = Robolectric.buildActivity(AdActivity.class, started()).setup().get();
		File file = new File(screen.getFilesDir(), "demo-download.bin");
		until(() -> shows(root(screen), "Done: " + file.getPath()) != null);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/adserver/files/demo-download.bin")),
				Files.readAllBytes(file.toPath()));
		assertEquals(100, find(root(screen), ProgressBar.class).getProgress());
		assertNull(shows(root(screen), "Back"));
	}

	/** Drags the pager dx px to the left, ms apart per event, and lets it settle. */
	private static void drag(View pager, int dx, long ms) {
		long t = SystemClock.uptimeMillis();
		int[][] events = { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 380 },
				{ MotionEvent.ACTION_MOVE, 380 - dx }, { MotionEvent.ACTION_UP, 380 - dx } };
		for (int i = 0; i < events.length; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * ms, events[i][0], events[i][1], 10, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// What the next frame's draw does; Robolectric draws none.
		pager.computeScroll();
	}

	/** The colour at the centre of dot i: padding 15, radius 8, pitch 24. */
	private static int dot(View dots, int i) {
		Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
		dots.draw(new Canvas(bitmap));
		return bitmap.getPixel(23 + 24 * i, 23);
	}

	@Test
	public void listAdPagesEntriesUnderAFollowingDotAndATapDownloadsTheEntry() throws Exception {
		show("{'action':2,'display':1,'list':[{'text':'A','link':'a.apk'},{'text':'B','link':'b.apk'},{'text':'C'}]}");
		click();
		AdActivity list = Robolectric.buildActivity(AdActivity.class, started()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AdPagerView pager = find(root(list), AdPagerView.class);
		ViewGroup pages = (ViewGroup) pager.getChildAt(0);
		assertEquals(3, pager.getCount());
		for (int i = 0; i < 3; i++) {
			assertNotNull(shows(pages.getChildAt(i), "ABC".substring(i, i + 1)));
			assertEquals(pager.getWidth(), pages.getChildAt(i).getWidth());
		}

		drag(pager, 50, 1000);
		assertEquals(0, pager.getScrollX());
		drag(pager, 50, 10);
		assertEquals(pager.getWidth(), pager.getScrollX());
		DotIndicatorView dots = find(root(list), DotIndicatorView.class);
		assertEquals(0xFFFFFFFF, dot(dots, 1));
		assertNotEquals(0xFFFFFFFF, dot(dots, 0));

		pages.getChildAt(1).performClick();
		assertTrue(list.isFinishing());
		assertEquals(server.url() + "/b.apk", started().getStringExtra("urlDown"));
	}

	@Test
	public void downloadScreenShowsAnErrorAnswerAndGoesBack() throws Exception {
		server = start(data());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
				.putExtra("myActivity", "DownActivity").putExtra("isDowFile", "false")
				.putExtra("isBack", true).putExtra("urlDown", server.url() + "/none.apk");
		AdActivity screen = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		until(() -> shows(root(screen), "Failed: HTTP 404") != null);
		assertFalse(new File(screen.getFilesDir(), "none.apk").exists());
		shows(root(screen), "Back").performClick();
		assertTrue(screen.isFinishing());
	}
}
