package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * One lift of a MultiplePlatformsController shaft: it rises, and on passing the top of the shaft
 * starts again from the bottom. A rising lift carries the player by physics alone.
 */
public class MultipleVerticalPlatform extends MovingPlatform {

	private final float bottom;
	private final float top;

	public MultipleVerticalPlatform(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
			BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, Player player, int lvl,
			float bottom, float top) {
		// The lift's own type 1 and distance 0 replace anything the controller was given.
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, fixture,
				camera, 1, player, 0, lvl);
		this.bottom = bottom;
		this.top = top;
	}

	@Override
	protected void move() {
		// top is above bottom, so this wraps a lift once its centre has risen past the shaft.
		// Dividing by 32 turns pixels into metres, and x is left as it is.
		if (getY() > top)
			body.setTransform(getX() / 32, bottom / 32, 0);
	}

	/**
	 * This lift reacts to no collision of its own.
	 */
	@Override
	public void Collided() {
	}
}
