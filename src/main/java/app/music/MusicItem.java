package app.music;

import sg.vallavio.app.common.ImageLoader;

/**
 * A music item with its link and banner image.
 * 
 */

public final class MusicItem {
  /**
   * Set once from banner; the adapter looks up the loaded drawable by this key.
   */
  public final String banner;
  public final String id;
  public final String link;
  public final String cacheKey;

  /**
   * Constructs an instance.
   * 
   * @param id The item id.
   * @param link The item link.
   * @param banner The banner image URL.
   */
  public MusicItem(String id, String link, String banner) {
    this.id = id;
    this.link = link;
    this.banner = banner;
    cacheKey = ImageLoader.getCachePath(this.banner);
  }
}
