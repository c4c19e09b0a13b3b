package sg.vallavio.views.program;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.core.StringUtils;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.views.grid.GridItem;
import sg.vallavio.views.grid.GridPanel;
import sg.vallavio.views.titlebar.TitleBarConfig;

/**
 * The program gallery view controller. This controller lists the radio
 * programmes.
 */
public final class ProgramGalleryView extends GridPanel {

    /** The small logo urls of the listed programs. */
     protected  HashSet<String> smallLogoUrls =new HashSet<String>();
    /** The gallery background image object. */
    protected final ImageView galleryBackground;

    /** The banner image object. */
    protected final ImageView bannerImage;

    /** The empty label view. */
    protected final TextView emptyLabel;

    /** The image shown in the banner. */
    protected Drawable defaultImage;
    /** {@code true} if rows are created as {@link ProgramCarouselView}; {@code false} for {@link ProgramView}. */
    private  final boolean hasGallery;
    /** The image passed to each program view. */
    protected Drawable itemImage;

    /** The list of radio programs defined in this gallery. */
    public final ArrayList<Program> programs = new ArrayList<Program>();

    /**
     * Title bar configuration passed to every row; it is set to null in the constructor and never
     * assigned in this class.
     */
    protected TitleBarConfig titleBarConfig;

    /**
     * bannerImage fills the banner on every applySkin; itemImage is passed to each
     * ProgramView row.
     */
    public ProgramGalleryView(final RadioactiveActivity activity, final ItemListener listener, Drawable bannerImage, Drawable itemImage) {
        super(activity, listener, RadioactiveApp.instance.getLayoutId("program_gallery"), RadioactiveApp.instance.getLayoutId("program_item"),
                        activity.themeManager.getDrawable("program__img_loading"), activity.themeManager.getDrawable("program__img_default"), "");
        this.defaultImage = bannerImage;
        this.titleBarConfig = null;
        this.itemImage = itemImage;
        this.activity.serviceClient.registerListener(this);
        // Always false, so createRow always builds a ProgramView row.
        hasGallery = false;
        if (RadioactiveApp.instance != null) {
            // Get the inner child views.
            final View bgView = findView(RadioactiveApp.instance.getViewId("program_gallery__img_bg"));
            // A missing view yields null because instanceof fails on null.
            if (bgView instanceof  ImageView) {
                galleryBackground = ((ImageView) bgView);
            } else {
                galleryBackground = null;
            }
            final View banner = findView(RadioactiveApp.instance.getViewId("program_gallery__img_banner"));
            if (banner instanceof ImageView) {
                this.bannerImage = ((ImageView) banner);
            } else {
                this.bannerImage = null;
            }
            final View emptyView = findView(RadioactiveApp.instance.getViewId("program_gallery__lbl_empty"));
            if (emptyView instanceof TextView) {
                emptyLabel = ((TextView) emptyView);
            } else {
                emptyLabel = null;
            }
        } else {
            galleryBackground = null;
            this.bannerImage = null;
            emptyLabel = null;
        }
        // Called after all final views are assigned, since the override sets the banner and styles
        // the empty label.
        applySkin();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        if (bannerImage != null) {
            bannerImage.setImageDrawable(this.defaultImage);
        }
        if (emptyLabel != null) {
            // Update the style.
            activity.themeManager.applyToView(emptyLabel, "program_gallery_lbl_empty");
        }
    }

    @Override
    protected BaseViewController createRow(final GridItem item, final int index) {
        final Program p = (Program) item.payload;
        int id;
        // Gallery and Chart programs get their own layouts; every other template, Topic_of_day
        // included, uses the plain program layout.
        if (p.template == TemplateType.Gallery) {
            id = RadioactiveApp.instance.getLayoutId("program_wmedia");
        } else if (p.template == TemplateType.Chart) {
            id = RadioactiveApp.instance.getLayoutId("chart");
        } else {
            id = RadioactiveApp.instance.getLayoutId("program");
        }
        if (hasGallery) {
            return new ProgramCarouselView(activity, LayoutInflater.from(activity).inflate(id, null), this, titleBarConfig, programs, index);
        }
        return new ProgramView(activity, LayoutInflater.from(activity).inflate(id, null), this, titleBarConfig, itemImage, p);
    }

    @Override
    public void setBackgroundImage(final Drawable image) {
        // A null image hides the background view rather than clearing it; a later image shows it
        // again.
        if (galleryBackground != null) {
            if (image != null) {
                galleryBackground.setImageDrawable(image);
                galleryBackground.setVisibility(View.VISIBLE);
            } else {
                galleryBackground.setVisibility(View.GONE);
            }
        } else {
            // Fallback to the default behaviour.
            super.setBackgroundImage(image);
        }
    }

    @Override
    public void onEvent(final String file, final boolean failed) {
        // Process the event first...
        super.onEvent(file, failed);

        // Update the view hierarchy.
        if (!failed && smallLogoUrls.contains(file)) {
            // smallLogoUrls holds only the small logo URLs from the last applyJson, so only their
            // completed downloads (the flag is true when nothing was downloaded) redraw the grid.
            gridView.invalidateViews();
        }
    }

    @Override
    public void applyJson(final JSONObject root, final boolean async) {
        // Process the default configuration first.
        super.applyJson(root, async);

        // Decode the array of radio programmes.
        try {
            // A missing programs array throws here, before anything is cleared, so the previous
            // list stays shown.
            final JSONArray jsonPrograms = root.getJSONArray("programs");

            // Start downloading all logo assets...
            final RadioactiveServiceClient serviceClient = activity.serviceClient;
            final SessionManager session = SessionManager.getInstance();
            // The session cache is refilled with only the programs of this list, keyed by id.
            session.programsById.clear();
            final int length = jsonPrograms.length();
            // items and programs are cleared and filled together so row index i matches programs
            // entry i; ProgramCarouselView rows receive both the list and the index.
            items.clear();
            smallLogoUrls.clear();
            programs.clear();
            for (int i = 0; i < length; i++) {
                // Each entry is handled on its own: a malformed entry or a null from fromJson
                // skips that program only.
                try {
                    final Program program = Program.fromJson(jsonPrograms.getJSONObject(i));
                    if (program != null) {
                        // Cache this program by its identifier.
                        session.programsById.put(program.id, program);

                        // Start downloading the logo images.
                        if (!StringUtils.isEmpty(program.logo)) {
                            serviceClient.requestFile(program.logo, true);
                        }
                        if (!StringUtils.isEmpty(program.logoMeta)) {
                            serviceClient.requestFile(program.logoMeta, true);
                        }
                        // Programs without a small logo get an empty image URL and are left out of
                        // smallLogoUrls.
                        String url = "";
                        if (!StringUtils.isEmpty(program.logoSmall)) {
                            url = program.logoSmall;
                            smallLogoUrls.add(url);
                            serviceClient.requestFile(program.logoSmall, true);
                        }

                        items.add(new GridItem(program.id, url, program));
                        programs.add(program);
                    }
                } catch (final JSONException ignore) {
                    ignore.printStackTrace();
                }
            }

            // Reflect the changes in the view hierarchy.
            if (emptyLabel != null) {
                // The empty label shows only when no program was parsed.
                if (items.size() > 0) {
                    emptyLabel.setVisibility(View.GONE);
                } else {
                    emptyLabel.setVisibility(View.VISIBLE);
                }
            }
            // Rebuilt only after all three collections are refilled.
            rebuildItems();
        } catch (final JSONException ignore) {
            ignore.printStackTrace();
        }
    }
}
