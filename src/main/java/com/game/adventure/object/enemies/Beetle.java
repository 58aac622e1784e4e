/*
 * Keeps EnemyBase's default movement: once started it moves left at speed 2, and walk() turns it
 * when its horizontal speed falls to 0.1 or below. A stomp kill leaves it squashed in place.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Ground walker (the "worm"): walks left and turns at obstacles, walls and other enemies.
 */
public abstract class Beetle extends EnemyBase
{

	public Beetle(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
	}

}
