/*
 * Caches HTTP responses on disk using ETag revalidation, keyed by URL. A table of url, etag and
 * filename rows is loaded from a JSON file at class initialisation. fetch looks up the URL's row,
 * sends If-None-Match with the stored ETag, and serves the cached file on 304. On 200 with an ETag
 * it saves the body to a numbered file and records the row via saveEntry. Otherwise it returns the
 * live connection. Table access synchronises on cacheHelper; file creation synchronises on lock.
 */
package com.garbelio.webcam.utils;

import android.util.Log;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.table.Tables;
import com.garbelio.webcam.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public final class HttpCache {
    /**
     * Serialises choosing, writing and registering cache files, so two concurrent 200 responses
     * cannot pick the same free numeric name.
     */
    static final Object lock = new Object();
    static File cacheDir = new File(App.getInstance().getCacheDir(), "httpCache");
    static File dbFile = new File(cacheDir, "db");
    /**
     * Besides holding the cached rows, this object is the monitor for every lookup and update of
     * them.
     */
    static final BindingTable cacheHelper;
    static BindingTable cacheConfig;
    static CameraDescriptor urlKey = ColumnFactory.newColumn();
    static CameraDescriptor etagKey = ColumnFactory.newColumn();
    static CameraDescriptor filenameKey = ColumnFactory.newColumn();

    static {
        // Columns are given in groups of three: a name, its descriptor and an empty string, so the
        // name is what the JSON round trip uses.
        cacheConfig = BindingTable.create(null, new Object[] {
                "url", urlKey, "",
                "etag", etagKey, "",
                "filename", filenameKey, "" }, Tables.defaultColumns);
        cacheHelper = Tables.createTable(cacheConfig);

        // The directory must exist before dbFile is read here or written later by saveEntry.
        cacheDir.mkdirs();
        // The bytes of an empty JSON array are passed as the default, so the cache starts with no
        // rows.
        String cacheInfo = new String(CheatUtils.readFileOrDefault(dbFile, "[]".getBytes()));
        Tables.parseJson(cacheInfo, cacheHelper, cacheConfig);
    }

    public static StreamSource fetch(String url)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

        String filename = null;
        String etag = null;
        synchronized(cacheHelper) {
            // A result of -1 means the URL was never cached, so no If-None-Match header is sent.
            int rowIndex = cacheHelper.indexOf(url, urlKey);
            if(rowIndex != -1) {
                filename = (String) cacheHelper.valueAt(rowIndex, filenameKey);
                etag = (String) cacheHelper.valueAt(rowIndex, etagKey);
            }
        }
        if(etag != null) {
            conn.addRequestProperty("If-None-Match", etag);
        }
        // This call sends the request, so the header above must be added before it.
        int respCode = conn.getResponseCode();
        if(respCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            File file = new File(cacheDir, filename);
            return new StreamConnection(new FileInputStream(file));
        }
        if(respCode == HttpURLConnection.HTTP_OK) {
            synchronized(lock) {
                etag = conn.getHeaderField("ETag");
                // without an ETag the response cannot be revalidated, so it is not cached
                if(etag == null || "".equals(etag)) {
                    return new HttpConnection(conn);
                }
                File file;
                if(filename == null) {
                    // pick the first unused numeric file name
                    for(int i = 0;; i++) {
                        filename = Integer.toString(i);
                        file = new File(cacheDir, filename);
                        if(!file.exists()) {
                            break;
                        }
                    }
                } else {
                    // A URL that is already cached keeps its file name and replaces the old
                    // content in place.
                    file = new File(cacheDir, filename);
                    file.delete();
                }
                InputStream in = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    org.apache.commons.compress.utils.IOUtils.copy(in, fos);
                } catch(IOException e) {
                    // A failed copy closes both streams and leaves no partial file.
                    fos.close();
                    in.close();
                    file.delete();
                    throw e;
                }
                fos.close();
                // The row is recorded only after the body is fully written and closed, so the
                // table never points at a half-written file.
                saveEntry(url, etag, filename);
                return new StreamConnection(new FileInputStream(file));
            }
        }
        // Any other status, for example 404 or 500, is passed through uncached.
        return new HttpConnection(conn);
    }

    private static void saveEntry(String url, String etag, String filename) {
        // An entry missing any field is silently skipped rather than stored.
        if((url == null) || (etag == null) || (filename == null)) {
            return;
        }
        synchronized(cacheHelper) {
            int rowIndex = cacheHelper.indexOf(url, urlKey);
            if(rowIndex == -1) {
                cacheHelper.newRow().put(urlKey, url).put(etagKey, etag).put(filenameKey,
                        filename);
            } else {
                cacheHelper.set(rowIndex, etagKey, etag);
                cacheHelper.set(rowIndex, filenameKey, filename);
            }
            // The whole table is rewritten inside the same lock, so the JSON on disk matches the
            // rows just updated. Serialisation errors are only logged.
            try {
                CheatUtils.writeFile(dbFile,
                        Tables.toJson(cacheHelper, cacheConfig).getBytes());
            } catch(JSONException e) {
                Log.e("CachedHttpRequest", "Cannot save config",
                        e);
            }
        }
    }
}
