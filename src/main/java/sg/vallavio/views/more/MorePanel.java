/*
 * Title-bar panel that shows the more menu. It reads the "more" object of the session's user JSON,
 * parses it into MoreSection objects and gives them to a MoreAdapter on its list. A loading view
 * stays up until the first successful parse. Theme changes reach the panel through applySkin.
 */
package sg.vallavio.views.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.views.player.LoadingView;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

public final class MorePanel extends TitleBarView {

    protected TitleBarConfig childTitle;

    protected final ImageView titleImage;
    protected final ImageView banner;
    protected final ListView menuList;

    protected LoadingView loader = null;

    /**
     * The child title config becomes childTitle, which is handed to pages opened from the list.
     */
    public MorePanel(MorePanelParams params) {
        this(params.getActivity(), params.getController(), params.getListener(), params.getTitleBar(),
                params.getChildTitle());
    }

    /**
     * Order matters here. The loader and the list must exist before applyJson runs, so a
     * successful parse can release the loader and a failed one can show an error on it. applySkin
     * runs last so the images get the current theme drawables.
     */
    private MorePanel(RadioactiveActivity activity, View controller, ItemListener listener,
            TitleBarConfig titleBarConfig, TitleBarConfig childTitle) {
        super(activity, controller, listener, false, titleBarConfig);

        this.childTitle = childTitle;

        LayoutInflater inflater = LayoutInflater.from(activity);

        this.loader = new LoadingView(activity, inflater.inflate(RadioactiveApp.instance
                .getLayoutId("common_loading"), (ViewGroup) findView(RadioactiveApp.instance.getViewId("more__loading"))), this, true);

        View v = findView(RadioactiveApp.instance.getViewId("more__img_title"));
        this.titleImage = (v instanceof ImageView) ? (ImageView) v : null;

        v = findView(RadioactiveApp.instance.getViewId("more__banner"));
        this.banner = (v instanceof ImageView) ? (ImageView) v : null;
        this.menuList = (ListView) findView(RadioactiveApp.instance.getViewId("more__menu_options"));

        // A click opens the selected item's URL through MorePanelItemClickListener, which reads
        // menuList and childTitle from this panel.
        this.menuList.setOnItemClickListener(new MorePanelItemClickListener(this));

        // Register the panel with the activity.
        activity.skinObservers.add(this);

        applyJson(SessionManager.getInstance().userJson, true);

        applySkin();
    }

    @Override
    public final void applySkin() {
        super.applySkin();

        // Both images are optional in the layout. Each is skipped when its view was missing or was
        // not an ImageView.
        if (titleImage != null) {
            this.titleImage.setImageDrawable(activity.themeManager.getDrawable("maintitle_more"));
        }
        if (banner != null) {
            this.banner.setImageDrawable(activity.themeManager.getDrawable("station__logo"));
        }
    }

    @Override
    public final void applyJson(JSONObject json, boolean ignoreIfInvalid) {
        super.applyJson(json, ignoreIfInvalid);

        try {
            JSONObject moreData = json.optJSONObject("more");
            ArrayList<MoreSection> sections = new ArrayList<MoreSection>();
            // Returning here skips the release of the loader, so the finally block shows the
            // download error message.
            if (moreData == null) return;

            JSONArray sectionArray = moreData.optJSONArray("sections");
            if (sectionArray == null) return;
            int sectionCount = sectionArray.length();

            // A section that is not a JSON object is logged and skipped. Sections that
            // parseSection rejects come back as null and are skipped as well.
            for (int i = 0; i < sectionCount; i++) {
                try {
                    JSONObject sectionObj = sectionArray.getJSONObject(i);
                    MoreSection section = MoreSection.parseSection(sectionObj, activity);
                    if (section != null) {
                        sections.add(section);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            MoreSection[] sectionItems = sections.toArray(new MoreSection[0]);
            if (sectionItems == null) return;

            // Each successful call replaces the whole adapter with the newly parsed sections.
            this.menuList.setAdapter(new MoreAdapter(activity, sectionItems));
            this.menuList.setVisibility(View.VISIBLE);
            
            if(this.loader != null) {
                this.loader.release();
                this.loader = null;
            }
        } finally {
            // The loader is still set only when this call stopped before the success path and no
            // earlier call had succeeded. After a first success the loader is null, so later
            // failures show no message and the previous adapter stays in place.
            if (this.loader != null) {
                this.loader.showMessage(getStringRes(RadioactiveApp.instance.getStringId("Stations__errDownloadConfig")));
            }
        }
    }
}
