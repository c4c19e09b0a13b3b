/*
 * Wraps a link in a share-preview URL that carries a message. The link is percent-encoded while
 * the message is appended as given. An empty message, or a failure to encode, returns the link
 * unchanged.
 */
package sg.vallavio.share;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import sg.vallavio.core.StringUtils;

public final class ShareUrlBuilder {
	public final static String buildShareUrl(String url, String textMessage) {
		if (!StringUtils.isEmpty(textMessage)) {
			try {
				url = "http://share-preview.example/?s="
						+ textMessage + "&u="
						+ URLEncoder.encode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// should not happen, and
				// we can recover
			}
		}
		return url;
	}
}
