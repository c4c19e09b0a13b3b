package sg.vallavio.app.common;

/**
 * Keys naming the default station logo, album cover and notification icon resources.
 */
public enum ImageResourceKey {
	defaultStationLogo,
	defaultAlbumCover,
	serviceNotifyId,
	service__icon_notify
}
