/*
 * move() alone drives it. While it is grounded, its x speed is zeroed, it shows tile 0 and time
 * accumulates. After 1.2 s it launches towards the player with velocity (±4, 12).
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Frog that sits (tile 0) and every 1.2 s on the ground hops towards the player (tile 1).
 */
public abstract class Frog extends EnemyBase
{

	/**
	 * Grounded seconds; airborne frames neither add to it nor reset it.
	 */
	private float wait;

	public Frog(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, GameScene scene)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
	}

	@Override
	public void startMovement()
	{
	}

	@Override
	void move(float pSecondsElapsed)
	{
		// In the air, the hop's velocity is left as it is.
		if (Math.abs(body.getLinearVelocity().y) > 0.01f)
			return;
		body.setLinearVelocity(0, 0);
		setCurrentTileIndex(0);
		if ((wait += pSecondsElapsed) > 1.2f)
		{
			wait = 0;
			// On a tie, when the player has the same x, dir is 1.
			dir = target().getX() < getX() ? -1 : 1;
			body.setLinearVelocity(dir * 4, 12);
			setCurrentTileIndex(1);
			setFlippedHorizontal(dir > 0);
		}
	}

}
