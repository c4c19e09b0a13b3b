/*
 * Streams one radio URL at a time and turns its ICY metadata into Track events. start gives each
 * stream its own thread and records it in worker, and stop clears worker. Every event is posted to
 * AudioController's handler, where current() drops it unless its thread is still worker. stream
 * reads the connection through IcyInputStream, which removes metadata blocks before the MP3
 * Bitstream sees the bytes. The loop checks current() before every frame, so a replaced or stopped
 * stream exits at its next frame and its finally releases the AudioTrack and connection.
 */
package sg.vallavio.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;
import sg.vallavio.analytics.datacounter.DataCounter;
import sg.vallavio.app.common.MessageKey;
import sg.vallavio.app.common.RadioactiveApp;

/**
 * Plays one HTTP stream at a time on a thread of its own: asks for ICY metadata, decodes the MP3
 * frames and writes the PCM to an AudioTrack, counting the bytes read as the app's data usage.
 * Each StreamTitle becomes a Track. Events reach
 * AudioController on its handler, and only while the stream is still the current one.
 */
public final class AudioEngine {
	/**
	 * Lazy match, so each value ends at the first "';": "StreamTitle='A - B';StreamUrl='x?id=7';"
	 * gives two matches.
	 */
	private static final Pattern META_FIELD = Pattern.compile("(\\w+)='(.*?)';");

	private volatile Track currentTrack;
	private volatile Thread worker;

	/**
	 * Null is ignored, so the last known track stays.
	 */
	public void updateTrack(Track track) {
		if (track != null)
			currentTrack = track;
	}

	public Track getCurrentTrack() {
		return currentTrack;
	}

	void start(final String url) {
		Thread thread = new Thread("audio-engine") {
			@Override
			public void run() {
				stream(url, this);
			}
		};
		// Set before start, so the new thread's first report already passes current(); a previous
		// thread is not interrupted but stops at its next frame check.
		worker = thread;
		thread.start();
	}

	void stop() {
		// Reads worker once, so the thread interrupted is the same one that was cleared.
		Thread thread = worker;
		worker = null;
		if (thread != null)
			thread.interrupt();
	}

	private boolean current(Thread thread) {
		return worker == thread;
	}

	/** Runs r on the controller's handler if thread still plays the current stream then. */
	private void post(final Thread thread, final Runnable r) {
		// The check runs when the handler runs r, not when it is posted, so events queued before
		// stop are dropped.
		AudioController.handler.post(new Runnable() {
			@Override
			public void run() {
				if (current(thread))
					r.run();
			}
		});
	}

	private void report(Thread thread, final MessageKey key, final String text) {
		post(thread, new Runnable() {
			@Override
			public void run() {
				AudioController.report(key, text);
			}
		});
	}

	private void fail(Thread thread, final MessageKey key, final String text) {
		post(thread, new Runnable() {
			@Override
			public void run() {
				AudioController.failed(key, text);
			}
		});
	}

	private void stream(String url, Thread thread) {
		HttpURLConnection conn = null;
		AudioTrack track = null;
		try {
			report(thread, MessageKey.Audio__CheckingStream, null);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("Icy-MetaData", "1");
			// Any non-2xx fails: a 302 gives 3 and reports "302".
			if (conn.getResponseCode() / 100 != 2) {
				fail(thread, MessageKey.Audio__errConnFailed, String.valueOf(conn.getResponseCode()));
				return;
			}
			// Without the header the interval is 0 and IcyInputStream passes all bytes through.
			int metaInterval = conn.getHeaderFieldInt("icy-metaint", 0);
			Bitstream frames = new Bitstream(new IcyInputStream(conn.getInputStream(), metaInterval, thread));
			Decoder decoder = new Decoder();
			report(thread, MessageKey.Audio__Buffering, null);
			while (current(thread)) {
				Header header = frames.readFrame();
				// Null means the stream ended.
				if (header == null) {
					fail(thread, MessageKey.Audio__errConnLost, null);
					return;
				}
				SampleBuffer pcm;
				try {
					pcm = (SampleBuffer) decoder.decodeFrame(header, frames);
				} catch (JavaLayerException e) {
					fail(thread, MessageKey.Audio__errDecoding, e.getMessage());
					return;
				}
				// Releases the frame so readFrame can move on to the next one.
				frames.closeFrame();
				// Opened from the first decoded frame, because only then are the sample rate and
				// channel count known.
				if (track == null) {
					track = openTrack(pcm);
					if (track == null) {
						fail(thread, MessageKey.Audio_PCM__errSetupPlayer, null);
						return;
					}
					track.play();
					report(thread, MessageKey.Audio__StreamReady, null);
					post(thread, new Runnable() {
						@Override
						public void run() {
							AudioController.listener.broadcastState(100);
						}
					});
				}
				// A negative result is an AudioTrack error code; in MODE_STREAM the write blocks
				// until queued, which paces the loop to playback.
				if (track.write(pcm.getBuffer(), 0, pcm.getBufferLength()) < 0) {
					fail(thread, MessageKey.Audio__errWritingPCMBuffer, null);
					return;
				}
			}
		} catch (MalformedURLException e) {
			fail(thread, MessageKey.Audio__errInvalidStreamUrl, url);
		} catch (IOException e) {
			fail(thread, MessageKey.Audio__errConnFailed, e.getMessage());
		} catch (JavaLayerException e) {
			fail(thread, MessageKey.Audio__errConnLost, e.getMessage());
		} finally {
			if (track != null)
				track.release();
			if (conn != null)
				conn.disconnect();
		}
	}

	private static AudioTrack openTrack(SampleBuffer pcm) {
		int channels = pcm.getChannelCount() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
		int size = AudioTrack.getMinBufferSize(pcm.getSampleFrequency(), channels, AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, pcm.getSampleFrequency(), channels,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(size, pcm.getBufferLength() * 2), AudioTrack.MODE_STREAM);
		// The track is released here because the caller only gets null.
		if (track.getState() != AudioTrack.STATE_INITIALIZED) {
			track.release();
			return null;
		}
		return track;
	}

	/**
	 * The track a metadata block announces: StreamTitle is "Artist - Title"; the query of
	 * StreamUrl gives id, cover, lyrics and video.
	 */
	static Track parseMetadata(String metadata) {
		Track t = new Track();
		// id, artist and title are never null; cover, lyrics and video stay null unless StreamUrl
		// names them.
		t.id = t.artist = t.title = "";
		Matcher m = META_FIELD.matcher(metadata);
		while (m.find()) {
			if (m.group(1).equals("StreamTitle")) {
				// The first " - " splits: "A - B - C" gives artist "A", title "B - C"; with none
				// the artist is "".
				int dash = m.group(2).indexOf(" - ");
				t.artist = dash < 0 ? "" : m.group(2).substring(0, dash);
				t.title = dash < 0 ? m.group(2) : m.group(2).substring(dash + 3);
			} else if (m.group(1).equals("StreamUrl") && m.group(2).indexOf('?') >= 0) {
				for (String pair : m.group(2).substring(m.group(2).indexOf('?') + 1).split("&")) {
					// Limit 2 keeps "a=b=c" as key "a", value "b=c"; a key with no '=' gets "".
					// Later duplicates overwrite.
					String[] kv = pair.split("=", 2);
					String value = kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
					if (kv[0].equals("id"))
						t.id = value;
					else if (kv[0].equals("cover"))
						t.coverUrl = value;
					else if (kv[0].equals("lyrics"))
						t.lyrics = value;
					else if (kv[0].equals("video"))
						t.videoUrl = value;
				}
			}
		}
		return t;
	}

	/** The audio of an ICY stream: metadata blocks are taken out and handed on as Tracks. */
	private final class IcyInputStream extends FilterInputStream {
		private final int interval;
		private final Thread thread;
		/**
		 * Audio bytes left before the next metadata block.
		 */
		private int untilMeta;

		IcyInputStream(InputStream in, int interval, Thread thread) {
			super(in);
			this.interval = interval;
			this.thread = thread;
			this.untilMeta = interval;
		}

		@Override
		public int read() throws IOException {
			byte[] one = new byte[1];
			// Goes through the array read so single-byte reads still skip metadata and are
			// counted.
			return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			// The block is read at the start of the following read, once the audio before it is
			// used up.
			if (interval > 0 && untilMeta == 0) {
				readMetadata();
				untilMeta = interval;
			}
			// Capping len keeps a read from crossing into metadata: untilMeta 100 and len 4096
			// read at most 100.
			int n = super.read(b, off, interval > 0 ? Math.min(len, untilMeta) : len);
			if (n > 0 && interval > 0)
				untilMeta -= n;
			// Metadata is read from in directly, so only audio bytes are counted.
			if (n > 0)
				DataCounter.getInstance().addUsage(RadioactiveApp.packageName, n);
			return n;
		}

		private void readMetadata() throws IOException {
			// The length byte times 16: 2 means 32 bytes; end of stream gives -16 and throws; 0
			// posts nothing.
			int length = in.read() * 16;
			if (length < 0)
				throw new IOException("stream ended");
			byte[] block = new byte[length];
			for (int got = 0; got < length;) {
				int n = in.read(block, got, length - got);
				if (n < 0)
					throw new IOException("stream ended");
				got += n;
			}
			if (length > 0) {
				// trim also drops the NUL padding of the block.
				final Track track = parseMetadata(new String(block, StandardCharsets.UTF_8).trim());
				post(thread, new Runnable() {
					@Override
					public void run() {
						AudioController.listener.onTrackInfo(track);
					}
				});
			}
		}
	}
}
