package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;

/**
 * Static "ground" bodies for the level: the map's physics rectangles and the top lines over runs
 * of blocks. The map is 704 px high and its y grows downward.
 */
public class Physics {

	/**
	 * One static box exactly covering the TMX rectangle. Maps hold rectangles only, so the sloping
	 * def is never needed.
	 */
	public static Body createBody(TMXObject object, PhysicsWorld physicsWorld, FixtureDef fixture,
			FixtureDef slopingFixture) {
		// TMX gives the top-left corner with y growing downward from the top of the 704 px map.
		// The box needs its centre with y growing upward. For example, y 640 and height 64 give a
		// centre y of 704 - 640 - 32 = 32.
		Body body = PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() / 2f,
				704 - object.getY() - object.getHeight() / 2f, object.getWidth(), object.getHeight(),
				BodyDef.BodyType.StaticBody, fixture);
		// Every body this class makes is tagged "ground".
		body.setUserData("ground");
		return body;
	}

	/**
	 * A 2 px thick line over grid row row, from column startCol up to (not including) endCol. It
	 * stands 1 px above the block tops, so feet slide along it instead of catching on the seams
	 * between blocks.
	 */
	public static Body createLineBody(int row, int startCol, int endCol, PhysicsWorld physicsWorld,
			FixtureDef fixture, FixtureDef slopingFixture) {
		// The centre x is the midpoint of the run in 32 px columns, so (startCol + endCol) * 32 /
		// 2. Columns 2 to 5 give centre 112 and width 96.
		Body body = PhysicsFactory.createBoxBody(physicsWorld, (startCol + endCol) * 16, 704 - row * 32,
				(endCol - startCol) * 32, 2, BodyDef.BodyType.StaticBody, fixture);
		body.setUserData("ground");
		return body;
	}
}
