/*
 * Pins a platform body to a vertical rail and lets a joint motor drive it between the rail's two
 * limits. The superclass builds the body first, and the constructor then adds a static anchor and
 * the prismatic joint to it. Each call of move() reads the joint's translation and reverses the
 * motor near either end.
 */
package com.game.adventure.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Lift with mass: once started it is a dynamic body on a vertical rail (a prismatic joint to a
 * static anchor at its start) whose motor drives it up RANGE metres and back down, strong enough
 * to carry the player.
 */
public abstract class PlatformMotor extends MovingPlatform {

	private static final float RANGE = 5;
	/**
	 * A sensor with category and mask 0, so the anchor touches nothing and only holds the joint in
	 * place.
	 */
	private static final FixtureDef ANCHOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, true,
			(short) 0, (short) 0, (short) 0);

	private final PrismaticJoint joint;

	public PlatformMotor(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
			BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, int type, Player player,
			float distance, int lvl) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, fixture,
				camera, type, player, distance, lvl);
		Body anchor = PhysicsFactory.createBoxBody(physicsWorld, pX, pY, 1, 1, BodyDef.BodyType.StaticBody,
				ANCHOR_FIXTURE_DEF);
		PrismaticJointDef def = new PrismaticJointDef();
		// Axis (0, 1) points up, and the lower translation keeps its default of 0, so the rail
		// runs from the start point up to RANGE.
		def.initialize(anchor, body, anchor.getWorldCenter(), new Vector2(0, 1));
		def.enableLimit = true;
		def.upperTranslation = RANGE;
		def.enableMotor = true;
		def.motorSpeed = 2;
		def.maxMotorForce = 150;
		joint = (PrismaticJoint) physicsWorld.createJoint(def);
	}

	@Override
	protected void move() {
		float translation = joint.getJointTranslation(), speed = joint.getMotorSpeed();
		// The speed's sign is checked so that a lift still inside the 0.05 band does not flip back
		// on the next call. At 4.97 with speed 2 the speed becomes -2; at 4.96 with speed -2
		// nothing changes.
		if (translation > RANGE - 0.05f && speed > 0 || translation < 0.05f && speed < 0)
			joint.setMotorSpeed(-speed);
	}
}
