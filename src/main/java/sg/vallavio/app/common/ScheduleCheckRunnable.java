/*
 * Checks once which program is on air, then reposts activity.scheduleCheck on the activity's
 * handler, so the check repeats for as long as that field holds this runnable. The first program
 * found on air becomes SessionManager's onAirProgram, and a change resets the player screen's
 * state.
 */
package sg.vallavio.app.common;

import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import sg.vallavio.views.player.PlayerScreen;
import sg.vallavio.views.program.Program;

final class ScheduleCheckRunnable implements Runnable {

	final RadioactiveActivity activity;

	ScheduleCheckRunnable(RadioactiveActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		SessionManager state = SessionManager.getInstance();
		// Poll intervals: 30 s when no programs are loaded, 5 s when the on-air program is
		// unchanged or none is on air, and 10 s right after a switch.
		long delay = 30000L;
		if (!state.programsById.isEmpty()) {
			Program current = state.onAirProgram;
			// isOnAir is evaluated against the current time in UTC.
			Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			// only the first program that is on air is considered
			Program onAir = null;
			// Which program counts as "first" depends on the iteration order of programsById.
			for (Iterator iterator = state.programsById.values().iterator(); iterator.hasNext();) {
				Program candidate = (Program) iterator.next();
				if (candidate.isOnAir(now)) {
					onAir = candidate;
					break;
				}
			}

			delay = 5000L;
			// A switch needs a program on air whose id differs from the stored one; when nothing
			// is on air, the stored program is kept.
			if (onAir != null && (current == null || !current.id.equals(onAir.id))) {
				state.onAirProgram = onAir;
				if (activity.playerScreen != null) {
					PlayerScreen.resetState();
				}
				delay = 10000L;
			}
		}
		activity.handler.postDelayed(activity.scheduleCheck, delay);
	}
}
