// Replacement for afinal's FinalHttp (afinal is served by no registry here): download does a real
// HTTP GET on a background thread, writes the body to the target file and reports to the callback
// on the main thread; an HTTP error or an I/O failure ends in onFailure with a message.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread() {
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					final int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						throw new java.io.IOException("HTTP " + code + " " + conn.getResponseMessage());
					}
					final long count = conn.getContentLengthLong();
					long current = 0;
					long reported = 0;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							long now = System.currentTimeMillis();
							if (now - reported >= 1000) {
								reported = now;
								final long done = current;
								main.post(new Runnable() {
									public void run() {
										callBack.onLoading(count, done);
									}
								});
							}
						}
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
					final long total = current;
					main.post(new Runnable() {
						public void run() {
							callBack.onLoading(count < 0 ? total : count, total);
							callBack.onSuccess(file);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, e.getMessage() == null ? e.toString() : e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
