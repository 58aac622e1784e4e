package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Horizontal platform with a long run: it goes RANGE metres right of its start and back. The
 * given type and distance are not used.
 */
public abstract class PlatformMotorBig extends MovingPlatform {

	private static final float RANGE = 20;

	public PlatformMotorBig(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
			BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, int type, Player player,
			float distance, GameScene scene, int lvl) {
		// type 0 and RANGE reach MovingPlatform whatever the caller passed. 20 m is 640 px at 32
		// px a metre.
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, fixture,
				camera, 0, player, RANGE, lvl);
	}
}
