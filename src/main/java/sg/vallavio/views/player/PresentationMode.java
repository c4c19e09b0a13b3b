package sg.vallavio.views.player;

/**
 * Types of ways in which PlayerScreen can load a new screen.
 */
public enum PresentationMode {
	/**
	 * Each value selects one branch of PlayerScreen.presentScreen.
	 */
	POP_UP, 
	DIALOG, 
	STACK_ADD, 
	STACK_NEW,
}
