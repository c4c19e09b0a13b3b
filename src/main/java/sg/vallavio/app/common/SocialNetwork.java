package sg.vallavio.app.common;

/**
 * Two social network constants, FACEBOOK and TWITTER.
 */
public enum SocialNetwork {
	FACEBOOK,
	TWITTER
}
