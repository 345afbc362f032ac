package com.dorlavo.momark;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;
import android.os.Looper;
import com.dorlavo.momark.util.Constants;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts the ad server stand-in for a test and waits on the main looper. */
public final class AdServers {

	/** Data file {status 0, interval 1, adid "slot", ads}; ' stands for ". */
	public static String data(String... ads) {
		return ("{'status':0,'interval':1,'adid':'slot','ads':[" + String.join(",", ads) + "]}").replace('\'', '"');
	}

	/** Serves data beside copies of the sample files and points Constants.serverUrl at it. */
	public static AdServerStub start(String data) throws IOException {
		Path dir = Files.createTempDirectory("ads");
		Path files = Files.createDirectory(dir.resolve("files"));
		try (DirectoryStream<Path> sample = Files.newDirectoryStream(Paths.get("stubs/adserver/files"))) {
			for (Path file : sample) {
				Files.copy(file, files.resolve(file.getFileName()));
			}
		}
		Path file = Files.write(dir.resolve("ads.json"), data.getBytes(StandardCharsets.UTF_8));
		AdServerStub stub = AdServerStub.start(file.toFile());
		Constants.serverUrl = stub.url();
		return stub;
	}

	/** Idles the main looper until done holds, for at most 15 s. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}
}
