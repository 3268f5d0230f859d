/*
 * Exercises BindingTable under Robolectric. The tests build a table from a flat value array,
 * filter it and look up rows, and save it through the script settings store. They also fill a
 * table from JSON with defaults and nested tables, and expand variables in a template.
 */
package com.garbelio.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.garbelio.webcam.AppContextHolder;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.ScriptConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingTableTest {
  @Test
  public void tableFromStringIdsIsFilteredLookedUpAndStored() {
    Context ctx = RuntimeEnvironment.getApplication();
    AppContextHolder.context = ctx;
    CameraDescriptor label = ColumnFactory.labelColumn();
    CameraDescriptor key = ColumnFactory.keyColumn();
    // The array is read row by row, one value per column, so three pairs give three rows. The
    // R.string ids in the label column read back as their text through ctx.
    BindingTable t = BindingTable.create(ctx, new Object[] {
        R.string.drawer_none, "none", R.string.drawer_top, "top", R.string.drawer_left, "left"},
        new CameraDescriptor[] {label, key});
    assertArrayEquals(new String[] {"None", "Top", "Left"}, t.labels(label));
    // Only the none row fails the predicate, so the 3 rows drop to 2, in the order top, left.
    BindingTable f = t.filter(key, v -> !"none".equals(v));
    assertEquals(2, f.size());
    assertEquals("Left", f.getString(f.indexOf("left", key), label));
    assertEquals(-1, t.findRow("bottom", key));

    // stored and read back through the settings store, as the enabled-scripts list is
    BindingTable scripts = ScriptConfig.enabledScripts.load();
    // f.get(1, key) is left, the second of the remaining rows.
    scripts.addRow().set(ScriptConfig.settings, f.get(1, key));
    ScriptConfig.enabledScripts.save(scripts);
    BindingTable back = ScriptConfig.enabledScripts.load();
    // The loaded table must start empty here, since one added row gives a count of 1.
    assertEquals(1, back.rowCount());
    assertEquals("left", back.get(0, ScriptConfig.settings));
  }

  @Test
  public void jsonFillsDefaultsAndNestedTables() throws Exception {
    CameraDescriptor<String> res = ColumnFactory.newColumn();
    CameraDescriptor<String> mode = ColumnFactory.newColumn();
    // With Tables.defaultColumns each row is name, column, default, so res defaults to 320x240 and
    // mode to the empty string.
    BindingTable format = BindingTable.create(null, new Object[] {
        "res", res, "320x240", "mode", mode, ""}, Tables.defaultColumns);
    SubTableColumn formats = new SubTableColumn(format);
    BindingTable cfg = BindingTable.create(null, new Object[] {"resolutions", formats, null},
        Tables.defaultColumns);
    BindingTable root = Tables.create(cfg);
    // an object gives one row; numbers land as text in text columns; missing keys take defaults
    Tables.parseJson("{\"resolutions\":[{\"res\":640,\"mode\":\"MJPG\"},{\"mode\":\"YUY2\"}]}",
        root, cfg);
    BindingTable rows = (BindingTable) root.get(0, formats);
    // The first object gives 640 as text. The second has no res and takes the default 320x240.
    assertArrayEquals(new String[] {"640", "320x240"}, (String[]) rows.columnValues(res));

    BindingTable again = Tables.create(cfg);
    // A round trip through toJson and parse must give the same mode column.
    Tables.parse(Tables.toJson(root, cfg), again, cfg);
    BindingTable rows2 = (BindingTable) again.get(0, formats);
    assertArrayEquals(rows.columnValues(mode), rows2.columnValues(mode));

    Tables.parseJson("not json", again, cfg);
    // Text that is not JSON leaves the one row from the earlier parse in place.
    assertEquals(1, again.size());
  }

  @Test
  public void expanderReplacesKnownVariablesOnly() {
    VariableResolver r = (expr, out) -> {
      if (!expr.equals("ip")) return false;
      out.append("cam.local");
      return true;
    };
    // %(port) is unknown and stays as written. The last %(ip has no closing bracket, so it stays
    // as well.
    assertEquals("at cam.local, %(port) %(ip",
        TemplateExpander.expand("at %(ip), %(port) %(ip", r).toString());
  }
}
