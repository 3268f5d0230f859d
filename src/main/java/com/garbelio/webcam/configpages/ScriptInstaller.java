/*
 * Shows a list of scripts taken from a JSON index, merged with the locally installed plugins, and
 * copies plugin files out of archives. onCreate sets the layout and starts ScriptIndexLoader with
 * this activity. populateList turns the index into sorted rows for the list view, with marker
 * objects and the plugin key handed to ScriptViewBinder. extractPluginFiles is static so other
 * screens can install from an archive stream.
 */
package com.garbelio.webcam.configpages;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.webcam.R;
import com.garbelio.webcam.plugin.PluginInfo;
import com.garbelio.webcam.plugin.PluginScanner;
import com.garbelio.webcam.utils.CheatUtils;

public class ScriptInstaller extends Activity {

    /**
     * Identity markers placed in the remove and download columns of each row; only object identity
     * tells them apart.
     */
    Object downloadMarker = new Object();
    Object removeMarker = new Object();
    String json;

    // Copies the plugin's config page, script and description from the archive into its scripts directory.
    public static void extractPluginFiles(ZipInputStream stream, String name) {
        try {
            // The result of mkdirs is not checked; a directory that cannot be made surfaces as an
            // open error below.
            File directory = new File(PluginScanner.scriptsDir(), name);
            directory.mkdirs();

            for (ZipEntry e = stream.getNextEntry(); e != null; e = stream.getNextEntry()) {
                String entryName = e.getName();
                // The full entry name is compared, so only these three files at the archive root
                // are copied, and a nested "x/plugin.js" is skipped.
                if ("config.html".equals(entryName)
                        || "plugin.js".equals(entryName)
                        || "description.json".equals(entryName)) {
                    File file = new File(directory, entryName);
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // copy reads only to the end of the current entry, because ZipInputStream
                        // ends each entry's data there.
                        org.apache.commons.compress.utils.IOUtils.copy(stream, fos);
                    } catch (IOException copyFailed) {
                        // On a failed copy the partial file is removed and the error ends the
                        // loop. Files already copied stay in place.
                        fos.close();
                        file.delete();
                        throw copyFailed;
                    }
                    fos.close();
                }
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                // The stream is always closed here, so callers must not reuse it.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final void populateList(String json) {

        this.json = json;
        ListView pluginList = (ListView) findViewById(R.id.plugglist);
        CameraDescriptor<String> key = ColumnFactory.newColumn();
        CameraDescriptor<String> name = ColumnFactory.newColumn();
        CameraDescriptor<String> desc = ColumnFactory.newColumn();

        CameraDescriptor<Object> remove = new CameraDescriptor<Object>(Object.class);
        CameraDescriptor<Object> down = new CameraDescriptor<Object>(Object.class);

        BindingTable table = BindingTable.create(this, new Object[0], new CameraDescriptor<?>[]{key, name, desc, remove, down});
        List<PluginInfo> installed = PluginScanner.listPlugins(this);
        JSONTokener tokener = new JSONTokener(json);
        JSONObject data;
        try {
            // The index must be a JSON object keyed by plugin name. If parsing fails, the method
            // returns before an adapter is set.
            data = (JSONObject) tokener.nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String pluginKey = keys.next();
                JSONObject pluginData = data.getJSONObject(pluginKey);
                JSONObject lang = pluginData.getJSONObject("lang");
                PluginInfo plugin = null;
                for (PluginInfo p : installed) {
                    if (pluginKey.equals(p.name)) {
                        plugin = p;
                        break;
                    }
                }
                boolean tooOld = pluginData.getInt("api_ver") <= 9;
                boolean installedLocal = plugin != null;
                // A row is kept only if the plugin is installed or its api_ver is at most 9. For
                // example, api_ver 12 and not installed is skipped, while api_ver 8 is listed.
                if (!installedLocal && !tooOld) {
                    continue;
                }
                // Example: api_ver 9, "ver" 3 and installed version 2 gives current false. With no
                // "ver", -1 makes any installed copy current.
                boolean current = plugin != null && (!tooOld || plugin.version >= pluginData.optInt("ver", -1));
                String pName = PluginInfo.getLocalizedString(this, lang, "name");
                String pDesc = PluginInfo.getLocalizedString(this, lang, "desc");
                table.newRow().set(key, pluginKey).set(name, pName).set(desc, pDesc).set(remove, installedLocal ? removeMarker : downloadMarker).set(down, current ? downloadMarker : removeMarker);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // sortedBy returns a new table, so the result must be reassigned.
        table = table.sortedBy(name);

        String[] from = new String[]{"name", "desc", "remove", "download", "button_binder"};
        // The plugin key is bound to the button_binder view under the "button_binder" name.
        SimpleAdapter adapter = new SimpleAdapter(this, table.toMapList(new CameraDescriptor<?>[]{name, desc, remove, down, key}, from), R.layout.script_install_item, from, new int[]{R.id.name, R.id.desc, R.id.remove, R.id.download, R.id.button_binder});
        adapter.setViewBinder(new ScriptViewBinder(this, this, json));
        pluginList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheatUtils.setupActionBarRes(this, R.string.plugin_install);
        setContentView(R.layout.plugin_install);

        new ScriptIndexLoader(this, this).execute();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

}
