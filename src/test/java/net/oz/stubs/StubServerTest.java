package net.oz.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import sg.vallavio.core.FetchResult;
import sg.vallavio.core.HttpClient;
import sg.vallavio.core.ZipUtils;

/** The app's fixed hosts answer from stubs/ through the JVM's proxy settings. */
public class StubServerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start(new File("stubs/data")).useAsProxy();
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void configListsTheStations() throws Exception {
		FetchResult result = HttpClient.fetch("http://config.streaming.example/oz/config.json", null, true);
		assertTrue(result.isSuccess());
		JSONObject stations = new JSONObject(result.getBody()).getJSONObject("stations");
		assertEquals(3, stations.length());
		assertEquals("OZ Bali", stations.getJSONObject("oz-bali").getString("name"));
	}

	@Test
	public void voteIsRecordedAndASecondOrIncompleteOneRefused() {
		String vote = "http://apps.vendor.example/listeners.php?a=vote&deviceType=android&rating=1&songId=t1&stationId=oz-bali&deviceId=d1";
		assertTrue(HttpClient.fetch(vote, null, true).isSuccess());
		assertTrue(HttpClient.fetch(vote.replace("d1", "d2"), null, true).isSuccess());
		assertFalse(HttpClient.fetch(vote, null, true).isSuccess());
		assertEquals(Integer.valueOf(2), server.votes.get("oz-bali/t1"));
		assertFalse(HttpClient.fetch(vote.replace("&songId=t1", ""), null, true).isSuccess());
	}

	@Test
	public void themeZipUnzipsWithItsStrings() throws Exception {
		File zip = new File(tmp.getRoot(), "jakarta.zip");
		assertEquals(0, HttpClient.downloadFile(zip.getPath(), "http://media.streaming.example/themes/jakarta.zip"));
		File dir = tmp.newFolder("jakarta");
		assertTrue(ZipUtils.unzip(zip.getPath(), dir.getPath() + "/"));
		assertEquals("Pick an OZ station", new JSONObject(new String(Files.readAllBytes(new File(dir, "strings.json").toPath()),
				StandardCharsets.UTF_8)).getJSONObject("Player__SelectStation").getString("text"));
		assertTrue(new File(dir, "bg_default.png").isFile());
	}

	@Test
	public void streamCarriesIcyMetadata() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://stream.streaming.example/jakarta").openConnection();
		conn.setRequestProperty("Icy-MetaData", "1");
		assertEquals("8192", conn.getHeaderField("icy-metaint"));
		DataInputStream in = new DataInputStream(conn.getInputStream());
		in.readFully(new byte[StubServer.META_INTERVAL]);
		byte[] meta = new byte[in.readUnsignedByte() * 16];
		in.readFully(meta);
		conn.disconnect();
		assertTrue(new String(meta, StandardCharsets.UTF_8).startsWith("StreamTitle='The Tone Generators - Sine in A';"));
	}
}
