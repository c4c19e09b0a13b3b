package app.music;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.core.IntentLauncher;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarParams;
import sg.vallavio.views.titlebar.TitleBarView;

/**
 * The music view implementation: a grid of music banners with Facebook and Twitter buttons.
 * 
 *
 */
public final class MusicView extends TitleBarView {
  private String twitterUrl;
  private String facebookUrl;

  /**
   * Banner URLs of the current items, so only their loads trigger a grid redraw.
   */
  HashSet bannerSet = new HashSet();
  /**
   * Shared with the adapter and ItemClickListener, which both index it by position.
   */
  List items = new ArrayList();

  /**
   * These run after the super constructor returns and before the body below, so the views are set
   * before listeners and applyJson use them.
   */
  private final TextView emptyLabel = (TextView)findView(net.oz.R.id.langit_musik__lbl_empty);
  private final ImageView backgroundImage = (ImageView)findView(net.oz.R.id.langit_musik__img_bg);
  private final ImageButton facebookButton = (ImageButton)findView(net.oz.R.id.langit_musik__btn_likefb);
  private final ImageButton twitterButton = (ImageButton)findView(net.oz.R.id.langit_musik__btn_twitter);
  private final GridView gridContent = (GridView)findView(net.oz.R.id.langit_musik__grid_content);

  /**
   * The main constructor that constructs the view.
   * 
   * @param activity The current activity.
   * @param rootView The root view.
   * @param listener The callback listener.
   * @param autoUpdateUI set whether the view should automatically update UI.
   * @param config The title bar config.
   */
  private MusicView(
    RadioactiveActivity activity,
    View rootView,
    ItemListener listener,
    boolean autoUpdateUI,
    TitleBarConfig config)
  {
    super(activity, rootView, listener, autoUpdateUI, config);
    gridContent.setOnItemClickListener(new ItemClickListener(this));
    // Registers for onImageLoaded callbacks.
    this.activity.serviceClient.registerListener(this);
    applyJson(SessionManager.getInstance().userJson, false);
    setClickListeners(facebookButton, twitterButton);
    // Applies the initial skin images.
    applySkin();
  }

  /**
   * Constructs the view from the given params.
   * 
   * @param params The params.
   */
  public MusicView(TitleBarParams params) {
    this(params.getActivity(), params.getController(), params.getListener(), params.isAutoUpdateUI(), params.getTitleBar());
  }

  /**
   * Applies the skin images to the background and buttons.
   */
  @Override
  public final void applySkin() {
    super.applySkin();
    if (backgroundImage != null) {
      backgroundImage.setImageDrawable(activity.themeManager.getDrawable("bg_default"));
    }
    if (facebookButton != null) {
      facebookButton.setImageDrawable(activity.themeManager.getStateListDrawable("langit__btn_likefb"));
    }
    if (twitterButton != null) {
      twitterButton.setImageDrawable(activity.themeManager.getStateListDrawable("langit__btn_twitter"));
    }
  }

  /**
   * Redraws the grid when one of its banners has been loaded.
   * 
   * @param url The image URL.
   * @param failed True when the image was not downloaded.
   */
  @Override
  public final void onEvent(String url, boolean failed) {
    super.onEvent(url, failed);
    // Redraw only for completed downloads of a current banner; invalidateViews re-runs getView,
    // which then finds the cached drawable.
    if (!failed && bannerSet.contains(url)) {
      gridContent.invalidateViews();
    }
  }

  /**
   * Applies data to the view.
   * 
   * @param json The json data.
   * @param done The flag passed on to the base view.
   */
  @Override
  public final void applyJson(JSONObject json, boolean done) {
    super.applyJson(json, done);
    // Without "langit_musik", items and both URLs keep their previous values.
    JSONObject contentJson = json.optJSONObject("langit_musik");

    if (contentJson != null) {
      // optString gives "" for a missing key, which disables the matching button below.
      twitterUrl = contentJson.optString("twitter");
      facebookUrl = contentJson.optString("facebook");

      try {
        // Fetched before clearing, so a missing or malformed array leaves the old items in place.
        JSONArray array = contentJson.getJSONArray("items");

        items.clear();
        bannerSet.clear();

        String link;
        JSONObject nextJson;
        String banner;
        MusicItem item;
        String id;
        int length = array.length();

        // A failing entry ends the loop: items keep the entries before it, and its banner is
        // already in bannerSet.
        for (int index = 0; index < length; index++) {
          nextJson = array.getJSONObject(index);
          banner = nextJson.getString("banner");
          bannerSet.add(banner);
          // Loading starts here; completion arrives through onImageLoaded.
          activity.serviceClient.requestFile(banner, true);
          id = nextJson.getString("id");
          link = nextJson.getString("link");
          item = new MusicItem(id, link, banner);
          items.add(item);
        }
      }
      catch (JSONException exception) {
        exception.printStackTrace();
      }
    }
    if (items.size() > 0) {
      emptyLabel.setVisibility(View.GONE);
    }
    else {
      emptyLabel.setVisibility(View.VISIBLE);
    }
    // A new adapter on the same list each call, so the grid shows the refilled items.
    gridContent.setAdapter(new MusicAdapter(activity, items));
    // Enabled only for a non-empty URL; onClick checks again.
    facebookButton.setEnabled(!StringUtils.isEmpty(facebookUrl));
    twitterButton.setEnabled(!StringUtils.isEmpty(twitterUrl));
  }

  /**
   * Handles onclick events
   * 
   * @param view The clicked view.
   */
  @Override
  public final void onClick(View view) {
    super.onClick(view);
    if (view == facebookButton) {
      if (!StringUtils.isEmpty(facebookUrl)) {
        IntentLauncher.openUrl(facebookUrl, activity);
      }
    }
    else if (view == twitterButton) {
      if (!StringUtils.isEmpty(twitterUrl)) {
        IntentLauncher.openUrl(twitterUrl, activity);
      }
    }
  }
}
