/*
 * Manages installed plugins: lists them sorted by title and installs bundled asset plugins that
 * are missing or outdated. onCreate wires the install button to OpenInstallerClickListener and
 * shows the run-unsigned checkbox in a disabled state. onStart rescans on every start, so changes
 * made in other screens appear on return, and then binds rows through PluginViewBinder.
 */
package com.garbelio.webcam.configpages;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.util.List;
import java.util.zip.ZipInputStream;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.webcam.R;
import com.garbelio.webcam.plugin.PluginInfo;
import com.garbelio.webcam.plugin.PluginScanner;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.FeatureFlag;

public class ScriptListConfiguration extends Activity {

    ListView pluginList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheatUtils.setupActionBarRes(this, R.string.script_prefs_title);
        setContentView(R.layout.plugin_manager);

        View btnInstall = findViewById(R.id.install);
        btnInstall.setOnClickListener(new OpenInstallerClickListener(this, this));

        CheckBox checkBox = (CheckBox) findViewById(R.id.run_unsigned);
        // Checked means the RunUnsignedScripts flag is false. With the box disabled, the listener
        // cannot be triggered by the user.
        checkBox.setChecked(!AppSettings.getBool(FeatureFlag.RunUnsignedScripts));
        checkBox.setOnCheckedChangeListener(new RunUnsignedCheckListener(this));
        checkBox.setEnabled(false);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        pluginList = (ListView) findViewById(R.id.plugglist);
        CameraDescriptor<String> hdrName = ColumnFactory.newColumn();

        CameraDescriptor<String> hdrDesc = ColumnFactory.newColumn();
        CameraDescriptor<PluginInfo> pInfo = new CameraDescriptor<PluginInfo>(PluginInfo.class);

        BindingTable bindingTable = BindingTable.create(this, new Object[0], new CameraDescriptor<?>[]{
                hdrName, hdrDesc, pInfo
        });

        List<PluginInfo> plugins = PluginScanner.listPlugins(this);

        // Installs bundled "plugin_<name>=<version>.zip" assets that are missing or newer than the installed copy.
        boolean needsReload = false;
        try {
            String[] list = getAssets().list("");
            for (String asset : list) {
                if (asset.startsWith("plugin_") && asset.endsWith(".zip")) {
                    // Example: "plugin_motion=3.zip" splits into "plugin_motion" and "3.zip",
                    // giving name "motion" and version 3. A name with more than one "=" is
                    // skipped.
                    String[] parts = asset.split("=");
                    if (parts.length == 2) {
                        int assetVersion = Integer.parseInt(parts[1].replace(".zip", ""));
                        String pluginName = parts[0].replace("plugin_", "");
                        boolean found = false;
                        for (PluginInfo plugin : plugins) {
                            if (plugin.name.equals(pluginName)) {
                                // An installed copy blocks extraction only when its version is at
                                // least the asset's. A plugin not installed leaves found false.
                                found = plugin.version >= assetVersion;
                                break;
                            }
                        }
                        if (!found) {
                            // extractPluginFiles closes the asset stream itself.
                            ScriptInstaller.extractPluginFiles(new ZipInputStream(getAssets().open(asset)), pluginName);
                            needsReload = true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (needsReload) {
            // A rescan is needed so the list includes what was just extracted.
            plugins = PluginScanner.listPlugins(this);
        }

        for (PluginInfo plugin : plugins) {
            bindingTable.addRow(new Object[]{plugin.title, plugin.description, plugin});
        }
        bindingTable = bindingTable.sortedBy(hdrName);
        String[] fromNames = new String[]{"name", "desc", "enabled", "view",
        };
        // SimpleAdapter binds one key per target id in order, so with three ids "name", "desc" and
        // "enabled" are bound, and "view" is not.
        int[] tos = new int[]{R.id.name, R.id.desc, R.id.button_binder};
        SimpleAdapter adapter = new SimpleAdapter(this,
                bindingTable.toMapList(new CameraDescriptor<?>[]{hdrName, hdrDesc, pInfo}, fromNames),
                R.layout.plugin_item, fromNames, tos);
        adapter.setViewBinder(new PluginViewBinder(this, this));
        pluginList.setAdapter(adapter);
    }
}
