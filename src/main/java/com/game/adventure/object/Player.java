package com.game.adventure.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * The player: a dynamic "player" body with a "foot" sensor under it, followed by the camera, and
 * an invisible wall (the line body) at the camera's left bound that only the player meets. The
 * scene keeps onGround, jumped and footContacts from the foot's contacts.
 *
 * playerState 0 is small, 1 big and 2 shoots. The big states are drawn BIG_SCALE times larger,
 * growing up from the feet, so getY() - getHeight()/2 is always the sprite's bottom. The feet are
 * drawn FEET px below the body, so a standing player's sprite overlaps what it stands on. The
 * sheet has 8 tiles a row: row 0 the plain player and row 1 the shooter, each idle, three run
 * frames, jump, squat and shot; tiles 22 and 23 are the two death frames.
 */
public abstract class Player extends AnimatedSprite {

	/**
	 * Speeds are body velocities in metres per second. SLOW 6 is 192 px/s.
	 */
	private static final float SLOW = 6;
	private static final float FAST = 9;
	private static final float JUMP = 13;
	private static final float SWIM = 6;
	private static final float BOUNCE = 12;
	/**
	 * Seconds after a jump during which holding the jump keeps its speed up.
	 */
	private static final float JUMP_HOLD = 0.35f;
	private static final float BIG_SCALE = 1.2f;
	private static final float FEET = 4;
	/**
	 * Seconds per unit of setProtected and setProtectedByStar.
	 */
	private static final float PROTECTION_UNIT = 0.2f;

	public boolean dead;
	public int playerState;
	public boolean onGround;
	public boolean jumped;
	public int footContacts;
	public boolean isInPipe;
	public boolean isSwimming;
	public boolean resizing;
	/**
	 * Invisible hitbox the width of the body, for hazards that should not hit the sprite's edges.
	 */
	public Rectangle playerRect;

	private final Body body;
	private final Body lineBody;
	private final PhysicsWorld physicsWorld;
	private final PhysicsConnector connector;
	private final BoundCamera camera;
	private final FixtureDef playerFixture;
	private final FixtureDef footFixture;
	private final short mask;
	private final short category;
	private Fixture mainFixture;
	private Fixture foot;
	private int lifes = 3;
	private float protectedTime;
	private float starTime;
	private boolean protectedInfinite;
	private boolean running;
	private int moveSpeed = 1;
	/**
	 * This starts at JUMP_HOLD so that addJump does nothing before the first jump.
	 */
	private float jumpTime = JUMP_HOLD;
	private boolean fell;
	/**
	 * True during a scripted move (pipe, balloon, clouds): no collisions, no gravity, the body
	 * moving at frozenVy or riding the balloon.
	 */
	private boolean frozen;
	private float frozenVy;
	private Sprite balloon;
	private float balloonDy;
	/**
	 * Camera's left bound in the main area, kept while the player is in a bonus area.
	 */
	private float mainMinX;
	private boolean finished;
	private GameScene finishScene;
	private float houseX;

	/**
	 * mask and category repeat the player fixture's filter; the body's collisions are switched
	 * back on with them after a scripted move.
	 */
	public Player(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager, BoundCamera camera,
			PhysicsWorld physicsWorld, FixtureDef playerFixture, FixtureDef lineFixture, FixtureDef footFixture,
			short mask, short category, int playerState) {
		super(pX, pY, ResourcesManager.getInstance().player_region, pVertexBufferObjectManager);
		this.camera = camera;
		this.physicsWorld = physicsWorld;
		this.playerFixture = playerFixture;
		this.footFixture = footFixture;
		this.mask = mask;
		this.category = category;
		this.playerState = playerState;
		setScaleCenterY(0);
		setScale(playerState > 0 ? BIG_SCALE : 1);
		// This box only stands in until createFixtures below replaces its fixture.
		body = PhysicsFactory.createBoxBody(physicsWorld, pX, pY, getWidth(), getHeight(),
				BodyDef.BodyType.DynamicBody, playerFixture);
		body.setFixedRotation(true);
		body.setUserData("player");
		createFixtures();
		connector = new PhysicsConnector(this, body);
		physicsWorld.registerPhysicsConnector(connector);
		// The wall is 2000 px tall and centred at half of the 704 px map, so it covers the whole
		// height. Its x is set at once.
		lineBody = PhysicsFactory.createBoxBody(physicsWorld, 0, 352, 4, 2000, BodyDef.BodyType.StaticBody,
				lineFixture);
		updateLineBody();
		// The body is 0.6 of the sprite's width (halfWidth is 0.3), so this hitbox matches it.
		playerRect = new Rectangle(getWidth() / 2, getHeight() / 2, getWidth() * 0.6f, getHeight(),
				pVertexBufferObjectManager);
		playerRect.setVisible(false);
		attachChild(playerRect);
		camera.setChaseEntity(this);
		setIdleTileIndex();
	}

	/**
	 * Replaces the body's fixtures with ones fitting the current scale: a box from FEET px above the
	 * sprite's bottom to 4 px under its top (so a head hitting a block overlaps its sprite), its
	 * bottom corners cut so it slides over seams, and a 6 px foot sensor across the feet.
	 */
	private void createFixtures() {
		// Fixtures are destroyed one at a time from the front until the list is empty.
		while (body.getFixtureList().size > 0)
			body.destroyFixture(body.getFixtureList().first());
		// bottom uses the unscaled height because scaling grows from the feet. For a 32x32 sprite
		// at scale 1: halfWidth 0.3 m, bottom -0.375 m, top 0.375 m.
		float halfWidth = getWidth() * getScaleX() * 0.3f / 32, bottom = (FEET - getHeight() / 2) / 32,
				top = bottom + (getHeight() * getScaleY() - 4 - FEET) / 32, cut = 3 / 32f;
		PolygonShape shape = new PolygonShape();
		// The vertices run counter-clockwise with y up, as Box2D requires: bottom edge, right cut,
		// top, left cut.
		shape.set(new float[] { -halfWidth + cut, bottom, halfWidth - cut, bottom, halfWidth, bottom + cut,
				halfWidth, top, -halfWidth, top, -halfWidth, bottom + cut });
		// This reuses and changes the caller's FixtureDef. The same shape serves the foot, and it
		// is disposed only after both fixtures are made.
		playerFixture.shape = shape;
		mainFixture = body.createFixture(playerFixture);
		mainFixture.setUserData("body");
		// The foot is 0.8 of the body's width and centred on the body's bottom edge, so half of it
		// pokes below.
		shape.setAsBox(halfWidth * 0.8f, 3 / 32f, new Vector2(0, bottom), 0);
		footFixture.shape = shape;
		foot = body.createFixture(footFixture);
		foot.setUserData("foot");
		shape.dispose();
		// A refit during a scripted move must keep collisions off.
		setCollisions(!frozen);
	}

	/**
	 * Off clears the main fixture's category and mask and the foot's mask. The foot keeps its
	 * category.
	 */
	private void setCollisions(boolean on) {
		Filter filter = mainFixture.getFilterData();
		filter.categoryBits = on ? category : 0;
		filter.maskBits = on ? mask : 0;
		mainFixture.setFilterData(filter);
		filter = foot.getFilterData();
		filter.maskBits = on ? footFixture.filter.maskBits : 0;
		foot.setFilterData(filter);
	}

	public Body getBody() {
		return body;
	}

	public void unregisterPhysicsConnector() {
		physicsWorld.unregisterPhysicsConnector(connector);
	}

	/**
	 * Puts the line body just left of the camera's left bound.
	 */
	public void updateLineBody() {
		// The wall is 4 px wide, so centring it 2 px left puts its right face on the bound. A
		// bound of 320 gives 318 px, which is 9.9375 m.
		lineBody.setTransform((camera.getBoundsXMin() - 2) / 32, 352 / 32f, 0);
	}

	public abstract void onDie();

	public void setDead() {
		dead = true;
		running = false;
	}

	/**
	 * Takes a life; a hit that is not fatal also takes one power-up level. Returns the lives left.
	 */
	public int decreaseLife() {
		// lifes may reach 0 or below, and a fatal hit leaves playerState as it was.
		lifes--;
		if (lifes > 0 && playerState > 0)
			changeState(playerState - 1);
		return lifes;
	}

	public int getLifes() {
		return lifes;
	}

	public void setLifeStart(int lifes) {
		this.lifes = lifes;
	}

	public void setProtected(int time) {
		// A time of 10 gives 2 s.
		protectedTime = time * PROTECTION_UNIT;
	}

	public boolean isProtected() {
		return protectedInfinite || protectedTime > 0;
	}

	public void setProtectedByStar(int time) {
		starTime = time * PROTECTION_UNIT;
	}

	public boolean isProtectedByStar() {
		return starTime > 0;
	}

	public void setProtectedInfinite(boolean on) {
		protectedInfinite = on;
	}

	/**
	 * Raises playerState to state; a lower state changes nothing.
	 */
	public void increasePlayerState(int state) {
		if (state > playerState)
			changeState(state);
	}

	/**
	 * Switches the tile set at once. Between small and big the sprite scales over 0.4 s
	 * (resizing), and the body is refitted at the end.
	 */
	private void changeState(int state) {
		// Only a change between small and big resizes. Between 1 and 2 only the tiles change.
		boolean resize = state > 0 != playerState > 0;
		playerState = state;
		// startAnimation reads playerState, so it has to come after the assignment.
		startAnimation();
		if (!resize)
			return;
		resizing = true;
		// The scale starts from the current one, so a change in mid-resize does not jump.
		registerEntityModifier(new ScaleModifier(0.4f, getScaleY(), state > 0 ? BIG_SCALE : 1,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						resizing = false;
						if (!dead)
							createFixtures();
					}
				}));
	}

	public void increaseFootContacts() {
		footContacts++;
	}

	public void decreaseFootContacts() {
		// The floor at 0 keeps an unmatched contact end from driving the count negative.
		if (footContacts > 0)
			footContacts--;
	}

	/**
	 * Jumps only from the ground, or as a stroke while swimming.
	 */
	public void jump(int power) {
		if (dead || frozen || finished || !(onGround || isSwimming))
			return;
		// Positive y is up, and power scales the speed.
		body.setLinearVelocity(body.getLinearVelocity().x, (isSwimming ? SWIM : JUMP) * power);
		jumped = true;
		jumpTime = 0;
	}

	/**
	 * Called while the jump is held: keeps the jump's speed for JUMP_HOLD seconds, unless the
	 * player has already stopped rising (a block overhead).
	 */
	public void addJump() {
		if (jumpTime < JUMP_HOLD && !isSwimming && body.getLinearVelocity().y > 0)
			body.setLinearVelocity(body.getLinearVelocity().x, JUMP);
	}

	public void enemyBounce() {
		body.setLinearVelocity(body.getLinearVelocity().x, BOUNCE);
	}

	/**
	 * right false runs left; the sprite is flipped when facing left.
	 */
	public void setRun(boolean right) {
		running = true;
		setFlippedHorizontal(!right);
	}

	public void cancelRun() {
		running = false;
		startAnimation();
	}

	public void setRunFast() {
		moveSpeed = 2;
	}

	public void setRunSlow() {
		moveSpeed = 1;
	}

	/**
	 * 1 running slow, 2 fast.
	 */
	public int getMoveSpeed() {
		return moveSpeed;
	}

	public boolean runEnabled() {
		return running;
	}

	public boolean isRunning() {
		return running;
	}

	private int firstTile() {
		return playerState == 2 ? 8 : 0;
	}

	private long[] runFrames() {
		// Tiles other than the current row's three run frames have zero duration, so they get no
		// screen time. Fast running gives a 180 ms cycle.
		long[] durations = new long[getTileCount()];
		for (int i = 1; i <= 3; i++)
			durations[firstTile() + i] = moveSpeed == 2 ? 60 : 100;
		return durations;
	}

	/**
	 * The run animation while running on the ground or swimming; otherwise the idle or jump tile.
	 */
	public void startAnimation() {
		if (dead || frozen || finished)
			return;
		if (running && (onGround || isSwimming))
			animate(runFrames());
		else if (onGround)
			setIdleTileIndex();
		else
			setJumpTileIndex();
	}

	public void animateJump() {
		setJumpTileIndex();
	}

	public void setIdleTileIndex() {
		stopAnimation(firstTile());
	}

	public void setJumpTileIndex() {
		stopAnimation(firstTile() + 4);
	}

	public void setSquatTileIndex() {
		stopAnimation(firstTile() + 5);
	}

	public void startShotAnimation() {
		stopAnimation(firstTile() + 6);
		// After 0.2 s the normal animation resumes.
		after(0.2f, () -> startAnimation());
	}

	/**
	 * The flag is reached with the body off and the connector gone: the player slides down to
	 * groundY, walks right to the house (400 px past the flag, which is 24 or 28 px to its right),
	 * disappears into it and the level is finished.
	 */
	public void animateLevelFinish(float groundY, final GameScene scene) {
		finished = true;
		registerEntityModifier(new MoveYModifier(1, getY(), groundY, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				setFlippedHorizontal(false);
				animate(runFrames());
				houseX = getX() + (playerState < 1 ? 24 : 28) + 400;
				finishScene = scene;
			}
		}));
	}

	/**
	 * Sinks into the pipe and comes out falling from the top of the bonus area, which the camera
	 * is then held to.
	 */
	public void animateEnterPipe(float pipeEnterX, float bonusMinX, GameScene scene, float bonusMaxX) {
		if (frozen)
			return;
		// The main area's bound is saved before the bonus bounds replace it.
		mainMinX = camera.getBoundsXMin();
		sinkIntoPipe(pipeEnterX, camera.getBoundsYMax() - getHeight(), bonusMinX, bonusMaxX, true, scene);
	}

	/**
	 * Sinks into the bonus area's exit pipe and comes back at the spawn point, whose pipeEndY is
	 * still the map's (downward) y.
	 */
	public void animateExitPipe(float pipeEndX, float pipeEndY, float maxXBounds, GameScene scene) {
		if (frozen)
			return;
		scene.sortLayers();
		// This turns the map's downward y into scene y.
		sinkIntoPipe(pipeEndX, 704 - pipeEndY, mainMinX, maxXBounds, false, scene);
	}

	private void sinkIntoPipe(final float x, final float y, final float minX, final float maxX, final boolean bonus,
			final GameScene scene) {
		isInPipe = true;
		// Sinking at one sprite height per second over the 1 s wait takes the player down exactly
		// its own height.
		freeze(-getHeight() / 32);
		after(1, () -> land(x, y, minX, maxX, bonus, scene));
	}

	/**
	 * Rides the balloon for time seconds, then drops in at (cloudsFallX, y) in the cloud bonus.
	 */
	public void animateBaloon(Sprite balloon, float time, final float cloudsFallX, final float y,
			final float bonusMinX, final float bonusMaxX) {
		if (frozen)
			return;
		mainMinX = camera.getBoundsXMin();
		this.balloon = balloon;
		// The offset is kept so the player hangs at the same height under the balloon.
		balloonDy = getY() - balloon.getY();
		freeze(0);
		after(time, () -> land(cloudsFallX, y, bonusMinX, bonusMaxX, true, ResourcesManager.getInstance().gameScene));
	}

	/**
	 * Leaves the cloud bonus, dropping in at (cloudsFallFinishX, y) in the main area. Called every
	 * frame the player touches the exit strip, so only the first call counts.
	 */
	public void animateExitClouds(float cloudsFallFinishX, float y, float maxXBounds) {
		if (frozen)
			return;
		freeze(0);
		// This drops in at once, with no wait.
		land(cloudsFallFinishX, y, mainMinX, maxXBounds, false, ResourcesManager.getInstance().gameScene);
	}

	private void freeze(float vy) {
		frozen = true;
		frozenVy = vy;
		setCollisions(false);
		// With gravity off, onManagedUpdate sets the velocity every frame.
		body.setGravityScale(0);
	}

	/**
	 * Ends a scripted move behind the scene's fade: moves the player to (x, y), holds the camera to
	 * [minX, maxX] and shows the bonus backdrop only in a bonus area.
	 */
	private void land(final float x, final float y, final float minX, final float maxX, final boolean bonus,
			final GameScene scene) {
		scene.makeTransition();
		// The jump happens 0.3 s into the fade. Collisions come back only after the move, so
		// nothing is hit on the way.
		after(0.3f, () -> {
			body.setTransform(x / 32, y / 32, 0);
			body.setLinearVelocity(0, 0);
			body.setGravityScale(1);
			setCollisions(true);
			camera.setBounds(minX, 0, maxX, camera.getBoundsYMax());
			scene.bonusBackEntity.setVisible(bonus);
			scene.sortLayersBack();
			balloon = null;
			// frozen is cleared before startAnimation, which does nothing while it is set.
			frozen = false;
			isInPipe = false;
			startAnimation();
		});
	}

	private void after(float seconds, final Runnable action) {
		registerUpdateHandler(new TimerHandler(seconds, h -> {
			// Each timer fires once and removes itself.
			unregisterUpdateHandler(h);
			action.run();
		}));
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// This runs every frame, since the camera's bounds can change at any time.
		updateLineBody();
		jumpTime += pSecondsElapsed;
		if (protectedTime > 0) {
			protectedTime -= pSecondsElapsed;
			// The player blinks between 0.4 and full alpha every 0.1 s and ends at full alpha once
			// time runs out.
			setAlpha(protectedTime > 0 && (int) (protectedTime * 10) % 2 == 0 ? 0.4f : 1);
		}
		if (starTime > 0) {
			// Cycles yellow, cyan and magenta every 0.1 s, then back to white.
			starTime -= pSecondsElapsed;
			// -1 marks the end and restores white.
			int phase = starTime > 0 ? (int) (starTime * 10) % 3 : -1;
			setColor(phase == 1 ? 0.5f : 1, phase == 2 ? 0.5f : 1, phase == 0 ? 0.5f : 1);
		}
		// A scripted move skips the finish, fall and run logic below.
		if (frozen) {
			body.setLinearVelocity(0, frozenVy);
			if (balloon != null)
				body.setTransform(balloon.getX() / 32, (balloon.getY() + balloonDy) / 32, 0);
			return;
		}
		if (finishScene != null) {
			// The walk is 150 px/s and never passes houseX.
			setX(Math.min(houseX, getX() + 150 * pSecondsElapsed));
			if (getX() >= houseX) {
				setVisible(false);
				finishScene.levelFinishPlayer();
				finishScene = null;
			}
		}
		if (dead || finished || !body.isActive())
			return;
		// This means the player has fallen below the bottom of the scene. fell makes onDie run
		// only once.
		if (getY() < -getHeight()) {
			if (!fell) {
				fell = true;
				onDie();
			}
			return;
		}
		float vy = body.getLinearVelocity().y;
		// In water gravity is 0.3 and the sink speed is capped at 3 m/s.
		body.setGravityScale(isSwimming ? 0.3f : 1);
		// Horizontal speed is set outright every frame, so the player stops at once when not
		// running.
		body.setLinearVelocity(running ? (isFlippedHorizontal() ? -1 : 1) * (moveSpeed == 2 ? FAST : SLOW) : 0,
				isSwimming ? Math.max(vy, -3) : vy);
	}
}
