/*
 * Blocking HTTP helpers on HttpURLConnection. GET puts the parameters in the URL query and POST
 * sends them as a form-encoded body; each accepts either a name/value list or a map, and the map
 * versions convert and delegate. Replies are read whole, with line breaks dropped. Any failure
 * returns null, so callers must check for null and run these off the main thread. return_url only
 * builds the GET URL.
 */
package com.u8.sdk.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class U8HttpUtils {

	public static String httpGet(String url, List<NameValuePair> params) {
		// Stays null on any exception, while an empty reply yields an empty string.
		String result = null;

		String param = "";

		if (params != null) { // 从List里得到http请求参数
			// Encodes names and values as UTF-8 and joins the pairs with '&'; for example, a=1 and
			// b="x y" give a=1&b=x+y.
			param = URLEncodedUtils.format(params, "UTF-8");
		}

		// The '?' is added even with no parameters: url "a" becomes "a?", and with k=v it becomes
		// "a?k=v".
		url = url + "?" + param;

		HttpURLConnection conn = null;
		InputStreamReader in = null;

		try {
			URL realUrl = new URL(url);
			conn = (HttpURLConnection) realUrl.openConnection();
			in = new InputStreamReader(conn.getInputStream());

			BufferedReader buffer = new BufferedReader(in);
			StringBuffer content = new StringBuffer();
			String inputLine = null;

			while ((inputLine = buffer.readLine()) != null) {
				content.append(inputLine);
			}
			result = content.toString();

		} catch (Exception e) {
			// An HTTP error status makes getInputStream throw, so the request ends here and
			// returns null.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public static String httpGet(String url, Map<String, String> map) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (map != null) {
			for (String key : map.keySet()) {
				pairs.add(new BasicNameValuePair(key, map.get(key)));
			}
		}
		return httpGet(url, pairs);
	}

	public static String httpPost(String url, List<NameValuePair> params) {
		String result = null;

		String param = "";

		if (params != null) { // 从List里得到http请求参数
			param = URLEncodedUtils.format(params, "UTF-8");
		}

		HttpURLConnection conn = null;
		InputStreamReader in = null;

		try {
			URL realUrl = new URL(url);
			conn = (HttpURLConnection) realUrl.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Charset", "utf-8");

			// writeBytes keeps only the low byte of each char, and the URL-encoded body is plain
			// ASCII, so nothing is lost.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes(param);
			out.flush();
			out.close();

			in = new InputStreamReader(conn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			StringBuffer content = new StringBuffer();
			String inputLine = null;

			while ((inputLine = buffer.readLine()) != null) {
				content.append(inputLine);
			}
			result = content.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public static String httpPost(String url, Map<String, String> map) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (map != null) {
			for (String key : map.keySet()) {
				pairs.add(new BasicNameValuePair(key, map.get(key)));
			}
		}
		return httpPost(url, pairs);
	}

	public static String return_url(String url, Map<String, String> map) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (map != null) {
			for (String key : map.keySet()) {
				pairs.add(new BasicNameValuePair(key, map.get(key)));
			}
		}
		
		// Uses the same encoding as the request methods, so the result matches the URL httpGet
		// would request for the same map.
		String params = URLEncodedUtils.format(pairs, "UTF-8");
		
		return url + "?" + params;
	}
}
