package com.garbelio.webcam.configpages;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;

final class ZipWebViewClient extends WebViewClient {

    public ZipWebViewClient(ScriptConfiguration scriptConfiguration) {
		configuration = scriptConfiguration;
		zipPrefix = "zip://";
		builtinPrefix = "builtin://";
        responseConstructor = null;
        try {
            responseConstructor = WebResourceResponse.class
                    .getConstructor(String.class, String.class, InputStream.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

	}

	final ScriptConfiguration configuration;
	final String zipPrefix;
	@SuppressWarnings("unused")
	final String builtinPrefix;
	/**
	 * Stays null when the constructor lookup fails.
	 */
	Constructor responseConstructor;

	private WebResourceResponse createResponse(String mime, String encoding,
			InputStream data) {
		try {
			return (WebResourceResponse) responseConstructor.newInstance(mime,
					encoding, data);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Returns null when the reflective construction throws.
		return null;
	}

	public WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
		if (url.startsWith(zipPrefix)) {
			// look inside zip file
			String path = url.substring(zipPrefix.length());
			Enumeration<? extends ZipEntry> zipEntries = configuration.zipFile
					.entries();
			while (zipEntries.hasMoreElements()) {
				ZipEntry entry = zipEntries.nextElement();
				if (entry.getName().equals(path)) {
					try {
						InputStream is = configuration.zipFile
								.getInputStream(entry);
						// URLConnection.guessContentTypeFromName returns null for an extension it
						// does not know.
						String mime = URLConnection
								.guessContentTypeFromName(path);
						Map<String, String> headers = new HashMap<String, String>();
						// The entry is read fully into memory so its stream can be closed before
						// the WebView consumes the response.
						WebResourceResponse response = createResponse(mime,
								"utf-8", new ByteArrayInputStream(org.apache.commons.compress.utils.IOUtils
										.toByteArray(is)));
						is.close();
						return response;
					} catch (IOException e) {
						// After a read error the loop keeps scanning, then falls back to default
						// handling.
						e.printStackTrace();
					}
				}
			}
            // When no entry matches, the request also ends in default handling.
            return super.shouldInterceptRequest(view, url);
		} else {
			return super.shouldInterceptRequest(view, url);
		}
	}
}
