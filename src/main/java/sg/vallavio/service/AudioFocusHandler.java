/*
 * Turns audio focus callbacks, which arrive as reflective calls on a proxy of the platform focus
 * listener, into a playback interruption on the service when focus is lost for good; any other
 * method call returns null.
 */
package sg.vallavio.service;

import android.media.AudioManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import sg.vallavio.core.Conversions;

/**
 * Receives audio focus changes through a dynamic proxy
 */
public final class AudioFocusHandler implements InvocationHandler {
	final RadioactiveService service;
	public AudioFocusHandler(RadioactiveService service) {
		this.service = service;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {		
		// Dispatches on the method name alone, so argument types are not checked, and toString is
		// answered with the handler's own string.
		final String methodName = method.getName();
		if ("toString".equals(methodName)) {
			return this.toString();
		}
		if ("onAudioFocusChange".equals(methodName)) {
			final int focusChange = Conversions.toInt(args[0]);
			// Only permanent loss stops playback; transient losses and gains fall through and are
			// ignored.
			if(focusChange == AudioManager.AUDIOFOCUS_LOSS)	service.interruptPlayback();

			// The listener method is void, so the proxy discards this value.
			return Boolean.TRUE;
		}
		return null;
	}
}
