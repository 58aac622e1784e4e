package com.game.adventure.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * Mushroom that rises out of a block (which is 32 px above and below its centre, where the
 * mushroom starts 10 px up) and then walks, turning round whenever something stops it. Its body
 * stays off while it rises, so Box2D does not push it out of the block.
 */
public abstract class Mushroom extends AnimatedSprite {

	/**
	 * Metres per second, so 3 m/s is 96 px/s at 32 px per metre.
	 */
	private static final float SPEED = 3;

	public Body body;
	private int direction = 1;

	public Mushroom(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, final PhysicsWorld physicsWorld, FixtureDef fixture) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixture);
		body.setUserData("bonus");
		body.setFixedRotation(true);
		body.setActive(false);
		// The centre rises to 23 + height/2 above its start, which is 10 px above the block
		// centre. So the mushroom's bottom ends at block centre + 33, just clear of the block's
		// top at + 32.
		registerEntityModifier(new MoveYModifier(0.6f, pY, pY + 23 + getHeight() / 2, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The body did not follow the sprite while it rose, so it is moved to the sprite's
				// final spot, in metres (32 px each).
				body.setTransform(getX() / 32, getY() / 32, 0);
				body.setActive(true);
				body.setLinearVelocity(SPEED, 0);
				// The connector is made only now, so during the rise the modifier alone moves the
				// sprite.
				physicsWorld.registerPhysicsConnector(new PhysicsConnector(Mushroom.this, body));
			}
		}));
	}

	/**
	 * The pickup: the mushroom is hidden and its body turned off.
	 */
	public void collidedStart() {
		setVisible(false);
		body.setActive(false);
	}

	public abstract void Collided();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (body.isActive()) {
			// Below half speed it has hit something, so it turns. It starts going right at +SPEED.
			if (Math.abs(body.getLinearVelocity().x) < SPEED / 2)
				direction = -direction;
			body.setLinearVelocity(direction * SPEED, body.getLinearVelocity().y);
		}
		// Runs every frame, also before the rise ends and after the pickup.
		Collided();
	}
}
