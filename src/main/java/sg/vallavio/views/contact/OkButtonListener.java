package sg.vallavio.views.contact;

import android.content.DialogInterface;

/**
 * Ok handler of the contact dialog; it only closes the dialog.
 */
final class OkButtonListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
