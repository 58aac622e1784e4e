// Stand-in for AndEngine (not the real engine): turns the entity by an angle (degrees) over its duration, added to its current rotation.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationByModifier extends DurationEntityModifier {
	private final float mRotation;
	private float mLastPercentage;

	public RotationByModifier(float pDuration, float pRotation) {
		super(pDuration, null, null);
		mRotation = pRotation;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		pItem.setRotation(pItem.getRotation() + mRotation * (pPercentage - mLastPercentage));
		mLastPercentage = pPercentage;
	}

	@Override
	public void reset() {
		super.reset();
		mLastPercentage = 0;
	}
}
