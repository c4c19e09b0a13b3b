/*
 * Static helpers that turn links and contact data into Android intents and start them, each
 * returning whether an activity was launched. openLink routes a link by its prefix to the dialer,
 * SMS, mail or browser helper. Phone actions run only when RadioactiveApp reports a phone, and a
 * missing target activity is logged and returned as false.
 */
package sg.vallavio.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.util.Log;

import sg.vallavio.app.common.RadioactiveApp;

public final class IntentLauncher {
	/**
	 * Handles only tel:, sms:, mailto and links containing youtube.com, and returns false for
	 * anything else without launching; "tel: 555 1234" dials "555 1234".
	 */
	public static boolean openLink(String url, Context ctx) {
		/* making tel link */
		if (url.startsWith("tel:")) {
			return dialNumber(url.substring(4).trim(), ctx);
		}

		/* making sms intent */
		if (url.startsWith("sms:")) {
			return openSms(url.substring(4).trim(), ctx);
		}

		if (url.startsWith("mailto")) {
			return openMailTo(url, ctx);
		}

		/* making youtube intent */
		if (url.contains("youtube.com")) {
			return openUrl(url, ctx);
		}

		return false;
	}

	public static boolean sendMail(String to, String cc, String subject,
			String content, Context ctx) {
		try {
			return sendMailIntent(new String[] { to }, cc, subject, content, ctx);
		} catch (ActivityNotFoundException e) {
			Log.w(RadioactiveApp.appId, e.getMessage());
		}
		return false;
	}

	/**
	 * Extras are added only for non-null values. The recipient and cc go in as arrays because
	 * EXTRA_EMAIL and EXTRA_CC take string arrays.
	 */
	private static boolean sendMailIntent(String[] to, String cc,
			String subject, String content, Context ctx) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		if (to != null && to.length > 0) {
			sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
		}
		if (content != null) {
			sendIntent.putExtra(Intent.EXTRA_TEXT, content);
		}
		if (subject != null) {
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (cc != null) {
			sendIntent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		}
		sendIntent.setType("message/rfc822");
		try {
			ctx.startActivity(sendIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			Log.w(RadioactiveApp.appId, e.getMessage());
		}
		return false;
	}

	public static boolean openUrl(String url, Context activity) {
		try {
			// Tokens are replaced before parsing, so the intent carries the expanded URL.
			url = RadioactiveApp.instance.replaceTokens(url);

			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(url));
			activity.startActivity(viewIntent);
			return true;

		} catch (ActivityNotFoundException e) {
			Log.w(RadioactiveApp.appId, e.getMessage());
		}

		return false;
	}

	public static boolean dialNumber(String number, Context activity) {
		if (RadioactiveApp.hasPhone) {
			try {
				// The number is percent-encoded before parsing, so "555 1234" becomes
				// "tel:555%201234".
				number = String.format("tel:%s", Uri.encode(number));
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse(number));
				activity.startActivity(dialIntent);
				return true;
			} catch (ActivityNotFoundException e) {
				Log.w(RadioactiveApp.appId, e.getMessage());
			}
		}
		return false;
	}

	/**
	 * Unlike dialNumber, this uses ACTION_CALL, which places the call instead of opening the
	 * dialer.
	 */
	public static boolean callNumber(String number, Context activity) {
		if (RadioactiveApp.hasPhone) {
			try {
				number = String.format("tel:%s", Uri.encode(number));
				Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse(number));
				activity.startActivity(dialIntent);
				return true;
			} catch (ActivityNotFoundException e) {
				Log.w(RadioactiveApp.appId, e.getMessage());
			}
		}
		return false;
	}

	public static boolean openSms(String smsUri, Context activity) {
		if (RadioactiveApp.hasPhone) {
			try {
				// Accepts either a bare number or an sms: link, so the value that openLink has
				// already stripped works too.
				if (smsUri.startsWith("sms:")) {
					smsUri = smsUri.substring(4).trim();
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("address", smsUri);
				intent.setType("vnd.android-dir/mms-sms");
				activity.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				Log.w(RadioactiveApp.appId, e.getMessage());
			}
		}
		return false;
	}

	public static boolean openMailTo(String emailUri, Context activity) {
		if (!emailUri.startsWith("mailto:"))
			emailUri = "mailto:" + emailUri;
		MailTo uri = MailTo.parse(emailUri);
		return IntentLauncher.sendMail(uri.getTo(), uri.getCc(), uri
				.getSubject(), uri.getBody(), activity);
	}
}
