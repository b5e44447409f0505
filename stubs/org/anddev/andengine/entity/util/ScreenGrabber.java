// Stand-in for AndEngine GLES1: on the next update hands the callback a blank bitmap of the asked size (nothing is drawn).
package org.anddev.andengine.entity.util;

import android.graphics.Bitmap;

import org.anddev.andengine.entity.Entity;

public class ScreenGrabber extends Entity {
	public interface IScreenGrabberCallback {
		void onScreenGrabbed(Bitmap pBitmap);

		void onScreenGrabFailed(Exception pException);
	}

	private IScreenGrabberCallback mCallback;
	private int mWidth, mHeight;

	public void grab(int pWidth, int pHeight, IScreenGrabberCallback pCallback) {
		mWidth = pWidth;
		mHeight = pHeight;
		mCallback = pCallback;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mCallback != null) {
			final IScreenGrabberCallback callback = mCallback;
			mCallback = null;
			final Bitmap bitmap;
			try {
				bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			} catch (RuntimeException e) {
				callback.onScreenGrabFailed(e);
				return;
			}
			callback.onScreenGrabbed(bitmap);
		}
	}
}
