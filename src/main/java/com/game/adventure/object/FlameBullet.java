package com.game.adventure.object;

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
 * Pooled player bullet. It waits hidden with its body off until the scene fires it, and
 * deactivateBullet puts it back in the pool. update() runs every frame.
 */
public abstract class FlameBullet extends AnimatedSprite {

	public Body body;
	/**
	 * The horizontal speed it was fired with; its sign is the direction.
	 */
	public float initVelocity;
	private boolean canUpdate;

	public FlameBullet(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixture) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		body = PhysicsFactory.createCircleBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixture);
		body.setUserData("bullet");
		// The connector makes the sprite follow the body, so firing only needs to move and push
		// the body.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
		// A new bullet starts in the pool, hidden, with its body off and canUpdate false.
		deactivateBullet();
	}

	public boolean canUpdate() {
		return canUpdate;
	}

	public void setCanUpdate() {
		canUpdate = true;
	}

	public void deactivateBullet() {
		canUpdate = false;
		setVisible(false);
		body.setActive(false);
	}

	/**
	 * Spins the bullet the way it rolls: clockwise (negative in Box2D) when fired to the right.
	 */
	public void startRotation(float vel) {
		// For example, vel 10 gives -5 rad/s, and vel -10 gives +5 (counter-clockwise).
		body.setAngularVelocity(-vel / 2);
	}

	public abstract void update();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Called even while the bullet waits in the pool; canUpdate() tells the two states apart.
		update();
	}
}
