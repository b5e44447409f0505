/*
 * A button that switches between a normal and a selected background on touch, and can be held in
 * the selected state. select and unselect set that held state, and while it is held, onTouch
 * leaves the background alone. Every background change re-applies side padding, and the text is
 * dimmed only when the button is disabled and not held.
 */
package ru.elbevia.utils.rating.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import ru.elbevia.utils.Util;

public class SButton extends Button implements View.OnTouchListener {

	private boolean mSelect = false;
	private int mBackground, mSelectedBackground, mColor, mDisabledColor;
	/**
	 * Captured at construction, so each background change adds 7dp to the original padding instead
	 * of growing it on every change.
	 */
	private int mPaddingLeft, mPaddingRight;


	public SButton(Context context, int pText, int pBackground, int pSelectedBackground, int pColor) {
		super(context);
		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		mBackground = pBackground;
		mColor = pColor;
		mSelectedBackground = pSelectedBackground;

		this.setText(pText);
		this.setTextColor(mColor);
		this.setBackgroundResource(mBackground);
		// Halves each colour channel and keeps alpha, so 0xFFFF8040 becomes 0xFF7F4020.
		mDisabledColor = Color.argb(Color.alpha(mColor), Color.red(mColor)/2, Color.green(mColor)/2, Color.blue(mColor)/2);

		setOnTouchListener(this);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets normal click handling see the event. For actions other than down,
		// up or cancel, the method returns true and so consumes them.
		if (!mSelect) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				this.setBackgroundResource(mSelectedBackground);
			else
				if ((MotionEvent.ACTION_UP == event.getAction()) || (MotionEvent.ACTION_CANCEL == event.getAction())) this.setBackgroundResource(mBackground);
				else return true;
		}

		return false;
	}


	public void select() {
		if (!mSelect) {
			mSelect = true;
			this.setBackgroundResource(mSelectedBackground);
			// Re-applies the current enabled state to refresh the text colour, since a held button
			// keeps its full colour even when disabled.
			setEnabled(isEnabled());
		}
	}


	public void unselect() {
		if (mSelect) {
			mSelect = false;
			this.setBackgroundResource(mBackground);
			setEnabled(isEnabled());
		}
	}


	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		// Adds 7dp of side padding to the button's own padding, the same on every background.
		this.setPadding(mPaddingLeft+(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, Util.getDisplayMetrics(getContext())),
				        this.getPaddingTop(),
				        mPaddingRight+(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, Util.getDisplayMetrics(getContext())),
				        this.getPaddingBottom());
	}


	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setTextColor((!enabled) && (!mSelect) ? mDisabledColor : mColor);
	}

}
