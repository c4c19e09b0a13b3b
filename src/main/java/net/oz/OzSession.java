/*
 * SessionManager subclass that reports nothing playing and exposes the inherited shared instance.
 */
package net.oz;

import android.app.Activity;
import android.os.Handler;

import sg.vallavio.app.common.SessionManager;

public final class OzSession extends SessionManager {

	public OzSession(Activity activity, Handler handler) {
		super(activity, handler);
	}

	// returns the shared instance kept by SessionManager
	public static OzSession getInstance() {
		// The cast throws ClassCastException if that instance was created as another
		// SessionManager subclass.
		return (OzSession) instance;
	}

	public @Override final boolean isPlaying() { return false; }		
}
