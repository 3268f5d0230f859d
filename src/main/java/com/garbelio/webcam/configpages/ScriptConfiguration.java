package com.garbelio.webcam.configpages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.Tables;
import com.garbelio.webcam.R;
import com.garbelio.webcam.plugin.PluginInfo;
import com.garbelio.webcam.plugin.PluginScanner;
import com.garbelio.webcam.plugin.PluginScript;
import com.garbelio.webcam.utils.CheatUtils;

public class ScriptConfiguration extends Activity {

    String pluginName;
    PluginInfo plugin;
    /**
     * These four columns describe the chooser table built in showFileServices: label, ResolveInfo
     * text, icon and the ResolveInfo itself.
     */
    CameraDescriptor<String> titleColumn = new CameraDescriptor<String>(String.class);
    CameraDescriptor<String> subColumn = new CameraDescriptor<String>(String.class);
    CameraDescriptor<String> iconColumn = new CameraDescriptor<String>(String.class);
    CameraDescriptor<ResolveInfo> infoColumn = new CameraDescriptor<ResolveInfo>(ResolveInfo.class);
    WebView webView;
    FrameLayout container;
    ZipFile zipFile;
    /**
     * Empty until showFileServices stores the page's callback; onActivityResult builds its script
     * from whatever value is here.
     */
    String callbackName = "";
    /**
     * Created in onCreate. It carries bridge calls over to the UI thread and runs the delayed
     * finish.
     */
    Handler handler;

    // Bridge exposed to the plugin's config page as "ipwebcam_native".
    public class JsInterface {
        private final Context context;
        private final File configFile;
        final ScriptConfiguration configuration;

        JsInterface(ScriptConfiguration configuration) {
            this.configuration = configuration;
            context = configuration;
            // pluginName is always non-null here, because onCreate finishes before setUpWebView
            // when the extra is missing.
            configFile = new File(context.getFilesDir(), configuration.pluginName + ".config");
        }

        @JavascriptInterface
        public String get_lang() {
            // Returns the bare language code of the current locale, for example "en", without the
            // country.
            return context.getResources().getConfiguration().locale.getLanguage();
        }

        @JavascriptInterface
        public String load_config(String defValue) {
            // Returns defValue when the file is absent, cannot be opened or fails to read.
            // Otherwise it returns the whole file decoded with the platform default charset.
            String rv = defValue;
            if (configFile.exists()) {
                FileInputStream fis;
                try {
                    fis = new FileInputStream(configFile);
                } catch (FileNotFoundException e) {
                    return defValue;
                }
                // The Java 9 form of try-with-resources closes the stream opened above, even when
                // the read throws.
                try (fis) {
                    rv = new String(org.apache.commons.compress.utils.IOUtils.toByteArray(fis));
                } catch (IOException e) {
                    e.printStackTrace();
                    rv = defValue;
                }
            }
            return rv;
        }

        @JavascriptInterface
        public void save_config(String value) {
            FileOutputStream fos;
            try {
                // append is false, so each save replaces the whole file. On an open or write error
                // the method just returns, and the page gets no result either way.
                fos = new FileOutputStream(configFile, false);
            } catch (FileNotFoundException e) {
                return;
            }
            // Resources close in reverse order, so osw closes first and flushes its buffered text
            // into fos.
            try (fos; OutputStreamWriter osw = new OutputStreamWriter(fos)) {
                osw.write(value);
            } catch (IOException e) {
                return;
            }
        }

        /**
         * Lists activities that handle FILE_SERVICE_AUTH and shows them in a dialog. The choice is
         * handed to ResolveItemClickListener together with the token from the page.
         */
        // The bridge is called on a WebView thread; the chooser dialog is built on the UI thread.
        @JavascriptInterface
        public void get_file_service(final String token, final String filter, final String callback) {
            configuration.handler.post(new Runnable() {
                @Override
                public void run() {
                    showFileServices(token, filter, callback);
                }
            });
        }

        /**
         * Runs on the UI thread by way of get_file_service. It builds a table of matching
         * activities, shows them in a dialog, then attaches the click listener.
         */
        void showFileServices(String token, String filter, final String callback) {
            CameraDescriptor<String> title = configuration.titleColumn;
            CameraDescriptor<String> sub = configuration.subColumn;
            CameraDescriptor<String> icon = configuration.iconColumn;
            CameraDescriptor<ResolveInfo> info = configuration.infoColumn;
            BindingTable list = BindingTable.create(null, new Object[0], new CameraDescriptor<?>[]{title, sub, icon, info});
            PackageManager pm = configuration.getPackageManager();
            Intent filesIntent = new Intent().setAction("com.garbelio.fileworks.FILE_SERVICE_AUTH");
            // The filter is parsed as a JSON object whose "categories" array is added to the
            // intent. Android only resolves activities that declare every category on an intent,
            // so each extra category narrows the list. Null entries are skipped, and a filter that
            // is no object or has no such array adds none.
            if (filter != null) {
                JSONTokener tokener = new JSONTokener(filter);
                try {
                    JSONArray categories = new JSONObject(tokener).optJSONArray("categories");
                    for (int j = 0; categories != null && j < categories.length(); j++) {
                        String category = categories.optString(j, null);
                        if (category != null) {
                            filesIntent = filesIntent.addCategory(category);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A flags value of 0 asks for every matching activity, with no extra info loaded.
            List<ResolveInfo> resolved = pm.queryIntentActivities(filesIntent, 0);
            for (ResolveInfo resolveInfo : resolved) {
                // Entries without activityInfo are skipped, so each row has a label, icon and
                // ResolveInfo taken from an activity.
                if (resolveInfo.activityInfo != null) {
                    list.newRow().set(configuration.titleColumn, resolveInfo.loadLabel(pm).toString())
                            .set(configuration.subColumn, resolveInfo.toString())
                            .set(configuration.iconColumn, resolveInfo.loadIcon(pm))
                            .set(configuration.infoColumn, resolveInfo);
                }
            }
            ListView listView = new ListView(context);
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            // Each map gets "title", "sub" and "icon". Only "title" and "icon" appear in the
            // adapter's from array below, so "sub" is never shown.
            for (int j = 0; j < list.getRowCount(); j++) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("title", list.get(j, configuration.titleColumn));
                item.put("sub", list.get(j, configuration.subColumn));
                item.put("icon", list.get(j, configuration.iconColumn));
                items.add(item);
            }
            SimpleAdapter adapter = new SimpleAdapter(context, items, R.layout.resolve_item, new String[]{"title", "icon"}, new int[]{android.R.id.title, android.R.id.icon});
            // The icon value is a Drawable from loadIcon, and IconViewBinder is given the job of
            // binding it to android.R.id.icon.
            adapter.setViewBinder(new IconViewBinder(this));
            listView.setAdapter(adapter);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(listView);

            // This is set before the dialog shows. A second call replaces it, so only the latest
            // callback gets the result in onActivityResult.
            configuration.callbackName = callback;
            final AlertDialog dialog = builder.show();
            String strToken = null;
            // The token string from the page is parsed into a table with the
            // PluginScript.scriptArgs columns. Its first row's tokenKey value goes to the
            // listener. With no rows the listener gets null.
            BindingTable args = Tables.create(PluginScript.scriptArgs);
            Tables.parse(token, args, PluginScript.scriptArgs);
            if (args.getRowCount() > 0) {
                strToken = (String) args.get(0, PluginScript.tokenKey);
            }
            // The listener is attached after show(), because it needs the dialog that show()
            // returns.
            listView.setOnItemClickListener(new ResolveItemClickListener(this, list, strToken, dialog));
        }

        @JavascriptInterface
        public void debug(String str) {
            Log.d("ScriptConfiguration", str);
        }
    }


    private void setUpWebView() {
        setContentView(R.layout.webview_fullscreen);
        // setContentView resets the layout on every call, but the WebView is made only once. After
        // a rotation the loaded page and its state are reused, not reloaded.
        if (webView == null) {
            webView = new WebView(this);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            WebSettings settings = webView.getSettings();
            settings.setLoadsImagesAutomatically(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.addJavascriptInterface(new JsInterface(this), "ipwebcam_native");

            if (plugin.hasConfigZip) {
                webView.setWebViewClient(new ZipWebViewClient(this));
                webView.loadUrl("zip://config.html");
            } else {
                try (FileInputStream fis = new FileInputStream(new File(plugin.directory, "config.html"))) {
                    String data = new String(org.apache.commons.compress.utils.IOUtils.toByteArray(fis));
                    // The base URL makes relative links in the page resolve against the app's
                    // assets. If the read fails, the view stays empty.
                    webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        container = (FrameLayout) findViewById(R.id.the_web_view);
        // A View can have only one parent, so onConfigurationChanged must detach the WebView from
        // the old container before this call. Otherwise addView throws IllegalStateException.
        container.addView(webView);
    }

    // Asks the page to save its settings, then runs the delayed task.
    private void requestConfigSave() {
        // The page must define need_save_config.
        webView.loadUrl("javascript:need_save_config()");
        // The finish task runs after a fixed 200 ms and does not wait for the page to confirm a
        // save.
        handler.postDelayed(new FinishRunnable(this), 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the only one handled. A cancelled result, or one with no data, leaves
        // the page uncalled.
        if (1 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (null != data) {
                    String servicePackage = data.getStringExtra("com.garbelio.fileworks.SERVICE_PACKAGE");
                    String serviceClass = data.getStringExtra("com.garbelio.fileworks.SERVICE_CLASS");
                    String token = data.getStringExtra("com.garbelio.fileworks.TOKEN");
                    String blurb = data.getStringExtra("com.garbelio.fileworks.BLURB");
                    BindingTable tblOut = Tables.create(PluginScript.scriptArgs);
                    tblOut.newRow().set(PluginScript.classKey, serviceClass)
                            .set(PluginScript.pkgKey, servicePackage)
                            .set(PluginScript.tokenKey, token);

                    try {
                        String dataStr = Tables.serialize(tblOut, PluginScript.scriptArgs);
                        // With callbackName "onAuth", this loads
                        // javascript:onAuth({"token":"...","blurb":"..."}). JSONObject.quote
                        // escapes both strings so they are safe JavaScript literals.
                        String script = "javascript:" + callbackName + "({\"token\":" + JSONObject.quote(dataStr) + ", \"blurb\": " + JSONObject.quote(blurb) + "})";
                        webView.loadUrl(script);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (webView != null) {
            // This detaches the existing WebView before setUpWebView replaces the layout and adds
            // it again.
            container.removeView(webView);
        }
        super.onConfigurationChanged(newConfig);
        setUpWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the calling thread's looper, here the main thread.
        handler = new Handler();

        pluginName = getIntent().getStringExtra("plugin_name");

        final List<PluginInfo> plugins = PluginScanner.listPlugins(this);
        plugin = null;
        for (PluginInfo p : plugins) {
            if (p.name.equals(pluginName)) {
                plugin = p;
                break;
            }
        }

        // Finishing and returning here means setUpWebView never runs with a null plugin.
        if (pluginName == null || plugin == null) {
            finish();
            return;
        }

        if (plugin.hasConfigZip) {
            try {
                zipFile = new ZipFile(new File(plugin.directory, "config.zip"));
            } catch (IOException e) {
                e.printStackTrace();
                finish();
                return;
            }
        }

        CheatUtils.setupActionBar(this, plugin.title);
        setUpWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // the delayed task finishes the page once the page has saved
            requestConfigSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the action-bar home button, takes this save-then-finish path.
        requestConfigSave();
        return true;
    }
}
