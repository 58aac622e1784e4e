package com.game.adventure.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Bouncing star. Its circle body ("star") starts inside the block and jumps up and to the right;
 * the scene's contact listener lets it through ground it meets from below, and its elasticity of
 * 1 keeps it bouncing at a steady horizontal speed.
 */
public abstract class Star extends AnimatedSprite {

	public Body body;

	public Star(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixture) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		animate(100);
		// A circle body, so it rolls off edges instead of catching on corners.
		body = PhysicsFactory.createCircleBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixture);
		body.setUserData("star");
		body.setFixedRotation(true);
		// 3 m/s right and 10 m/s up, that is 96 px/s and 320 px/s at 32 px per metre.
		body.setLinearVelocity(3, 10);
		// The connector is made at once, so the body moves the sprite from the first frame.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}

	/**
	 * The pickup: the star is hidden and its body turned off.
	 */
	public void collidedStart() {
		setVisible(false);
		// The body is turned off, not destroyed, and stays in the world.
		body.setActive(false);
	}

	public abstract void Collided();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Runs every frame, also after the pickup while hidden.
		Collided();
	}
}
