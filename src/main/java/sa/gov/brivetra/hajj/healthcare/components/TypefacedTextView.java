/*
 * A TextView subclass whose four constructors pass every argument straight to TextView's matching
 * constructor and add nothing.
 */
package sa.gov.brivetra.hajj.healthcare.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the app's layouts and screens use under this name. No custom font is
 * named anywhere, so it draws with the default typeface and only offers TextView's
 * constructors; layouts inflate it through the two-argument one.
 */
public class TypefacedTextView extends TextView {

	public TypefacedTextView(Context context) {
		super(context);
	}

	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TypefacedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * TextView has the form with defStyleRes only from API level 21, so this constructor can be
	 * called only from that level on.
	 */
	public TypefacedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
