package sg.vallavio.core;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * HTTP over HttpURLConnection, so the JVM's proxy settings apply to every host.
 */
public final class HttpClient {
	private HttpClient() {
	}

	/**
	 * Requests url on this thread: a GET, or a form POST of params when there are any. Never
	 * throws; a failure gives a result that is not a success.
	 */
	public static FetchResult fetch(String url, Map params, boolean forceReload) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setUseCaches(!forceReload);
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (Iterator i = params.entrySet().iterator(); i.hasNext();) {
					Map.Entry entry = (Map.Entry) i.next();
					form.append(form.length() == 0 ? "" : "&").append(StringUtils.urlEncode(String.valueOf(entry.getKey())))
							.append('=').append(StringUtils.urlEncode(String.valueOf(entry.getValue())));
				}
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			return fetch(conn, forceReload);
		} catch (IOException e) {
			return new FetchResult(0, null);
		}
	}

	/** Runs an opened connection, reads its body and disconnects. */
	public static FetchResult fetch(HttpURLConnection conn, boolean forceReload) {
		try {
			conn.setUseCaches(!forceReload);
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				copy(in, body);
			}
			return new FetchResult(status, body.toString("UTF-8"));
		} catch (IOException e) {
			return new FetchResult(0, null);
		} finally {
			conn.disconnect();
		}
	}

	/** Fetches url on a background thread; the callback runs on handler's thread, if one is given. */
	public static void request(String url, ResultCallback callback, Handler handler) {
		new Thread(new CallbackLoadTask(url, callback, handler)).start();
	}

	/**
	 * Saves the body of url at destPath, through a temporary file so that only a whole download
	 * appears there. Returns 0 on success.
	 */
	public static int downloadFile(String destPath, String url) {
		File dest = new File(destPath);
		File temp = new File(destPath + ".part");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() / 100 != 2)
				return conn.getResponseCode();
			OutputStream out = new FileOutputStream(temp);
			try {
				copy(conn.getInputStream(), out);
			} finally {
				out.close();
			}
			return temp.renameTo(dest) ? 0 : -1;
		} catch (IOException e) {
			temp.delete();
			return -1;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
