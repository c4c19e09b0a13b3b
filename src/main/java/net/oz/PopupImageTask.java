/*
 * Runs on the activity handler in a loop started by the PlayerScreen constructor. It keeps the
 * banner on the on-air program's cached logo or on the playing station's default screen, and
 * records the chosen program in SessionManager.onAirProgram for PlayerScreen's banner tap. It
 * polls every five seconds, or every second while no programs are loaded or the logo is not yet
 * cached.
 */
package net.oz;

import android.graphics.drawable.Drawable;

import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.views.program.Program;

// shows the logo of the program on air in the banner, then schedules itself again
final class PopupImageTask implements java.lang.Runnable
{
    final PlayerScreen owner;
    
    PopupImageTask(PlayerScreen owner)
    {
        super();
        this.owner = owner;
    }
    
    public final void run()
    {
        int delay = 5000;
        Program program = null;
        if (!SessionManager.getInstance().programsById.isEmpty()) {
            // On-air checks use the current time in UTC, and the first match in the map's
            // iteration order wins.
            final Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            final Iterator iterator = SessionManager.getInstance().programsById.values().iterator();
            while (iterator.hasNext()) {
                final Program candidate = (Program) iterator.next();
                if (candidate.isOnAir(instance)) {
                    program = candidate;
                    break;
                }
            }
            if (program != null) {
                final Drawable cachedDrawable = ImageLoader.getDrawable(ImageLoader.getCachePath(program.logo));
                if (cachedDrawable != null) {
                    this.owner.bannerImage.setImageDrawable(cachedDrawable);
                } else {
                    // The logo is not cached yet, so the banner is left unchanged and the task
                    // retries in one second.
                    delay = 1000;
                }
            }
        } else {
            delay = 1000;
        }
        // With no on-air program the station's default screen is shown; for example, station id
        // oz-x uses default_scrn_x.
        if (program == null && SessionManager.getInstance().playingStation != null) {
            this.owner.bannerImage.setImageDrawable(this.owner.activity.themeManager.getDrawable("default_scrn_" + SessionManager.getInstance().playingStation.id.replace("oz-", "")));
        }
        SessionManager.getInstance().onAirProgram = program;
        // Reposts the owner's task on every run; this method has no stop condition.
        this.owner.activity.handler.postDelayed(this.owner.popupImageTask, delay);
    }
}
