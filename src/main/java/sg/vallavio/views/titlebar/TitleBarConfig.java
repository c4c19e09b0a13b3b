package sg.vallavio.views.titlebar;

/**
 * Title bar configuration.
 */
public final class TitleBarConfig
{
    /**
     * Title flags are bits combined with |; TITLE_TEXT | TITLE_IMAGE = 3 shows both a text and a
     * theme image.
     */
    public static byte TITLE_TEXT = 1;
    
    public static byte TITLE_IMAGE = 2;
    
    /**
     * REMOTE_IMAGE is consulted only when TITLE_IMAGE is not set. The title image key is then
     * passed to ImageLoader instead of the theme.
     */
    public static byte REMOTE_IMAGE = 4;
    
    /**
     * NONE applies to the button flags.
     */
    public static byte NONE = 0;
    
    /**
     * Button flags live in their own field, so sharing values with the title flags causes no
     * clash.
     */
    public static byte CLOSE_BUTTON = 1;
    
    public static byte REFRESH_BUTTON = 2;
    
    private String title;
    
    private String titleImage;
    
    private String closeImage;
    
    private String refreshImage;
    
    private byte titleFlags;
    
    private byte buttonFlags;
    
    public TitleBarConfig(final String theTitle, final String theTitleImage, final String theCloseImage, final String theRefreshImage, final byte theTitleFlags, final byte theButtonFlags)
    {
        super();
        
        this.title = theTitle;
        this.titleImage = theTitleImage;
        this.closeImage = theCloseImage;
        this.refreshImage = theRefreshImage;
        this.titleFlags = theTitleFlags;
        this.buttonFlags = theButtonFlags;
    }
    
    /**
     * Get the configured title.
     * 
     * @return Configured title.
     */
    public final String getTitle()
    {
        return this.title;
    }
    
    /**
     * Get the configured title image key.
     * 
     * @return Configured title image key.
     */
    public final String getTitleImage()
    {
        return this.titleImage;
    }
    
    /**
     * Get the configured close button image key.
     * 
     * @return Configured close button image key.
     */
    public final String getCloseImage()
    {
        return this.closeImage;
    }
    
    /**
     * Clone.
     */
    @Override
    public final Object clone()
    {
        // Copies every field into a new instance; all are strings or bytes.
        return new TitleBarConfig(this.title, this.titleImage, this.closeImage, this.refreshImage, this.titleFlags, this.buttonFlags);
    }

    /**
     * Get the refresh image key.
     * 
     * @return Configured refresh button image key.
     */
    public final String getRefreshImage()
    {
        return this.refreshImage;
    }

    /**
     * Get title flags.
     * 
     * @return Configured title flags.
     */
    public final byte getTitleFlags()
    {
        return this.titleFlags;
    }

    /**
     * Get button flags.
     * 
     * @return Configured button flags.
     */
    public final byte getButtonFlags()
    {
        return this.buttonFlags;
    }
}
