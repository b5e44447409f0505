// Stand-in for AndEngine GLES1: waits for a duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(float pDuration) {
		super(pDuration, 0, 0);
	}

	@Override
	protected void onSetValue(IEntity pItem, float pValue) {
	}
}
