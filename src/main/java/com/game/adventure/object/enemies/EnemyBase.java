package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.extras.UserDataCustom;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.Player;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Arrays;

/**
 * Base of the level enemies. The body starts static and takes its given type when the enemy
 * starts: once the game runs and the enemy comes near the camera. Collided() runs every frame.
 * The last tile is the dead frame: a dead enemy stays squashed on it, or falls off upside down,
 * and then its body and sprite are removed.
 */
public abstract class EnemyBase extends AnimatedSprite
{

	public Body body;
	protected int life;
	/** 0, or the signed offset player.x - enemy.x (or -1) of a bullet hit. */
	protected int isKilledByBullet;
	/** Contact flag for the anonymous subclasses that declare none (the thrown bones). */
	protected boolean collided;
	public boolean isProtected, canSlide, isSliding, started;
	public boolean isKillable = true, playSound = true;
	public int slideDirection;

	final PhysicsWorld physicsWorld;
	final BoundCamera camera;
	final float x0, y0;
	private final BodyDef.BodyType bodyType;
	float velocity = 2;
	int dir = -1;
	/** False for kinds that fall off when killed by a stomp too. */
	boolean squash = true;
	private boolean dead, fall;
	private float deathTime, fallX, fallY = 400;

	public EnemyBase(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef objectFixture, BoundCamera camera)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.life = life;
		this.physicsWorld = physicsWorld;
		this.bodyType = bodyType;
		this.camera = camera;
		x0 = pX;
		y0 = pY;
		// Runs inside the base constructor, before a subclass's own fields are set. An override
		// must not read them.
		createPhysicsBody(physicsWorld, objectFixture);
		// The contact listener knows enemies by this user data.
		body.setUserData(new UserDataCustom("enemy", this));
	}

	public abstract void Collided();

	/** Bullet checks of kinds that keep them apart from Collided(). */
	public void CollidedBullet()
	{
	}

	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef objectFixture)
	{
		// Always made static. The given type is applied only when the enemy starts.
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, objectFixture);
		body.setFixedRotation(true);
		// Box2D is 32 px per metre here, so body speeds in m/s map to px/s × 32.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}

	/** Walks left; overridden by the kinds that move otherwise. */
	public void startMovement()
	{
		body.setLinearVelocity(-velocity, 0);
		loopFrames();
	}

	/** Each frame once started and alive. */
	void move(float pSecondsElapsed)
	{
		walk(velocity);
	}

	/** Called once, when the dead enemy is removed. */
	public void onDie()
	{
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		// A dead enemy skips movement and Collided(), so it can no longer hurt.
		if (dead)
		{
			dying(pSecondsElapsed);
			return;
		}
		float dx = getX() - camera.getCenterX();
		// Starts only once the game runs and its x is within 704 px right or 600 px left of the
		// camera centre.
		if (!started && scene().gameStarted && dx < 704 && dx > -600)
		{
			started = true;
			body.setType(bodyType);
			startMovement();
		}
		if (started)
			move(pSecondsElapsed);
		// Runs every frame, even before the enemy has started.
		Collided();
		CollidedBullet();
	}

	/** A stomp or a hit: one life, and death at 0 or on a bullet kill (which scores 100). */
	public void ManageCollision()
	{
		ResourcesManager rm = ResourcesManager.getInstance();
		if (playSound && rm.killed_by_bullet_sound != null)
			rm.killed_by_bullet_sound.play();
		decreaseLife(1);
		// A bullet kills whatever lives are left, and scores before the life check.
		if (isKilledByBullet != 0)
		{
			rm.gameScene.addToScore(100);
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		}
		else if (life == 0)
			FinishCollided();
	}

	public void decreaseLife(int n)
	{
		// Clamped at 0 so that the life == 0 test is met exactly.
		life = Math.max(0, life - n);
	}

	/** Ends the enemy where it is (squashed). Repeated calls do nothing. */
	public void FinishCollided()
	{
		die(false, 0);
	}

	/**
	 * Knocks the enemy out: it flips and falls away from the side given (player.x - enemy.x, or
	 * -1). The contact listener calls this inside the physics step, so body changes wait for the
	 * next update.
	 */
	public void FinishCollidedFromDestroyableBlock(int side)
	{
		die(true, side);
	}

	private void die(boolean knocked, int side)
	{
		// die() may be called again by the same contact; only the first call counts.
		if (dead)
			return;
		dead = true;
		isSliding = false;
		fall = knocked || !squash;
		// It falls away from the player. A side of +40 gives -120 px/s (to the left), and a side
		// of 0 (a stomp) gives no drift.
		fallX = -Math.signum(side) * 120;
		// A finish with lives left is a despawn, not a kill.
		if (knocked || life == 0)
			scene().enemiesKilled++;
		clearEntityModifiers();
		// Stops on the last tile, the dead frame.
		stopAnimation(getTileCount() - 1);
	}

	private void dying(float pSecondsElapsed)
	{
		// The body is destroyed on the first dying frame, outside the physics step, because die()
		// may be called from the contact listener.
		if (body != null)
		{
			PhysicsConnector connector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this);
			if (connector != null)
				physicsWorld.unregisterPhysicsConnector(connector);
			physicsWorld.destroyBody(body);
			body = null;
			// Turned upside down once, when the body goes.
			if (fall)
				setRotation(180);
		}
		if (fall)
		{
			// It rises at 400 px/s against 1500 px/s². It peaks after about 0.27 s, roughly 53 px
			// up, then drops.
			fallY -= 1500 * pSecondsElapsed;
			setPosition(getX() + fallX * pSecondsElapsed, getY() + fallY * pSecondsElapsed);
		}
		// Removed 1.5 s after a fall death, or 0.5 s after a squash.
		float limit = fall ? 1.5f : 0.5f;
		// The first test stops the removal from being queued more than once.
		if (deathTime < limit && (deathTime += pSecondsElapsed) >= limit)
			ResourcesManager.getInstance().engine.runOnUpdateThread(() -> {
				detachSelf();
				onDie();
			});
	}

	public boolean isDead()
	{
		return dead;
	}

	/** True while the enemy cannot hurt the player. */
	public boolean isSuspended()
	{
		return false;
	}

	public void setVelocity(float velocity)
	{
		this.velocity = velocity;
	}

	public void setKilledByBullet(int offset)
	{
		isKilledByBullet = offset;
	}

	/** Marks the enemy as started without starting its movement. */
	public void setStarted()
	{
		started = true;
	}

	/** Keeps the speed along the current direction; turns when blocked, and faces its way. */
	void walk(float speed)
	{
		Vector2 v = body.getLinearVelocity();
		// Under 0.1 m/s it counts as blocked and turns round. Otherwise it keeps the way it is
		// moving.
		if (Math.abs(v.x) > 0.1f)
			dir = v.x > 0 ? 1 : -1;
		else
			dir = -dir;
		// The vertical speed is kept, so gravity still acts.
		body.setLinearVelocity(dir * speed, v.y);
		setFlippedHorizontal(dir > 0);
	}

	/** Turns back when more than range px from the start point along the axis. */
	void patrol(boolean vertical, float range)
	{
		Vector2 v = body.getLinearVelocity();
		float d = vertical ? getY() - y0 : getX() - x0;
		// It turns only when past the range and still moving outward. This keeps it from flipping
		// each frame while outside.
		if (Math.abs(d) > range && d * (vertical ? v.y : v.x) > 0)
			body.setLinearVelocity(vertical ? v.x : -v.x, vertical ? -v.y : v.y);
		if (!vertical)
			setFlippedHorizontal(body.getLinearVelocity().x > 0);
	}

	/** Loops every tile but the last (the dead frame) at 100 ms. */
	void loopFrames()
	{
		// Needs at least two tiles; with one tile the array is empty.
		long[] durations = new long[getTileCount() - 1];
		Arrays.fill(durations, 100);
		animate(durations);
	}

	void setFilter(short category, short mask)
	{
		Filter filter = new Filter();
		filter.categoryBits = category;
		filter.maskBits = mask;
		// The filter goes onto every fixture of the body.
		for (Fixture fixture : body.getFixtureList())
			fixture.setFilterData(filter);
	}

	static GameScene scene()
	{
		// The current game scene, taken from the singleton.
		return ResourcesManager.getInstance().gameScene;
	}

	static Player target()
	{
		return scene().player;
	}

}
