// Stand-in for AndEngine (not the real engine): moves the entity's x from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends DurationEntityModifier {
	private final float mFrom;
	private final float mTo;

	public MoveXModifier(float pDuration, float pFromX, float pToX, IEaseFunction pEaseFunction) {
		this(pDuration, pFromX, pToX, null, pEaseFunction);
	}

	public MoveXModifier(float pDuration, float pFromX, float pToX, IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction);
		mFrom = pFromX;
		mTo = pToX;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		pItem.setX(mFrom + (mTo - mFrom) * pPercentage);
	}
}
