/*
 * Plays a one-shot coin effect. The constructor starts a 50 ms spin and a two-step move, and the
 * end of the move hides the coin and detaches it, so nothing outside has to remove it.
 */
package com.game.adventure.object.bonus;

import com.game.adventure.manager.ResourcesManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * Coin that pops out of a hit block: it spins, jumps 100 px, drops back 60 px and disappears.
 */
public class CoinBlock extends AnimatedSprite {

	public CoinBlock(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		animate(50);
		// The rise (0.25 s to pY + 100) runs before the fall (0.2 s to pY + 40). Only the fall
		// carries the listener, so removal waits for both steps.
		registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.25f, pY, pY + 100),
				new MoveYModifier(0.2f, pY + 100, pY + 40, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						setVisible(false);
						// Detaching is posted to the update thread, so this entity is not removed
						// from inside its own modifier callback.
						ResourcesManager.getInstance().engine.runOnUpdateThread(() -> detachSelf());
					}
				})));
	}
}
