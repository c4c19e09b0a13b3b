package sg.vallavio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("got " + exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void asyncRequestAnswersOnItsHandler() throws Exception {
		final FetchResult[] result = new FetchResult[1];
		final Thread[] thread = new Thread[1];
		HttpClient.request(base + "/listeners.php?songId=" + StringUtils.urlEncode("a b&c"), r -> {
			result[0] = r;
			thread[0] = Thread.currentThread();
		}, new Handler(Looper.getMainLooper()));
		for (int i = 0; i < 500 && result[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(result[0].isSuccess());
		assertEquals("got songId=a+b%26c", result[0].getBody());
		assertSame(Looper.getMainLooper().getThread(), thread[0]);
	}

	@Test
	public void failuresAreNoSuccess() {
		assertFalse(HttpClient.fetch(base + "/missing", null, true).isSuccess());
		assertFalse(HttpClient.fetch("http://127.0.0.1:1/", null, false).isSuccess());
	}

	@Test
	public void emptyChecksAndUrlEncoding() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		assertFalse(StringUtils.isEmpty(" "));
		assertTrue(StringUtils.isBlank(" "));
		assertEquals("", StringUtils.urlEncode(null));
		assertEquals("Jos%C3%A9+%2B+1", StringUtils.urlEncode("José + 1"));
		assertEquals(2, Conversions.parseInt("2b"));
		assertEquals(0, Conversions.parseInt(null));
	}

	@Test
	public void preferenceValueSurvivesSerializeAndBase64() {
		HashMap<String, String> favourites = new HashMap<>();
		favourites.put("song-1", "Title");
		String stored = new String(Base64Codec.encode(ObjectSerializer.serialize(favourites)));
		assertEquals(favourites, ObjectSerializer.deserialize(Base64Codec.decode(stored)));
		assertNull(ObjectSerializer.serialize(null));
		assertNull(ObjectSerializer.deserialize(new byte[0]));
		assertNull(ObjectSerializer.deserialize(Base64Codec.decode("not base64!")));
	}
}
