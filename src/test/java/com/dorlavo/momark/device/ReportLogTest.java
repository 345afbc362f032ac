package com.dorlavo.momark.device;

import static com.dorlavo.momark.AdServers.data;
import static com.dorlavo.momark.AdServers.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adserver.AdServerStub;
import android.content.Context;

import com.dorlavo.momark.util.Constants;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportLogTest {

	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void answerFillsHubAndAnswersWithoutAdKeepIt() throws Exception {
		AdServerStub stub = start(data("{'action':2,'display':0,'texts':['T1','S1'],'banner':true,'download':true,"
				+ "'image':'files/image_ad.png','logo':'files/text_logo.png','url':'5550100','sms':'J','delay':1,"
				+ "'text':'t','body':'b','link':'files/demo-download.bin','list':[{'text':'a','body':'x',"
				+ "'image':'files/list_1.png','link':'https://example.org/a'},{'image':'files/none.png'}]}"));
		try {
			CollectorHub hub = new CollectorHub();
			assertTrue(ReportLog.send(context, Constants.typeMessage, "{}", hub, null));
			assertEquals(0, hub.appData.getStatus());
			assertEquals(1, hub.appData.getInterval());
			assertEquals("slot", hub.appData.getAdId());
			CollectorHub.DeviceData ad = hub.deviceData;
			assertEquals(Arrays.asList(2, 0, true, true, "5550100", "J", 1, Arrays.asList("T1", "S1")),
					Arrays.asList(ad.getAdType(), ad.getDisplayType(), ad.hasBannerView(), ad.isDownloadType(),
							ad.getUrl(), ad.getText(), ad.getDelay(), ad.getTexts()));
			assertEquals(stub.url() + "/files/image_ad.png", ad.getImageUrl());
			CollectorHub.AdViewData view = hub.adViewData;
			assertEquals(Arrays.asList("t", "b", stub.url() + "/files/demo-download.bin"),
					Arrays.asList(view.getText(), view.getBody(), view.getLink()));
			assertEquals(40, view.getLogoBitmap().getWidth());
			assertEquals(320, view.getImageBitmap().getWidth());
			assertEquals(320, view.getBannerView().getDrawable().getIntrinsicWidth());
			assertTrue(view.getLogoView() != null && view.getBackgroundView() != null);
			CollectorHub.AdViewData first = (CollectorHub.AdViewData) view.getCircleList().get(0);
			assertEquals(Arrays.asList("a", "x", "https://example.org/a", 200),
					Arrays.asList(first.getText(), first.getBody(), first.getLink(), first.getImageBitmap().getWidth()));
			assertNull(((CollectorHub.AdViewData) view.getCircleList().get(1)).getImageBitmap());

			assertTrue(ReportLog.send(context, Constants.typeStats, "{}", hub, null));
			assertEquals(0, hub.deviceData.getDisplayType());
			assertEquals(2, view.getCircleList().size());
		} finally {
			stub.stop();
		}
	}

	@Test
	public void undeliveredReportIsKeptAcrossRestartAndResent() throws Exception {
		AdServerStub stub = start(data());
		stub.stop();
		LogBatch batch = new LogBatch();
		assertFalse(ReportLog.send(context, Constants.typeStats, "{\"n\":1}", null, batch));
		assertEquals(1, batch.getCount());

		LogBatch restarted = new LogBatch();
		restarted.load(context);
		assertEquals(1, restarted.getCount());
		stub = start(data());
		try {
			assertFalse(ReportLog.send(context, "nosuch", "{}", null, restarted));
			restarted.refresh();
			assertEquals(Collections.singletonList("{\"n\":1}"), stub.received(Constants.typeStats));
			assertEquals(1, restarted.getCount());
			LogBatch again = new LogBatch();
			again.load(context);
			assertEquals(1, again.getCount());
		} finally {
			stub.stop();
		}
	}
}
