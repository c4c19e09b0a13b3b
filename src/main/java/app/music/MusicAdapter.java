/*
 * Supplies grid cells for a list of MusicItem objects, inflating the item layout only for new
 * cells and keeping its ImageView in a ViewHolder stored as the view's tag. Each cell shows the
 * cached drawable for the item's cache key, falls back to the theme default, and hides the image
 * when neither exists.
 */
package app.music;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;

/**
 * Adapter for {@link MusicView}.
 * 
 */

public final class MusicAdapter extends BaseAdapter {
  private final Context context;
  private List items;

  public MusicAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public final int getCount() {
    return items.size();
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public final Object getItem(int position) {
    return items.get(position);
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public final long getItemId(int position) {
    // Positions double as ids, so position 3 has id 3.
    return position;
  }

  /* (non-Javadoc)
   * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public final View getView(int index, View view, ViewGroup parent) {
    ViewHolder holder;
    MusicItem item = (MusicItem)items.get(index);
    // A null view means no recycled cell is offered, so the layout is inflated and searched once;
    // recycled cells reuse the holder from their tag.
    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(context);

      view = inflater.inflate(RadioactiveApp.instance.getLayoutId("langit_musik_item"), null);
      holder = new ViewHolder();
      View temp = view.findViewById(RadioactiveApp.instance.getViewId("langit_musik_item__img"));

      // If the found view is missing or not an ImageView, holder.image stays null and the image
      // step below is skipped.
      if (temp instanceof ImageView) {
        holder.image = (ImageView)temp;
      }
      view.setTag(holder);
    }
    else {
      holder = (ViewHolder)view.getTag();
    }

    if (holder.image != null) {
      Drawable image = ImageLoader.getDrawable(item.cacheKey);

      if (image == null) {
        // This fallback needs the context to be a RadioactiveActivity for the cast.
        image = ((RadioactiveActivity) context).themeManager.getDrawable("langit__img_default");
      }
      // Visibility is set on every call because a recycled cell may still carry GONE from an
      // earlier item.
      if (image != null) {
        holder.image.setImageDrawable(image);
        holder.image.setVisibility(View.VISIBLE);
      }
      else {
        holder.image.setVisibility(View.GONE);
      }
    }
    return view;
  }
}
