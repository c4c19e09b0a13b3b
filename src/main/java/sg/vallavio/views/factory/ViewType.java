package sg.vallavio.views.factory;

/**
 * Kinds of views the {@link ViewFactory} can create.
 */
public enum ViewType
{
	/** The contact. */
	CONTACT,
	/** The loading view. */
	LOADING,
	/** The main app screen. */
	MAIN,
	/** The meta panel. */
	META,
	/** The more panel. */
	MORE,
	/** The podcast view. */
	PODCAST,
	/** The share view. */
	SHARE,
	/** The stations selector. */
	STATIONS_SELECTOR,
	/** The web content view. */
	WEBCONTENT
}
