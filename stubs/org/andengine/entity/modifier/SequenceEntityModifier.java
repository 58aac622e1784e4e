// Stand-in for AndEngine (not the real engine): runs its modifiers one after another, handing on leftover time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		super(null);
		// An empty array is accepted and finishes on the first update; AndEngine throws
		// IllegalArgumentException for no modifiers.
		mModifiers = pModifiers;
	}

	@Override
	protected float onStep(float pSecondsElapsed, IEntity pItem) {
		float remaining = pSecondsElapsed;
		while (mCurrentIndex < mModifiers.length) {
			final IEntityModifier modifier = mModifiers[mCurrentIndex];
			remaining -= modifier.onUpdate(remaining, pItem);
			if (!modifier.isFinished()) {
				break;
			}
			mCurrentIndex++;
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	protected boolean isDone() {
		return mCurrentIndex >= mModifiers.length;
	}

	@Override
	public void reset() {
		super.reset();
		mCurrentIndex = 0;
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
