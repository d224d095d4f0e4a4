/*
 * Builds the menu for a single chat message, with copy, share and forward-by-SMS always present.
 * Email, SMS-to, call and copy-URL items are added only when LinkHelper finds an email, phone or
 * URL in the text. The listener maps each item id back to a clipboard copy or to an Intent built
 * by the private helpers.
 */
package com.vc.gui.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import com.prilavel.media.R;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener;
import com.vc.model.IntentStarter;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.CompClipboardManager;
import com.vc.utils.txt.LinkHelper;

public class ChatHelper {
	/**
	 * These ids tie each addMenuItem call to its case in the click switch, so they must stay
	 * distinct.
	 */
	private static final int COPY_MESSAGE_ITEM = 0;
	private static final int FORWARD_BY_EMAIL_ITEM = 1;
	private static final int FORWARD_BY_SMS_ITEM = 2;
	private static final int SEND_EMAIL_ITEM = 3;
	private static final int SEND_SMS_ITEM = 4;
	private static final int CALL_ITEM = 5;
	private static final int COPY_URL_ITEM = 6;
	
	/**
	 * Fixed at false, so log() prints nothing unless this is changed.
	 */
	private final boolean PRINT_LOG = false;
	private final String TAG = ChatHelper.class.getSimpleName();
	
	public MenuDialogConfiguration getMsgMenuDialogConfiguration (final Activity activity, final String msg) {
		log("Messege as params " + msg);
		// Parsed once here and captured by the listener, so the actions use the links found when
		// the menu was built.
		final LinkHelper.ChatMsgLink links = LinkHelper.getLinks(msg);
		MenuDialogConfiguration config = new MenuDialogConfiguration();
		config.setTitle(msg)
				.addMenuItem(COPY_MESSAGE_ITEM, activity.getString(R.string.chat_copy_message), R.drawable.im_btn_copy_dialog)
				.addMenuItem(FORWARD_BY_EMAIL_ITEM, activity.getString(R.string.share), R.drawable.im_btn_share)
				.addMenuItem(FORWARD_BY_SMS_ITEM, activity.getString(R.string.forward_message_by_sms), R.drawable.im_btn_invite_sms);

		if (links.email != null) {
			config.addMenuItem(SEND_EMAIL_ITEM, activity.getString(R.string.chat_msg_action_email), R.drawable.im_btn_invite_email);
		}
		if (links.phone != null) {
			config.addMenuItem(SEND_SMS_ITEM, activity.getString(R.string.chat_msg_action_sms), R.drawable.im_btn_invite_sms);
			config.addMenuItem(CALL_ITEM, activity.getString(R.string.chat_msg_action_phone_call), R.drawable.im_btn_call_dialog);
		}
		if (links.url != null) {
			config.addMenuItem(COPY_URL_ITEM, activity.getString(R.string.copy_url), R.drawable.im_btn_copy_dialog);
		}
		config.setMenuListener(new SimpleMenuDialogListener() {
			@Override
			public void onMenuItemClick(int itemId) {
				log("Clicked item " + itemId);
				// Every action needs the message text, so a null message turns all items into
				// no-ops.
				if (msg == null) return;
				// Only SEND_SMS_ITEM and CALL_ITEM use this; it is non-null whenever those items
				// were added.
				final String phone = links.phone;
				switch (itemId) {
					case COPY_MESSAGE_ITEM:
						CompClipboardManager.getInstance().setText(activity, msg, msg);
						break;
					case FORWARD_BY_EMAIL_ITEM:
						IntentStarter.sendText(activity, msg);
						break;
					case FORWARD_BY_SMS_ITEM:
						sendSms(activity, msg);
						break;
					case SEND_EMAIL_ITEM:
						String[] recipients = {links.email};
						sendEmail(activity, msg, recipients);
						break;
					case SEND_SMS_ITEM:
						sendSms(activity, msg, phone);
						break;
					case CALL_ITEM:
						dial(activity,phone);
						break;
					case COPY_URL_ITEM:
						CompClipboardManager.getInstance().setText(activity, msg, links.url);
						break;
					default:
						break;
				}
			}
		});
		return config;
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in, without placing the call; a failure
	 * such as no dialer app is only logged.
	 */
	private void dial(Activity activity, String phone) {
		try {
			Uri dialUri = Uri.parse("tel:" + phone);
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(dialUri);
			activity.startActivity(intent);
		}
		catch (Exception e) {
			AppLogger.printStackTraceI(e);
		}
	}

	private void sendSms(Activity activity, String msg, String phone) {
		// From KitKat on, the plain-text send is aimed at the default SMS app when the system
		// reports one; otherwise any app that handles ACTION_SEND can take it. The "address" extra
		// carries the phone number.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
			sendIntent.putExtra("address", phone);
			if (defaultSmsPackageName != null) {
				sendIntent.setPackage(defaultSmsPackageName);
			}
			activity.startActivity(sendIntent);

		} else {
			// Before KitKat, a view intent with the mms-sms type goes through a chooser; the body
			// travels as "sms_body".
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", msg);
			intent.putExtra("address", phone);
			intent.setType("vnd.android-dir/mms-sms");

			Intent chooserIntent = Intent.createChooser(intent, null);
			chooserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			activity.startActivity(chooserIntent);
		}
	}
	
	private void sendEmail(Activity activity, String msg, String[] email) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		// EXTRA_EMAIL expects a String array, so the caller wraps the single address.
		intent.putExtra(Intent.EXTRA_EMAIL, email);
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.chat_message));
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		Intent chooserIntent = Intent.createChooser(intent, activity.getResources().getString(R.string.send_email));
		activity.startActivity(chooserIntent);
	}
	
	
	/**
	 * Same as the phone variant, but with no "address" extra, so the SMS app asks for the
	 * recipient.
	 */
	private void sendSms(Activity activity, String msg) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, msg);

			if (defaultSmsPackageName != null) {
				sendIntent.setPackage(defaultSmsPackageName);
			}
			activity.startActivity(sendIntent);

		}
		else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", msg);
			intent.setType("vnd.android-dir/mms-sms");

			Intent chooserIntent = Intent.createChooser(intent, null);
			chooserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			activity.startActivity(chooserIntent);
		}
	}

	private void log (String msg) {
		if (PRINT_LOG) {
			AppLogger.i(TAG, msg);
		}
	}
}
