/*
 * Animates a trampoline whose Box2D body sinks and springs back when start is called, and launches
 * the player if they are still on it when the animation ends. start records the body's resting y
 * once, lowers the body 0.125 m five times at 0.05 s intervals and plays a three-frame animation.
 * When it finishes, a player overlapping the sprite within 50 px horizontally gets a vertical
 * velocity of 60, and 0.5 s later the body returns to the resting y. The body field must be
 * assigned before start is called.
 */
package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Trampoline extends AnimatedSprite {

	public Body body;
	public Trampoline(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		// Raises the sprite by half its height, so pY is its bottom edge.
		setY(getY() + getHeight()/2);
	}

	
	public abstract void Collided();
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}
	
	
	/**
	 * -99 marks "not yet recorded", so the resting y is captured on the first start only and later
	 * calls, made while the body is lowered, do not overwrite it.
	 */
	private float initYPos = -99;
	public boolean isAnimating = false;
	
	public void start(final Player player){
		if(initYPos==-99)
			initYPos = body.getPosition().y;
		
		// Five loops of 0.125 m lower the body by 0.625 m in total over about 0.25 s.
		registerEntityModifier(new LoopEntityModifier(new DelayModifier(0.05f,new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				body.setTransform(body.getPosition().x, body.getPosition().y - 0.125f,0);	
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		}),5));
		
		// Frame durations are in milliseconds: frame 0 for 0 ms, frame 1 for 50 ms, frame 2 for
		// 200 ms, played once.
		animate(new long[]{0,50,200}, false, new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				if (ResourcesManager.getInstance().trampoline_sound!=null)
					ResourcesManager.getInstance().trampoline_sound.play();
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				Trampoline.this.setCurrentTileIndex(0);
				
				// The player must both overlap the sprite and be within 50 px of it horizontally
				// to be launched.
				if (player.collidesWith(Trampoline.this) && Math.abs(player.getX() - Trampoline.this.getX()) < 50){
					if (ResourcesManager.getInstance().trampoline_jump_sound!= null){
						ResourcesManager.getInstance().trampoline_jump_sound.play();
					}
					// Setting x to 0 also cancels any horizontal speed the player had.
					player.getBody().setLinearVelocity(0,60);
				}
					
				// Restores the body to the recorded resting y 0.5 s after the animation ends.
				registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						body.setTransform(body.getPosition().x, initYPos,0);
						// Removes the handler from the sprite after it fires.
						unregisterUpdateHandler(pTimerHandler);
					}
				}));
				
				
				
				isAnimating = false;
			}
		});
		
	}
	
}
