/*
 * Builds a vertical screen with a title, a progress bar, a status line and an optional Back
 * button, then starts a background thread that streams the URL into a file. The thread never
 * touches views itself: every update goes through show(), which posts to the UI thread with
 * runOnUiThread. The caller takes getRoot() as its content; the download is already running when
 * the constructor returns.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlavo.momark.util.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AdActivity's download screen. It fetches urlDown on its own thread into the app's files dir
 * and shows the progress, then the saved path or why it failed. isDowFile ("true" from the
 * banner's panel, "false" from a list entry) changes nothing: both download the file. isBack adds
 * a button that finishes the screen.
 */
public final class DownloadLayout
{
	private Activity activity;
	private LinearLayout root;
	private ProgressBar progressBar;
	private TextView statusView;

	public DownloadLayout(final Activity activity, String isDowFile, boolean isBack, final String urlDown)
	{
		this.activity = activity;
		this.root = new LinearLayout(activity);
		this.root.setOrientation(LinearLayout.VERTICAL);
		this.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		TextView title = new TextView(activity);
		title.setText("Downloading " + urlDown);
		this.root.addView(title);

		this.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		this.progressBar.setMax(100);
		this.root.addView(this.progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		this.statusView = new TextView(activity);
		this.statusView.setText("0%");
		this.root.addView(this.statusView);

		if (isBack)
		{
			Button back = new Button(activity);
			back.setText("Back");
			back.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					activity.finish();
				}
			});
			this.root.addView(back);
		}

		// Started from the constructor and not kept anywhere, so leaving the screen does not stop
		// the download.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				download(urlDown);
			}
		}).start();
	}

	public final View getRoot()
	{
		return this.root;
	}

	/**
	 * Runs on the download thread. Anything but 200 fails without writing a file; a transfer that
	 * breaks off deletes what it wrote.
	 */
	private void download(String urlDown)
	{
		File file = null;
		try
		{
			URL url = new URL(urlDown);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try
			{
				int code = connection.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK)
				{
					show(-1, "Failed: HTTP " + code);
					return;
				}
				// The last path segment names the file. For example, /files/app.apk gives app.apk,
				// while a path ending in / gives an empty name and falls back to "download". An
				// existing file of that name is overwritten.
				String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
				file = new File(activity.getFilesDir(), name.length() > 0 ? name : "download");
				// -1 when the server sends no length, which makes the loop report byte counts
				// instead of percentages.
				int total = connection.getContentLength();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try
				{
					byte[] buffer = new byte[8192];
					long done = 0;
					// The last percentage posted, so the UI thread gets a post only when the whole
					// percentage changes; -1 forces the first post.
					int shown = -1;
					for (int n; (n = in.read(buffer)) != -1;)
					{
						out.write(buffer, 0, n);
						done += n;
						if (total <= 0)
						{
							show(-1, done + " bytes");
						}
						else if (done * 100 / total != shown)
						{
							shown = (int) (done * 100 / total);
							show(shown, shown + "% (" + done + " / " + total + " bytes)");
						}
					}
				}
				finally
				{
					in.close();
					out.close();
				}
			}
			finally
			{
				connection.disconnect();
			}
			// Reached only after the stream ended normally. file is set here, because a non-200
			// answer returned before this line.
			show(100, "Done: " + file.getPath());
		}
		catch (IOException e)
		{
			ErrorLogger.logError(e);
			// file is still null when the failure happened before the name was chosen, such as on
			// a malformed URL or a failed connection.
			if (file != null)
			{
				file.delete();
			}
			show(-1, "Failed: " + e);
		}
	}

	/**
	 * Sets the progress (unless negative) and the status line on the UI thread.
	 */
	private void show(final int progress, final String status)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Negative progress leaves the bar where it was; it is used for failures and
				// unknown lengths.
				if (progress >= 0)
				{
					progressBar.setProgress(progress);
				}
				statusView.setText(status);
			}
		});
	}
}
