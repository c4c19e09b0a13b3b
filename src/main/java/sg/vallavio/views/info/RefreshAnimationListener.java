package sg.vallavio.views.info;

import android.view.animation.Animation;

/**
 * Clears the refresh flag of the view once the refresh animation ends.
 */
final class RefreshAnimationListener implements
		Animation.AnimationListener {
	final MetaView infoView;

	RefreshAnimationListener(final MetaView infoView) {
		this.infoView = infoView;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// Called once, after the last repetition, so the flag clears when the whole spin finishes.
		MetaView.clearAutoHide(infoView);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
