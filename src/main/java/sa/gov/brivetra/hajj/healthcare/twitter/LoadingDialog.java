/*
 * Sets the message once in the constructor; style, cancel behaviour and everything else stay at
 * ProgressDialog's defaults.
 */
package sa.gov.brivetra.hajj.healthcare.twitter;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a fixed message, shown while Twitter work runs. The caller
 * shows and dismisses it.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		setMessage(message);
	}
}
