/*
 * Forwards each device orientation reading, sampled at the normal sensor rate, to the activity;
 * readings are degrees 0 to 359, or ORIENTATION_UNKNOWN.
 */
package sg.vallavio.app.common;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener {

	final RadioactiveActivity activity;

	OrientationListener(RadioactiveActivity activity, Context context) {
		super(context, SensorManager.SENSOR_DELAY_NORMAL);
		this.activity = activity;
	}

	public final void onOrientationChanged(int orientation) {
		activity.setOrientation(orientation);
	}
}
