package sg.vallavio.audio;

import java.io.Serializable;

/**
 * Now-playing metadata of a stream. Favourites keep Tracks serialized in the preferences, so the
 * serialVersionUID stays fixed.
 */
public final class Track implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Song id for votes and favourites; empty when the stream names no song. */
	public String id;
	public String title;
	public String artist;
	public String coverUrl;
	public String lyrics;
	public String videoUrl;
}
