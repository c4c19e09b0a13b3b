package sg.vallavio.ads;

/**
 * An ad the ads manager hands out.
 */
public final class Ad {
	public enum Type {
		image, video, audio
	}

	private final Type type;

	public Ad(Type type) {
		this.type = type;
	}

	public Type type() {
		return type;
	}
}
