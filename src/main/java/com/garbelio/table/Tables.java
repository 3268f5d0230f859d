/*
 * Parsing tokenizes the text once, then fill walks arrays recursively and turns each object into a
 * new row of dest. For a SubTableColumn it descends into that column's own config to build the
 * nested table. Writing runs the same walk in reverse through array(). Both directions follow the
 * config's row order, and keys the config does not name are ignored.
 */
package com.garbelio.table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Maps tables to JSON through a config table. Each row of a config table names a JSON key, the
 * column that holds its value and the value taken when the key is missing. A
 * {@link SubTableColumn} holds a nested table, shaped by its own config.
 */
public final class Tables {
	public static final CameraDescriptor<String> nameColumn = new CameraDescriptor<String>(String.class);
	public static final CameraDescriptor<CameraDescriptor> keyColumn = new CameraDescriptor<CameraDescriptor>(CameraDescriptor.class);
	public static final CameraDescriptor<Object> defaultColumn = new CameraDescriptor<Object>(Object.class);
	/** The columns of a config table: JSON key, column, default value. */
	public static final CameraDescriptor[] defaultColumns = {nameColumn, keyColumn, defaultColumn};
	/**
	 * This is the same array object as defaultColumns, so changing an element of one changes the
	 * other.
	 */
	public static final CameraDescriptor[] defaultKeys = defaultColumns;

	private Tables() {
	}

	/** The columns that the config describes, in its row order. */
	public static CameraDescriptor[] columnsOf(BindingTable cfg) {
		// The cast holds because keyColumn's type is CameraDescriptor.class, which makes getValues
		// build a CameraDescriptor[].
		return (CameraDescriptor[]) cfg.getValues(keyColumn);
	}

	/** An empty table over the columns of the config. */
	public static BindingTable create(BindingTable cfg) {
		// The new table takes the config's Context, so resource ids in it resolve the same way.
		return BindingTable.create(cfg.context, null, columnsOf(cfg));
	}

	public static BindingTable createTable(BindingTable cfg) {
		return create(cfg);
	}

	public static BindingTable copy(BindingTable cfg) {
		return create(cfg);
	}

	/**
	 * Appends to dest the rows read from json: an array gives one row an element, an object one
	 * row. Text that is null or no JSON adds nothing.
	 */
	public static void parseJson(String json, BindingTable dest, BindingTable cfg) {
		if (json == null) {
			return;
		}
		try {
			// nextValue reads only the first JSON value, and any text after it is ignored.
			fill(new JSONTokener(json).nextValue(), dest, cfg);
		} catch (JSONException e) {
			// nothing readable: dest keeps its rows
		}
	}

	public static void parse(String json, BindingTable dest, BindingTable cfg) {
		parseJson(json, dest, cfg);
	}

	public static void fromJson(String json, BindingTable dest, BindingTable cfg) {
		parseJson(json, dest, cfg);
	}

	private static void fill(Object json, BindingTable dest, BindingTable cfg) throws JSONException {
		if (json instanceof JSONArray) {
			JSONArray array = (JSONArray) json;
			for (int i = 0; i < array.length(); i++) {
				fill(array.get(i), dest, cfg);
			}
			return;
		}
		// Scalars are skipped, both inside an array and at the top level.
		if (!(json instanceof JSONObject)) {
			return;
		}
		JSONObject object = (JSONObject) json;
		// The row is added before any key is read, so an object with none of the config's keys
		// still gives a row of defaults.
		BindingTable.Row row = dest.addRow();
		for (int i = 0; i < cfg.size(); i++) {
			String name = (String) cfg.get(i, nameColumn);
			CameraDescriptor column = (CameraDescriptor) cfg.get(i, keyColumn);
			// opt gives null for a missing key. An explicit JSON null is mapped to null as well,
			// so both take the default.
			Object value = object.opt(name);
			if (value == JSONObject.NULL) {
				value = null;
			}
			if (column instanceof SubTableColumn) {
				// The nested table is always built. When the value is null or a scalar, fill
				// leaves it empty.
				BindingTable sub = create(((SubTableColumn) column).config);
				fill(value, sub, ((SubTableColumn) column).config);
				// Only a missing key combined with a non-null default uses the default. Otherwise
				// the cell holds the nested table, which may be empty.
				value = value == null && cfg.get(i, defaultColumn) != null ? cfg.get(i, defaultColumn) : sub;
			} else if (value == null) {
				value = cfg.get(i, defaultColumn);
			} else if (column.type == String.class) {
				// String columns turn other JSON values into text, so 42 becomes "42". Other
				// columns keep the class the parser produced.
				value = value.toString();
			}
			// Throws IllegalArgumentException when the config names a column that dest lacks.
			row.set(column, value);
		}
	}

	/** The rows of table as a JSON array of objects, keyed as the config names them. */
	public static String toJson(BindingTable table, BindingTable cfg) throws JSONException {
		return array(table, cfg).toString();
	}

	public static String serialize(BindingTable table, BindingTable cfg) throws JSONException {
		return toJson(table, cfg);
	}

	private static JSONArray array(BindingTable table, BindingTable cfg) throws JSONException {
		JSONArray out = new JSONArray();
		for (int row = 0; row < table.size(); row++) {
			JSONObject object = new JSONObject();
			for (int i = 0; i < cfg.size(); i++) {
				CameraDescriptor column = (CameraDescriptor) cfg.get(i, keyColumn);
				Object value = table.get(row, column);
				// A nested table becomes an array through its own config. A null cell is passed to
				// put as null, which removes the key, so it reads back as the default.
				if (column instanceof SubTableColumn && value != null) {
					value = array((BindingTable) value, ((SubTableColumn) column).config);
				}
				object.put((String) cfg.get(i, nameColumn), value);
			}
			out.put(object);
		}
		return out;
	}
}
