/*
 * Downloads a bzip2-compressed native library with a determinate progress dialog. download runs
 * off the UI thread and streams the archive to the compressed-file path while downloadedBytes
 * feeds the progress bar. It unpacks the archive into the library file only if the byte count
 * matches the expected total. onPostExecute then checks the installed library and, if it is valid,
 * switches the video format setting and runs the completion callback.
 */
package com.garbelio.webcam.configpages;

import android.app.ProgressDialog;
import android.content.Context;

import com.garbelio.common.BackgroundTask;
import com.garbelio.webcam.App;
import com.garbelio.webcam.R;
import com.garbelio.webcam.VideoFormat;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadLibraryTask extends BackgroundTask {

	private final File dst;
	/**
	 * Written by the background loop and read by updateProgress on the UI thread; it also decides
	 * whether unpacking happens.
	 */
	long downloadedBytes = 0;
	/**
	 * May be null; it runs only after a valid library is found.
	 */
	Runnable completion;

	public DownloadLibraryTask(Context context, Runnable completion) {
		super(context, R.string.downloading);
		dst = RecorderConfiguration.getCompressedLibFile(context);
		this.completion = completion;
	}

	private Boolean download() {

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dst);
			URL url = new URL("https://ciscobinary.openh264.org/libopenh264-1.4.0-android19.so.bz2");
			try (InputStream stream = url.openConnection().getInputStream()) {
				byte[] buf = new byte[4096];
				int r;
				long total = 0;
				while ((r = stream.read(buf)) > 0) {
					out.write(buf, 0, r);
					total += r;
					downloadedBytes = total;
					publishProgress();
				}
				// Closing here and setting out to null marks success, so the finally block below
				// leaves the finished file in place.
				out.close();
				out = null;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// out is still open only when an exception cut the copy short; the partial file is
			// then closed and deleted.
			if (out != null) {
				try {
					out.close();
					dst.delete();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// unpack only when the whole archive has arrived
		if (downloadedBytes == 399916) {
			try (FileInputStream fin = new FileInputStream(dst);
					org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream bzo = new org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream(fin);
					FileOutputStream fout = new FileOutputStream(RecorderConfiguration.getLibFile(App.getContext()))) {
				org.apache.commons.io.IOUtils.copy(bzo, fout);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	protected void updateProgress(String... progress) {
		super.updateProgress(progress);
		// The int cast fits because the dialog maximum is the same fixed archive size.
		progressDialog.setProgress((int) downloadedBytes);
	}

	protected void onProgressUpdate(String... progress) {
		updateProgress(progress);
	}

	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(title);
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The same byte total the unpack step compares against, so a complete download fills the
		// bar.
		progressDialog.setMax(399916);
		progressDialog.show();
	}

	protected void onPostExecute(Boolean success) {
		super.onPostExecute(success);
		// Success is judged from the library on disk, not from the task's result value.
		if (RecorderConfiguration.isLibraryValid(context)) {
			AppSettings.setInt(ConfigKey.VideoFormat, VideoFormat.Cisco_h264.id);
			if (completion != null) {
				completion.run();
			}
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return download();
	}
}
