/*
 * Gives a spinning bonus sprite a dynamic box body, joined to the sprite by a physics connector so
 * that the sprite follows the body. Every frame the subclass's Collided() is called, and
 * collidedStart() takes the diamond out of play.
 */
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
 * Diamond that appears above a hit block and drops onto it, bouncing to rest.
 */
public abstract class Diamond extends AnimatedSprite {

	public Body body;

	public Diamond(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixture) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		animate(100);
		// The box is sized from the sprite itself.
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixture);
		// Tagged 'bonus', the same kind of tag as the 'ground' and 'player' bodies elsewhere.
		body.setUserData("bonus");
		body.setFixedRotation(true);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}

	/**
	 * The pickup: the diamond is hidden and its body turned off.
	 */
	public void collidedStart() {
		setVisible(false);
		// Turning the body off takes it out of the physics step, so it stops colliding. It is not
		// destroyed, and the connector stays registered.
		body.setActive(false);
	}

	public abstract void Collided();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Runs after the superclass update on every frame, including after pickup, since nothing
		// here detaches the sprite.
		Collided();
	}
}
