package app.music;

import android.view.View;
import android.widget.AdapterView;

import sg.vallavio.core.IntentLauncher;

/**
 * Handles the item click action.
 * 
 *
 */

final class ItemClickListener implements AdapterView.OnItemClickListener {
  final MusicView owner;

  /**
   * @param owner The view that owns the grid.
   */
  ItemClickListener(MusicView owner) {
    this.owner = owner;
  }

  /* (non-Javadoc)
   * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
   */
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // The position indexes owner.items, the list the adapter shows.
    MusicItem item = (MusicItem)owner.items.get(position);
    String link = item.link;

    // "tel: 123" dials "123". Other links try openLink, then openUrl, then a toast.
    if (link.startsWith("tel:")) {
      IntentLauncher.callNumber(link.substring(4).trim(), owner.activity);
    }
    else {
      if (!IntentLauncher.openLink(link, owner.activity)) {
        if (!IntentLauncher.openUrl(link, owner.activity)) {
          owner.showToast("Action is not supported for this device.");
        }
      }
    }
  }
}
