/*
 * Each frame after the enemy starts, move() counts down a one-second leg. When the leg runs out,
 * it aims at the player, limits each axis to 120 px and queues one-second X and Y modifiers. The
 * body gets no connector, so move() copies the sprite's position into it every frame.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.object.Player;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseStrongOut;

/**
 * Bee that flies after the player in one-second legs of at most 120 px on each axis, moved by
 * entity modifiers. Its body has no connector and follows the sprite. It falls when killed.
 */
public abstract class Bee extends EnemyBase
{

	/**
	 * Seconds left in the current leg. It starts at 0, so the first move() plans a leg at once.
	 */
	private float leg;

	public Bee(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, GameScene scene)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
		squash = false;
	}

	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef objectFixture)
	{
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, objectFixture);
	}

	@Override
	public void startMovement()
	{
		loopFrames();
	}

	@Override
	void move(float pSecondsElapsed)
	{
		if ((leg -= pSecondsElapsed) <= 0)
		{
			leg = 1;
			Player player = target();
			// Example: a player 300 px to the right and 50 px lower on y gives offsets of +120
			// (limited) and -50.
			float x = getX() + Math.max(-120, Math.min(120, player.getX() - getX()));
			float y = getY() + Math.max(-120, Math.min(120, player.getY() - getY()));
			setFlippedHorizontal(x > getX());
			// Only X eases out; the Y modifier runs linearly.
			registerEntityModifier(new MoveXModifier(1, getX(), x, EaseStrongOut.getInstance()));
			registerEntityModifier(new MoveYModifier(1, getY(), y));
		}
		// Runs on every frame, not only when a leg is planned, so the body follows the moving
		// sprite at 32 px per physics unit.
		body.setTransform(getX() / 32, getY() / 32, 0);
	}

}
