package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Builds a shaft of rising lifts from one TMX rectangle centred at (pX, pY): one lift per 200 px
 * of its height, evenly spaced, each wrapping from the top of the rectangle to its bottom.
 */
public class MultiplePlatformsController {

	public MultipleVerticalPlatform[] load(TMXObject object, float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, int type,
			Player player, float distance, int lvl) {
		// height is kept as a float so the spacing below is not cut to whole pixels. Because y
		// grows upward here, bottom is the lower edge of the rectangle.
		float height = object.getHeight(), bottom = pY - height / 2;
		// The count comes from integer division with a floor of one. A 450 px rectangle gets 2
		// lifts, and a 150 px one still gets 1.
		MultipleVerticalPlatform[] platforms = new MultipleVerticalPlatform[Math.max(1, object.getHeight() / 200)];
		// Each lift is centred in its own equal slice. For a 600 px rectangle with bottom 100, the
		// 3 lifts start at y 200, 400 and 600.
		for (int i = 0; i < platforms.length; i++)
			platforms[i] = new MultipleVerticalPlatform(pX, bottom + (i + 0.5f) * height / platforms.length,
					pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, fixture, camera,
					player, lvl, bottom, bottom + height);
		return platforms;
	}
}
