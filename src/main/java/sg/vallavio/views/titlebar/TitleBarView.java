package sg.vallavio.views.titlebar;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;

/**
 * Simple title bar view.
 *
 */
public class TitleBarView extends BaseViewController
{
    public boolean autoHide = false;
    
    protected TitleBarConfig config;
    
    /**
     * Final and assigned on every constructor path; null whenever the bar, config or button is
     * absent.
     */
    protected final ImageButton refreshButton;
    
    /**
     * Constructor.
     * 
     * @param activity Activity associated with this controller.
     * @param theView Layout view reference.
     * @param listener Parent item listener.
     * @param canAutoHide Determines if the view is able to be automatically hidden.
     * @param theConfig Base configuration for the title bar.
     */
    public TitleBarView(final RadioactiveActivity activity, final View theView, final ItemListener listener, final boolean canAutoHide, final TitleBarConfig theConfig)
    {
        super(activity, theView, listener, canAutoHide);
        
        // Store the config
        this.config = theConfig;
        
        // iconView, labelText and actionButton are assigned only when a matching view of the
        // right type exists; otherwise they keep whatever the base class set.
        if(RadioactiveApp.instance != null)
        {
            // Get the title bar
            final View theTitleBar = this.findView(RadioactiveApp.instance.getViewId("title_bar"));
            
            if(theTitleBar != null)
            {
                // A null config hides the whole title bar.
                if(this.config != null)
                {
                    // Get the title image view
                    View child = this.findView(RadioactiveApp.instance.getViewId("titlebar__img_title"));

                    if((child != null) && (child instanceof ImageView))
                    {
                        this.iconView = (ImageView)child;
                    }

                    // Get the title label
                    child = this.findView(RadioactiveApp.instance.getViewId("titlebar__lbl_title"));

                    if((child != null) && (child instanceof TextView))
                    {
                        this.labelText = (TextView)child;
                    }

                    // Get the action button
                    child = this.findView(RadioactiveApp.instance.getViewId("titlebar__btn_close"));

                    if((child != null) && (child instanceof ImageButton))
                    {
                        this.actionButton = (ImageButton)child;
                    }

                    // Get the refresh button
                    child = this.findView(RadioactiveApp.instance.getViewId("titlebar__btn_refresh"));

                    if((child != null) && (child instanceof ImageButton))
                    {
                        this.refreshButton = (ImageButton)child;
                    }
                    else
                    {
                        this.refreshButton = null;
                    }
                }
                else
                {
                    this.refreshButton = null;
                    
                    theTitleBar.setVisibility(View.GONE);
                }
                
                // Runs whenever the bar exists, including when it is hidden; any of these views
                // may be null.
                this.setClickListeners(this.actionButton, this.refreshButton, this.iconView, this.labelText);
            }
            else
            {
                this.refreshButton = null;
            }
        }
        else
        {
            this.refreshButton = null;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void applySkin()
    {
        super.applySkin();
        
        // Every call hides both title views and both buttons, then shows only what the flags ask
        // for. Repeated calls therefore always leave the bar matching the current config.
        if(this.config != null)
        {
            // Set the bar text of the title bar
            if(this.iconView != null)
            {
                this.iconView.setVisibility(View.GONE);
            }
            
            if(this.labelText != null)
            {
                this.labelText.setVisibility(View.GONE);
            }
            
            // Check whether to apply remote or local image
            if((this.config.getTitleFlags() & TitleBarConfig.TITLE_IMAGE) == TitleBarConfig.TITLE_IMAGE)
            {
                if(this.iconView != null)
                {
                    this.iconView.setImageDrawable(this.activity.themeManager.getDrawable(this.config.getTitleImage()));
                    this.iconView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // With flags 5 (REMOTE_IMAGE | TITLE_TEXT), the text always shows and the image
                // shows only if ImageLoader returns a drawable.
                if(((this.config.getTitleFlags() & TitleBarConfig.REMOTE_IMAGE) == TitleBarConfig.REMOTE_IMAGE) && (this.iconView != null))
                {
                    // Show the remote image only if one is available
                    final Drawable drawable = ImageLoader.getDrawable(this.config.getTitleImage());

                    if(drawable != null)
                    {
                        this.iconView.setImageDrawable(drawable);
                        this.iconView.setVisibility(View.VISIBLE);
                    }
                }
            }
            
            // Set the title text
            if(((this.config.getTitleFlags() & TitleBarConfig.TITLE_TEXT) == TitleBarConfig.TITLE_TEXT) && (this.labelText != null))
            {
                this.labelText.setText(this.config.getTitle());
                this.labelText.setVisibility(View.VISIBLE);
            }
            
            // Set button visibility by default to hidden
            if(this.refreshButton != null)
            {
                this.refreshButton.setVisibility(View.GONE);
            }

            if(this.actionButton != null)
            {
                actionButton.setVisibility(View.GONE);
            }
            
            // Check whether we need to set up the buttons
            if(this.config.getButtonFlags() != TitleBarConfig.NONE)
            {
                // Set up the refresh button
                if((this.config.getButtonFlags() & TitleBarConfig.REFRESH_BUTTON) == TitleBarConfig.REFRESH_BUTTON)
                {
                    if(this.refreshButton != null)
                    {
                        this.refreshButton.setImageDrawable(this.activity.themeManager.getDrawable(this.config.getRefreshImage()));
                        this.refreshButton.setVisibility(View.VISIBLE);
                    }
                }
                
                // Set up the action button
                if((this.config.getButtonFlags() & TitleBarConfig.CLOSE_BUTTON) == TitleBarConfig.CLOSE_BUTTON)
                {
                    if(this.actionButton != null)
                    {
                        this.actionButton.setImageDrawable(this.activity.themeManager.getDrawable(this.config.getCloseImage()));
                        this.actionButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    
    /**
     * Title bar refresh.
     */
    protected void onRefresh()
    {
        // Subclasses may override
    }
    
    /**
     * Handle a button click event.
     * 
     * @param v Clicked view.
     */
    @Override
    public void onClick(final View v)
    {
        // The base handler runs before the title bar's own dispatch.
        super.onClick(v);
        
        // The close button notifies the parent. The refresh button calls onRefresh.
        if(v == this.actionButton)
        {
            this.notifyParent();
        }
        else if(v == this.refreshButton)
        {
            this.onRefresh();
        }
    }
}
