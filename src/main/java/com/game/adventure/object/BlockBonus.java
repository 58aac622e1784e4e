package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Bonus block: animates over every tile but the last until hit, then shows the last (spent) tile.
 * body2 is a second solid body, created off, that the scene turns on when a hidden block (whose
 * body it turns off at load) is revealed.
 */
public abstract class BlockBonus extends BlockBase {

	public Body body;
	public Body body2;

	public BlockBonus(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixture) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setCullingEnabled(true);
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, fixture);
		body.setUserData("ground");
		// Same box and fixture as body, at the same spot, so switching from one to the other keeps
		// the block solid in the same place.
		body2 = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, fixture);
		body2.setUserData("ground");
		body2.setActive(false);
		// For example, with 4 tiles the durations are 200, 200, 200, 0; the last entry is left at
		// 0.
		long[] durations = new long[getTileCount()];
		for (int i = 0; i < durations.length - 1; i++)
			durations[i] = 200;
		animate(durations);
	}

	public void afterCollision() {
		bump();
		// This stops the animation and shows the spent tile; a second hit just bumps it again.
		stopAnimation(getTileCount() - 1);
	}

	public abstract void Collided();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Runs every frame after the animation step; subclasses do their own hit tests here.
		Collided();
	}
}
