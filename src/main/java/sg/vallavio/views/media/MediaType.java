/*
 * Media kinds whose constant names are the exact lowercase strings read from JSON.
 */
package sg.vallavio.views.media;

public enum MediaType {
    video,
    photo
}
