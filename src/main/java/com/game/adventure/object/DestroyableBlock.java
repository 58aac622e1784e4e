package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Block that a hit from below bumps, or breaks when the scene says so. Its tiles come three per
 * type: type*3 intact, type*3+1 spent, type*3+2 debris.
 */
public abstract class DestroyableBlock extends BlockBase {

	public Body body;
	public int type;

	public DestroyableBlock(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixture) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setCullingEnabled(true);
		// A static box that stays in the world when the block breaks; it is only turned off.
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, fixture);
		body.setUserData("ground");
	}

	/**
	 * destroy hides the block and turns its body off; otherwise the block is only bumped.
	 */
	public void afterCollision(boolean destroy) {
		// A destroyed block does not bump, so no modifier moves an invisible sprite.
		if (destroy) {
			setVisible(false);
			// Hiding alone would leave an invisible solid block; turning the body off lets things
			// pass through it.
			body.setActive(false);
		} else
			bump();
	}

	public abstract void Collided();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}
}
