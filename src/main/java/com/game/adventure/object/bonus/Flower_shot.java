package com.game.adventure.object.bonus;

import com.game.adventure.manager.ResourcesManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * Fire flower that rises out of a block (32 px above and below its centre; the flower starts 11 px
 * up) and then stays on top of it, animating. It has no body.
 */
public abstract class Flower_shot extends AnimatedSprite {

	public Flower_shot(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		// It rises 21 px plus half its height. With the 11 px start this puts its bottom on the
		// block's top: 11 + 21 = 32. A 32 px flower rises 37 px.
		registerEntityModifier(new MoveYModifier(0.6f, pY, pY + 21 + getHeight() / 2, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The animation starts only once the flower has fully risen.
				animate(150);
			}
		}));
	}

	/**
	 * The pickup: the flower is hidden and leaves the scene.
	 */
	public void collidedStart() {
		setVisible(false);
		// Detaching waits for the update thread instead of happening in mid-update.
		ResourcesManager.getInstance().engine.runOnUpdateThread(() -> detachSelf());
	}

	public abstract void Collided();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Collided is polled every frame, after the sprite's own update.
		Collided();
	}
}
