/*
 * Stand-in (stubs/) for the retired Facebook SDK's AsyncFacebookRunner: runs Graph requests on a
 * thread of their own over HTTP to the session's Graph host and answers the listener on that
 * thread.
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class AsyncFacebookRunner {
	/** The answer to a Graph request. */
	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/** GET of a Graph path, such as "me". */
	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	/** A Graph request; with "POST" the parameters are sent as a form. */
	public void request(final String graphPath, final Bundle parameters, final String method, final RequestListener listener,
			final Object state) {
		new Thread() {
			@Override
			public void run() {
				try {
					StringBuilder form = new StringBuilder("access_token=" + URLEncoder.encode(String.valueOf(facebook.getAccessToken()), "UTF-8"));
					for (String key : parameters.keySet()) {
						form.append('&').append(key).append('=').append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
					}
					boolean post = "POST".equals(method);
					HttpURLConnection conn = (HttpURLConnection) new URL(Facebook.GRAPH_URL + graphPath + (post ? "" : "?" + form)).openConnection();
					if (post) {
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(form.toString().getBytes("UTF-8"));
						out.close();
					}
					InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; in != null && (n = in.read(buffer)) > 0;)
						body.write(buffer, 0, n);
					if (conn.getResponseCode() >= 400)
						listener.onFacebookError(new FacebookError(body.toString("UTF-8")), state);
					else
						listener.onComplete(body.toString("UTF-8"), state);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, state);
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e, state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				}
			}
		}.start();
	}
}
