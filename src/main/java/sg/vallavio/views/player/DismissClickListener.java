/*
 * Dialog button handler that first dismisses the dialog and then releases the screen whose view
 * the dialog was showing.
 */
package sg.vallavio.views.player;

import android.content.DialogInterface;

import sg.vallavio.app.common.BaseViewController;

/**
 * Click listener for dialog dismissal buttons.
 * 
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	  private final BaseViewController screen;
	  final PlayerScreen owner;

	  DismissClickListener(PlayerScreen owner, BaseViewController screen) { this.owner = owner; this.screen = screen; }
  
	  @Override public final void onClick(DialogInterface dialog, int which) { 
		  dialog.dismiss();
		  screen.release();
	  }
}
