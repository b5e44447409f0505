// Stand-in for AndEngine GLES1: a modifier that runs for a duration, setting a value from a start to an end.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration, mFrom, mTo;
	private float mSecondsElapsed;

	public DurationEntityModifier(float pDuration, float pFrom, float pTo) {
		mDuration = pDuration;
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		final float used = Math.min(mDuration - mSecondsElapsed, pSecondsElapsed);
		mSecondsElapsed += used;
		onSetValue(pItem, mDuration == 0 ? mTo : mFrom + (mTo - mFrom) * mSecondsElapsed / mDuration);
		return used;
	}

	@Override
	public boolean isFinished() {
		return mSecondsElapsed >= mDuration;
	}

	protected abstract void onSetValue(IEntity pItem, float pValue);
}
