package com.dorlavo.momark.view.view;

import static com.dorlavo.momark.AdServers.data;
import static com.dorlavo.momark.AdServers.start;
import static com.dorlavo.momark.AdServers.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;
import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.util.MarqueeTextView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

	static final String TEXT = "{'action':0,'display':0,'texts':['T1','S1'],'text':'t','body':'b',"
			+ "'logo':'files/text_logo.png','image':'files/text_bg.png','url':'https://example.org/'}";
	static final String IMAGE = "{'action':3,'display':1,'image':'files/image_ad.png','url':'5550100'}";
	static final String BANNER = "{'action':3,'display':1,'banner':true,'image':'files/banner_ad.png','url':'5550101','sms':'J'}";

	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final ActivityManager manager = activity.getSystemService(ActivityManager.class);
	final List<AdServerStub> stubs = new ArrayList<>();
	AdServerStub stub;
	AdView view;

	void showBanner(String data) throws Exception {
		serve(data);
		view = new AdView(activity, null);
	}

	/** Puts the host activity in front; wakes a monitor asleep from an earlier test. */
	void inFront() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf(manager).setTasks(Collections.singletonList(task));
		AdView.monitorThread.interrupt();
	}

	/** Serves data from now on; the old servers live on, so no pass fails in between. */
	void serve(String data) throws Exception {
		stub = start(data);
		stubs.add(stub);
	}

	View shown() {
		return view.adLayout.getChildAt(0);
	}

	@After
	public void tearDown() {
		shadowOf(manager).setTasks(Collections.emptyList());
		stubs.forEach(AdServerStub::stop);
	}

	@Test
	public void reportsDeviceShowsFetchedTextAdThenEachNextKind() throws Exception {
		Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
		showBanner(data(TEXT));
		assertTrue(shown() instanceof DefaultImageView);
		AdServerStub first = stub;
		until(() -> shown() instanceof AdvertiseLayoutView && !first.received("show").isEmpty()
				&& String.join("", first.received("ckup")).contains("aid-1"));
		assertTrue(((AdvertiseLayoutView) shown()).adData == AdView.collectorHub);
		assertEquals(Build.MODEL, new JSONObject(stub.received("init").get(0)).getJSONObject("data").getString("xh"));
		AdvertiseLayoutView text = (AdvertiseLayoutView) shown();
		assertEquals(40, ((BitmapDrawable) text.getChildAt(0).getBackground()).getBitmap().getWidth());
		assertEquals("T1", ((MarqueeTextView) text.getChildAt(1)).getText().toString());
		assertEquals("S1", ((TextView) text.getChildAt(2)).getText().toString());
		assertFalse(shadowOf(view.adLayout).getAnimations().isEmpty());

		serve(data(IMAGE));
		inFront();
		until(() -> shown() instanceof AdvertiseImageView);
		serve(data(BANNER));
		until(() -> shown() instanceof AdvertiseView);
		assertNotNull(((AdBannerView) ((AdvertiseView) shown()).getChildAt(0)).getDrawable());
	}

	@Test
	public void aNewHostActivityLetsTheOldOneGo() throws Exception {
		ActivityController<Activity> old = Robolectric.buildActivity(Activity.class).setup();
		WeakReference<Activity> gone = new WeakReference<>(old.get());
		serve(data(IMAGE));
		view = new AdView(old.get(), null);
		until(() -> shown() instanceof AdvertiseImageView);
		old.pause().stop().destroy();
		old = null;
		view = new AdView(activity, null);
		until(() -> shown() instanceof AdvertiseImageView);
		until(() -> {
			System.gc();
			return gone.get() == null;
		});
	}

	@Test
	public void emptyAnswerClearsSlotAndFailedPassWakesAtOnce() throws Exception {
		showBanner(data());
		inFront();
		until(() -> view.adLayout.getChildCount() == 0);

		stub.stop();
		CollectorHub[] failed = new CollectorHub[1];
		long begin = System.currentTimeMillis();
		Thread pass = new Thread(() -> failed[0] = view.sendCommand());
		pass.start();
		until(() -> !pass.isAlive());
		assertTrue(System.currentTimeMillis() - begin < 5000);
		assertEquals(30, failed[0].appData.getInterval());
	}
}
