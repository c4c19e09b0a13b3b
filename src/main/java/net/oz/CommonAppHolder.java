package net.oz;

import android.app.Activity;
import android.os.Handler;

import sg.vallavio.app.common.SessionManager;

public final class CommonAppHolder extends SessionManager {

	public CommonAppHolder(Activity activity, Handler handler) {
		super(activity, handler);
	}

	// returns the shared instance kept by SessionManager
	public static CommonAppHolder registerListener() {
		// Throws ClassCastException if the shared instance is another SessionManager type. A null
		// instance passes through as null.
		return (CommonAppHolder) instance;
	}

	public @Override final boolean isPlaying() { return false; }		
}
