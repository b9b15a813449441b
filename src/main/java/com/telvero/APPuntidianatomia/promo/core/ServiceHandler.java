/*
 * Sends one JSON request per call as a blocking POST and turns the reply body into a JSONObject.
 * Each call opens its own connection and closes it in finally, so nothing is shared between calls.
 * Any failure (bad URL, timeout, I/O error, a body that is not JSON) comes back as null, and
 * Android refuses network access on the main thread, so it must run elsewhere.
 */
package com.telvero.APPuntidianatomia.promo.core;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the promo-code server.
 */
public class ServiceHandler {

	/**
	 * POSTs body as JSON to url and returns the JSON answer, or null on any failure.
	 */
	public JSONObject sendToHttp(JSONObject body, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// A server that does not connect within 15 s, or stops sending for 15 s, raises an
			// exception, and the method returns null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty("Accept", "application/json");
			OutputStream out = connection.getOutputStream();
			// The body is sent as UTF-8, matching the charset declared in the Content-Type header.
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// For a status of 400 or more, the error body is read, so a JSON error reply is still
			// returned instead of null. When there is no error body the stream is null, and the
			// exception that follows also gives null.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				answer.write(buffer, 0, n);
			}
			in.close();
			// An empty or non-JSON reply throws here and the method returns null.
			return new JSONObject(answer.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is still null when the URL cannot be parsed or opened.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
