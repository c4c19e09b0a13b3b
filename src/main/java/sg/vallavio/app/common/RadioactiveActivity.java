package sg.vallavio.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.service.ServiceError;

/**
 * Base of the app's activity: it holds the session, the service client and the screens, and
 * offers the screens what they share.
 */
public abstract class RadioactiveActivity extends Activity {
	public Handler handler;
	public RadioactiveServiceClient serviceClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		serviceClient = new RadioactiveServiceClient(this, handler);
	}

	@Override
	protected void onDestroy() {
		serviceClient.disconnect();
		super.onDestroy();
	}

	/** The service could not start its audio. */
	public void onServiceError(ServiceError error) {
	}
}
