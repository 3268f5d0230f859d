/*
 * Sends one HTTPS request to the public endpoint, whose URL is apiMethod followed by a query
 * string built up by addParam, and parses the JSON reply into the public fields. Callers set
 * apiMethod, may change httpMethod from its POST default, chain addParam calls, then call execute.
 * The query is only ever appended to, so a reused instance keeps its earlier parameters. execute
 * returns the reply's success flag and reports failures through statusCode and status rather than
 * by throwing.
 */
package com.garbelio.webcam.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ApiRequest {
	public String apiMethod;
	private HttpsURLConnection connection;
	public JSONObject response;
	public int statusCode;
	public String httpMethod;
	private String query;
	public String status;
	private boolean success;
	public ApiRequest()
	{
		query = "";
		status = "";
		statusCode = 0;
		httpMethod = "POST";
	}
	private HttpsURLConnection openConnection() throws IOException
	{
		try {
			final URL url;
			url = new URL("https://api.ivideon.com/3.1/public/"
	                + apiMethod + query);
			connection = (HttpsURLConnection) url.openConnection();
			connection.setRequestMethod(httpMethod);
		} catch (MalformedURLException e) {
			Log.wtf("IPWebcam", "Never happens");
		}
		return connection;
	}
	public final ApiRequest addParam(final String key, final String value)
	{
        // The first parameter opens the query with "?" and later ones use "&"; only the value is
        // encoded, so addParam("a", "x y") then addParam("b", "1") gives "?a=x+y&b=1".
        if ("".equals(query)) {
            query += "?";
        } else {
            query += "&";
        }
        try {
            query += key + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("IPWebcam", "Also never happens");
        }
        return this;
	}
	public final boolean execute()
	{
		String json;
        try {
            HttpsURLConnection conn = openConnection();
            InputStream in = conn.getInputStream();
            try {
                json = org.apache.commons.io.IOUtils.toString(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (IOException e) {
            // HttpsURLConnection also throws from getInputStream on an error HTTP status, so those
            // replies end up as CONN_ERROR too.
            statusCode = 667;
            status = "CONN_ERROR";
            return false;
        }

        success = false;
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject object = (JSONObject)tokener.nextValue();
            success = object.getBoolean("success");
            if (object.has("response")) {
                response = object.getJSONObject("response");
                if (response.has("code")) {
                    statusCode = response.getInt("code");
                    // Status falls back to the numeric code and is replaced by code_alias when
                    // present, so {"code":404,"code_alias":"NOT_FOUND"} gives statusCode 404 and
                    // status "NOT_FOUND".
                    status = Integer.toString(statusCode);
                }
                if (response.has("code_alias")) {
                    status = response.getString("code_alias");
                }
            }
        } catch (JSONException e) {
            status = "BAD_JSON";
            statusCode = 666;
        }

        return success;
	}
}
