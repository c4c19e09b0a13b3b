package sg.vallavio.views.factory;

import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.views.contact.ContactPanel;
import sg.vallavio.views.contact.ContactStationArgs;
import sg.vallavio.views.info.MetaView;
import sg.vallavio.views.info.MetaViewParams;
import sg.vallavio.views.more.MorePanelParams;
import sg.vallavio.views.more.MorePanel;
import sg.vallavio.views.player.LoadingView;
import sg.vallavio.views.player.PlayerScreen;
import sg.vallavio.views.podcast.PodcastViewParams;
import sg.vallavio.views.podcast.PodcastView;
import sg.vallavio.views.share.ShareView;
import sg.vallavio.views.share.ShareViewParams;
import sg.vallavio.views.stations.StationListView;
import sg.vallavio.views.stations.StationsParams;
import sg.vallavio.views.webcontent.WebContentParams;
import sg.vallavio.views.webcontent.WebContentView;

/**
 * Creates view controllers by {@link ViewType}.
 */
public abstract class ViewFactory
{
	
	// Methods
	// ----------------------------------------------------------------------------------------------------
	
	/**
	 * Create.
	 *
	 * @param type the kind of view to create
	 * @param viewParams the view params
	 * @return the new controller, or null if the params do not fit the kind
	 */
	public static BaseViewController create(ViewType type, ViewParams viewParams)
	{
		BaseViewController controller = null;

		// type must not be null, since a switch on a null enum throws NullPointerException.
		switch (type)
		{
		case CONTACT:
			// Kinds other than LOADING and MAIN need params of one specific subclass. A mismatch
			// leaves controller null instead of throwing, so callers must check the result.
			if (viewParams instanceof ContactStationArgs) {
				controller = new ContactPanel((ContactStationArgs) viewParams);
			}
			break;
			
		case LOADING:
			// LOADING and MAIN accept any ViewParams.
			controller = new LoadingView(viewParams);
			break;

		case MAIN: // main app screen
			controller = new PlayerScreen(viewParams);
			break;
			
		case META:
			if (viewParams instanceof MetaViewParams) {
				controller = new MetaView((MetaViewParams) viewParams);
			}
			break;
			
		case MORE:
			// The check is on the type of the params object itself, here MorePanelParams; PODCAST
			// likewise checks for PodcastViewParams.
			if (viewParams instanceof MorePanelParams) {
				controller = new MorePanel((MorePanelParams) viewParams);
			}
			break;
			
		case PODCAST:
			if (viewParams instanceof PodcastViewParams) {
				controller = new PodcastView((PodcastViewParams) viewParams);
			}
			break;
			
		case SHARE:
			if (viewParams instanceof ShareViewParams) {
				controller = new ShareView((ShareViewParams) viewParams);
			}
			break;
			
		case STATIONS_SELECTOR:
			if (viewParams instanceof StationsParams) {
				controller = new StationListView((StationsParams) viewParams);
			}
			break;
			
		case WEBCONTENT:
			if (viewParams instanceof WebContentParams) {
				controller = new WebContentView((WebContentParams) viewParams);
			}
			break;

		// Every current constant has its own case. A new ViewType lands here and yields null until
		// it gets one.
		default:
			break;
		}

		return controller;
	}
	
	
}
