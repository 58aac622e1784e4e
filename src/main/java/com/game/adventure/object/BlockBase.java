package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * A 64x64 block on the scene's block grid. rowArray and colArray are its top-left grid cell, and
 * lineBody is the top line it shares with the other blocks of its run, if any.
 */
public abstract class BlockBase extends AnimatedSprite {

	public int rowArray;
	public int colArray;
	public Body lineBody;
	/**
	 * Fixed at construction; every bump returns to this y, even if the sprite has been moved
	 * since.
	 */
	private final float initY;

	public BlockBase(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		initY = pY;
	}

	/**
	 * Knocks the sprite 12 px up and back. It always ends at exactly the starting y, which the
	 * scene's hit tests compare against.
	 */
	protected void bump() {
		// Two legs of 0.08 s each, 0.16 s in all. A bump started during another stacks a second
		// modifier, but both end at initY.
		registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.08f, initY, initY + 12),
				new MoveYModifier(0.08f, initY + 12, initY, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The listener sits on the return leg only, so it fires after the block is
						// back.
						setY(initY);
					}
				})));
	}
}
