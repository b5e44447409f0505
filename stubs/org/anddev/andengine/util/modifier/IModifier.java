// Stand-in for AndEngine GLES1: a change of an item over time.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by up to pSecondsElapsed; returns the seconds used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();
}
