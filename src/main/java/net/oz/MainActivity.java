/*
 * Supplies the base activity with this app's session, player screen and Twitter consumer values,
 * which the base onCreate asks for while it builds the screen.
 */
package net.oz;

import android.view.View;

import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.SessionManager;

/**
 * The launcher activity of the OZ stations: their session and player screen.
 */
public final class MainActivity extends RadioactiveActivity {
	@Override
	protected SessionManager createSession() {
		// The base onCreate assigns handler just before calling this, so it is set here.
		return new OzSession(this, handler);
	}

	@Override
	protected sg.vallavio.views.player.PlayerScreen createPlayerScreen(View mainView) {
		return new PlayerScreen(this, mainView, this);
	}

	@Override
	protected String getTwitterConsumerKey() {
		return "oz-radio";
	}

	@Override
	protected String getTwitterConsumerSecret() {
		return "oz-radio-secret";
	}
}
