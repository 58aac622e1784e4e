package com.game.adventure.object;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Kinematic "ground" platform. type 0 goes right from its start for distance metres and back,
 * type 1 goes up for distance metres and back down, and type 2 stays put until something spins it
 * (setAngularVelocity): it stops after half a turn (goedUp), and only a spun platform can then be
 * sent off with setLinearVelocity. Like Platform_ZigZag it starts once the game has begun and it
 * is near the camera.
 */
public abstract class MovingPlatform extends AnimatedSprite {

	/**
	 * Horizontal speed of type 0, in metres per second.
	 */
	private static final float SPEED = 3;

	public Body body;
	/**
	 * Vertical speed of type 1, in metres per second.
	 */
	public float vel = 3;
	public boolean goedUp;
	private final BoundCamera camera;
	private final BodyDef.BodyType bodyType;
	private final int type;
	private final float distance;
	private final float xInit;
	private final float yInit;
	private boolean started;
	private boolean spun;

	public MovingPlatform(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
			BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, int type, Player player,
			float distance, int lvl) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.camera = camera;
		this.bodyType = bodyType;
		this.type = type;
		// Stored in pixels so it can be compared with getX and getY at 32 px per metre: a distance
		// of 5 becomes 160.
		this.distance = distance * 32;
		xInit = pX;
		yInit = pY;
		// The same tile rule as Platform_ZigZag.
		if (lvl > 0)
			setCurrentTileIndex(ResourcesManager.getInstance().gameScene.underground_level ? 3 : lvl % 10 == 0 ? 4 : lvl / 20);
		setCullingEnabled(true);
		// Kinematic until it starts, so a dynamic platform does not fall before then.
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.KinematicBody, fixture);
		body.setUserData("ground");
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}

	public void setAngularVelocity(float omega) {
		spun = true;
		body.setAngularVelocity(omega);
	}

	public void setLinearVelocity(Vector2 velocity) {
		// Before any spin, calls are ignored and the platform stays where it is.
		if (spun)
			body.setLinearVelocity(velocity);
	}

	protected void startMovement() {
		if (ResourcesManager.getInstance().gameScene.underground_level)
			setCurrentTileIndex(3);
		if (type == 0)
			body.setLinearVelocity(SPEED, 0);
		else if (type == 1)
			body.setLinearVelocity(0, vel);
	}

	/**
	 * Called every frame once started: turns the platform round at the ends of its travel.
	 */
	protected void move() {
		Vector2 v = body.getLinearVelocity();
		// Reversing only while moving outward stops the platform flipping every frame while it is
		// still past an end.
		if (type == 0 && (getX() > xInit + distance && v.x > 0 || getX() < xInit && v.x < 0))
			body.setLinearVelocity(-v.x, 0);
		else if (type == 1 && (getY() > yInit + distance && v.y > 0 || getY() < yInit && v.y < 0))
			body.setLinearVelocity(0, -v.y);
		else if (type == 2 && spun && !goedUp && body.getAngle() >= MathUtils.PI) {
			// Half a turn is PI radians of body angle; goedUp keeps this branch from running
			// again.
			goedUp = true;
			body.setAngularVelocity(0);
			// Snaps the angle to exactly PI so the step that crossed it leaves no overshoot.
			body.setTransform(body.getPosition(), MathUtils.PI);
		}
	}

	public abstract void Collided();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// A one-time start window around the camera centre: with the centre at 1000, x must be
		// between 400 and 1704.
		if (!started && ResourcesManager.getInstance().gameScene.gameStarted
				&& getX() - camera.getCenterX() < 704 && getX() - camera.getCenterX() > -600) {
			started = true;
			// Switching to the real body type only here is what stops a dynamic platform from
			// falling before it starts.
			body.setType(bodyType);
			startMovement();
		}
		if (started)
			move();
		// Runs every frame, even before the platform has started.
		Collided();
	}
}
