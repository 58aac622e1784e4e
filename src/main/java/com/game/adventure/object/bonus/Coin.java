package com.game.adventure.object.bonus;

import com.game.adventure.manager.ResourcesManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * Spinning map coin. forward is false for every other coin, which then spins the other way, so
 * neighbours do not turn in step.
 */
public abstract class Coin extends AnimatedSprite {

	public Coin(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, boolean forward) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		// The coin is not drawn while it is off camera.
		setCullingEnabled(true);
		setFlippedHorizontal(!forward);
		// 100 ms per frame.
		animate(100);
	}

	/**
	 * The pickup: the coin floats up 50 px while fading out, then leaves the scene.
	 */
	public void collidedStart() {
		registerEntityModifier(new AlphaModifier(0.3f, 1, 0));
		// y grows upward, so the coin moves up. The fade and the move both last 0.3 s.
		registerEntityModifier(new MoveYModifier(0.3f, getY(), getY() + 50, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				setVisible(false);
				// Detaching waits for the update thread instead of happening inside the modifier's
				// callback in mid-update.
				ResourcesManager.getInstance().engine.runOnUpdateThread(() -> detachSelf());
			}
		}));
	}

	public abstract void Collided();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Collided is polled every frame, after the sprite's own update.
		Collided();
	}
}
