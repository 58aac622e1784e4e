package com.game.adventure.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.GameCompleteWindow;
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.Bee;
import com.game.adventure.object.enemies.Beetle;
import com.game.adventure.object.enemies.Bird;
import com.game.adventure.object.enemies.BirdVertical;
import com.game.adventure.object.enemies.BossBone;
import com.game.adventure.object.enemies.Cactus;
import com.game.adventure.object.enemies.Chain;
import com.game.adventure.object.enemies.Crab;
import com.game.adventure.object.enemies.Egg;
import com.game.adventure.object.enemies.FallingBlockEnemy;
import com.game.adventure.object.enemies.Fireball;
import com.game.adventure.object.enemies.FlyingFish;
import com.game.adventure.object.enemies.Frog;
import com.game.adventure.object.enemies.Golem_Small;
import com.game.adventure.object.enemies.Hedgehog;
import com.game.adventure.object.enemies.Octopus;
import com.game.adventure.object.enemies.Saw;
import com.game.adventure.object.enemies.SeaBomb;
import com.game.adventure.object.enemies.SeaFish;
import com.game.adventure.object.enemies.Skeleton;
import com.game.adventure.object.enemies.Snail;
import com.game.adventure.object.enemies.Spider;
import com.game.adventure.object.enemies.Turtle;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;

/**
 * Level scene. createEnemy builds every TMX enemy as an anonymous subclass whose Collided()
 * handles player contact and this scene's bullets.
 */
public class GameScene extends BaseScene {

	private LevelCompleteWindow levelCompleteWindow;

	private Entity behindTMXMap;
	private PhysicsWorld physicsWorld;
	
	/**
	 * Results of EnemyCollisionDetection. DEFAULT matches no case in the switches below, so it
	 * leaves an enemy's collided flag as it was.
	 */
	private enum COLLISION_STATE {
		PLAYER_DIE, ENEMY_DIE, NO_COLLISION, DEFAULT
	}

	/**
	 * The arguments are density, elasticity, friction, sensor, category bits, mask bits and group
	 * index. Box2D lets two fixtures touch only when each one's category is in the other's mask.
	 * Group 0 leaves that test alone.
	 */
	public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0, 0, false, (short) 1, (short) 1006,
					(short) 0);

	public static final FixtureDef ENEMY_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0, 0, false, (short) 8, (short) 411,
					(short) 0);

	/**
	 * This has the same category as ENEMY_FIXTURE_DEF, but mask 459 swaps bit 16 of 411 for bit
	 * 64. These fixtures therefore touch ENEMY_BIRD_FIXTURE_DEF fixtures (category 64, whose mask
	 * 395 includes 8); plain enemy fixtures do not.
	 */
	public static final FixtureDef ENEMY_SLIDING_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0, 0, false, (short) 8, (short) 459,
					(short) 0);

	/**
	 * Category 1024 is not in PHYSICS mask 1006, so these fixtures pass through
	 * PHYSICS_FIXTURE_DEF fixtures even though their own mask 131 includes bit 1.
	 */
	public static final FixtureDef ENEMY_BULLET_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0, 0, false, (short) 1024, (short) 131,
					(short) 0);

	public static final FixtureDef ENEMY_BIRD_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0, 0, false, (short) 64, (short) 395,
					(short) 0);

	/**
	 * Category 512 is in PHYSICS mask 1006, and mask 139 includes bit 1, so eggs collide with
	 * PHYSICS_FIXTURE_DEF fixtures.
	 */
	public static final FixtureDef ENEMY_EGG_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0, 0, false, (short) 512, (short) 139,
					(short) 0);

	public Player player;

	public int coinsCollected = 0;
	public int enemiesKilled = 0;
	public int blockDestroyed = 0;
	public int hiddenBlocksFound = 0;
	public boolean gameStarted = false;
	public boolean levelFinished = false;
	/**
	 * This is written to the "bullets" preference when the boss dies.
	 */
	private int bulletCount = 0;

	/**
	 * This is the reachable score shown in the end window. Each enemy in createEnemy raises it
	 * from this base of 1000.
	 */
	private int score = 0, maximum_score = 1000;
	public boolean pauseTime = false;

	private ArrayList<FlameBullet> activeBullets;

	private int currentLevel;
	private SharedPreferences prefs;

	public Music music;

	// ---------------------------------------------
	// ADD ENEMIES METHODS
	// ---------------------------------------------

	private void createEnemy(final TMXObject pTMXObject, String name) {
		// Every enemy adds 100. Kinds that give no points subtract it again below, and the
		// skeleton adds 7000 more. Example: 3 worms and a skeleton give 1000 + 300 + 7100 = 8400.
		maximum_score += 100;
		if (name.equals("worm")) // A worm
		{
			// TMX y grows downward, so y is flipped against 704 and both coordinates move to the
			// object's centre. Example: x 64, y 100, size 32x32 gives (80, 588).
			final Beetle beetle = new Beetle(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.beetle_region, vbom, 1, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera) {
				boolean collided = false;

				@Override
				public void Collided() {

					// The flag goes back into the next call. PLAYER_DIE and ENEMY_DIE set it,
					// NO_COLLISION clears it, and DEFAULT leaves it.
					switch (EnemyCollisionDetection(player, this, collided, true)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						// isDead() is tested again for each bullet, so once the enemy is dead the
						// remaining bullets in the list are left active.
						if (!isDead() && activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							// This is the signed horizontal offset of the player from the enemy,
							// positive when the player is to the right. Example: player at 300 and
							// enemy at 250 give 50.
							this.setKilledByBullet((int) (player.getX() - getX())); // initiate dead animation
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			beetle.setZIndex(2);
			GameScene.this.attachChild(beetle);
		} else if (name.equals("snail")) {
			final Snail snail = new Snail(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.snail_region, vbom, 2, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, (short) 459,
					(short) 256, camera) {
				boolean collided = false, playerDie = false;

				@Override
				public void Collided() {

					switch (EnemyCollisionDetection(player, this, collided, true)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead()
								&& activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							this.setKilledByBullet((int) (player.getX() - getX()));
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			snail.setZIndex(2);
			GameScene.this.attachChild(snail);
		} else if (name.equals("turtle")) {
			final Turtle snail = new Turtle(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.turtle_region, vbom, 2, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, (short) 459,
					(short) 256, camera) {
				boolean collided = false, playerDie = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, true)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					// Turtles absorb bullets: the bullet is spent, but the turtle takes no hit and
					// no score is added.
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead()
								&& activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			snail.setZIndex(2);
			GameScene.this.attachChild(snail);
		} else if (name.equals("hedgehog")) {
			final Hedgehog hedgehog = new Hedgehog(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.hedgehog_region, vbom, 1, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera) {
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, false)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					// Hedgehogs absorb bullets the same way, without a kill or score.
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead()
								&& activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			hedgehog.setZIndex(2);
			GameScene.this.attachChild(hedgehog);
		} else if (name.equals("fblock")) {
			// Falling blocks give no points, so this takes back the 100 added above.
			maximum_score -= 100;
			final FallingBlockEnemy fblock = new FallingBlockEnemy(
					pTMXObject.getX() + pTMXObject.getWidth() / 2,
					704 - pTMXObject.getY()
							- pTMXObject.getHeight() / 2,
					resourcesManager.falling_block_enemy_region, vbom, 1,
					physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF,
					camera, (short) 1006, (short) 1) {
				
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, false)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					// Bullets are spent on the block without harming it.
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead()
								&& activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			fblock.setZIndex(2);
			GameScene.this.attachChild(fblock);
		} else if (name.equals("ffish")) { // flying fish
			final FlyingFish fblock = new FlyingFish(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.flying_fish_enemy_region, vbom, 1,
					physicsWorld, BodyDef.BodyType.KinematicBody,
					ENEMY_BIRD_FIXTURE_DEF, camera, (short) 1006, (short) 1) {
				boolean collided = false;

				@Override
				public void CollidedBullet() {
					
					super.CollidedBullet();

					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead()
								&& activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							this.setKilledByBullet((int) (player.getX() - getX())); // initiate dead animation
							this.setStarted();
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
				
				@Override
				public void Collided() {
					switch (EnemyCollisionDetection(player, this, collided, false)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
				}
			};
			fblock.setZIndex(2);
			GameScene.this.attachChild(fblock);
		} else if (name.equals("sea_bomb")) {
			final SeaBomb fblock = new SeaBomb(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.sea_bomb_region, vbom, 1,
					physicsWorld, BodyDef.BodyType.KinematicBody,
					ENEMY_BIRD_FIXTURE_DEF, camera) {
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, false)) {
					case PLAYER_DIE:
						// This is the only kind whose PLAYER_DIE result also calls ManageCollision
						// here.
						ManageCollision();
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead()
								&& activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							// A bullet hit scores 100 directly. No kill offset is set for the sea
							// bomb.
							addToScore(100);
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			fblock.setZIndex(2);
			GameScene.this.attachChild(fblock);
		} else if (name.equals("sea_fish")) {
			final SeaFish fblock = new SeaFish(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.sea_fish_region, vbom, 1,
					physicsWorld, BodyDef.BodyType.KinematicBody,
					ENEMY_BIRD_FIXTURE_DEF, camera) {
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, false)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead()
								&& activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							this.setKilledByBullet((int) (player.getX() - getX()));
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			fblock.setZIndex(2);
			GameScene.this.attachChild(fblock);
		} else if (name.equals("crab")) {
			final Crab fblock = new Crab(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.crab_region, vbom, 1, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera) {
				
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, false)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead()
								&& activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							this.setKilledByBullet((int) (player.getX() - getX())); // initiate dead animation
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			fblock.setZIndex(2);
			GameScene.this.attachChild(fblock);
		} else if (name.equals("octopus")) {

			final Octopus fblock = new Octopus(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.octopus_region, vbom, 1, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_BULLET_FIXTURE_DEF, camera) {
				
				boolean collided = false;

				@Override
				public void Collided() {
					switch (EnemyCollisionDetection(player, this, collided, false)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead()
								&& activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							this.setKilledByBullet((int) (player.getX() - getX()));
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			fblock.setZIndex(2);
			GameScene.this.attachChild(fblock);
		} else if (name.equals("spider")) {

			final Spider spider = new Spider(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.spider_region, vbom, 2, physicsWorld,
					BodyDef.BodyType.KinematicBody, ENEMY_FIXTURE_DEF, (short) 459, (short) 256, camera, false) {
				
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, true)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					// The thread hurts only while life is above 1 and the player is within 10 px
					// of the spider horizontally. Touching the line further off does nothing.
					if (player.collidesWith(getLine()) && Math.abs(player.getX() - this.getX()) < 10 && life > 1) {
						
						// Under star protection the touch scores 100 instead of costing a life.
						// Plain protection ignores the touch.
						if (player.isProtectedByStar()) {
							ManageCollision();
							this.collided = true;
							addToScore(100);
						} else if (!player.isProtected()) {
							
							ManageCollision();
							// Reaching 0 lives pauses the music before playerDie. Otherwise the
							// lives display is refreshed and setProtected(8) is applied.
							if (player.decreaseLife() == 0) {
								if (music != null)
									music.pause();
								playerDie(true, false);
							} else {
								changeLifes();
								player.setProtected(8);
							}
							this.collided = true;
						}
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead() 
								&& activeBullets.get(i).body.isActive()
								&&
								(collidesWith(activeBullets.get(i)) ||
								(life > 1 && getLine().collidesWith(activeBullets.get(i))))) {
							addToScore(100);
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			spider.setZIndex(2);
			GameScene.this.attachChild(spider);
		} else if (name.equals("spider_white")) {

			final Spider spider = new Spider(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.spider_region, vbom, 2, physicsWorld,
					BodyDef.BodyType.KinematicBody, ENEMY_FIXTURE_DEF, (short) 459, (short) 256, camera, true) {
				
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, true)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					// Same thread rule as the plain spider: life above 1 and within 10 px
					// horizontally.
					if (player.collidesWith(getLine()) && Math.abs(player.getX() - this.getX()) < 10 && life > 1) {
						
						if (player.isProtectedByStar()) {
							ManageCollision();
							this.collided = true;
							addToScore(100);
						} else if (!player.isProtected()) {
							
							ManageCollision();
							if (player.decreaseLife() == 0) {
								if (music != null)
									music.pause();
								playerDie(true, false);
							} else {
								changeLifes();
								player.setProtected(8);
							}
							this.collided = true;
						}
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						// Bullets count on the thread too while life is above 1.
						if (!isDead() 
								&& activeBullets.get(i).body.isActive()
								&&
								(collidesWith(activeBullets.get(i)) ||
								(life > 1 && getLine().collidesWith(activeBullets.get(i))))) {
							addToScore(100);
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			spider.setZIndex(2);
			GameScene.this.attachChild(spider);
		} else if (name.equals("bird")) {

			final Bird bird = new Bird(pTMXObject.getX() - this.getWidth()
					/ 2, 704 - pTMXObject.getY()
					- this.getHeight() / 2, resourcesManager.bird_region, vbom,
					1, physicsWorld, BodyDef.BodyType.KinematicBody,
					ENEMY_BIRD_FIXTURE_DEF, camera) {
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, true)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead() && activeBullets.get(i).body.isActive()
								&&
								collidesWith(activeBullets.get(i))) {
							this.setKilledByBullet((int) (player.getX() - getX()));
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			// This repeats every 4 seconds. Only a started, living bird drops an egg.
			bird.registerUpdateHandler(new TimerHandler(4, true,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							if (bird.started && !bird.isDead()) {
								// There are eight frame durations: the first four stay 0 ms and
								// the last four get 100 ms. They play for 3 loops.
								long[] dur = new long[8];
								dur[4] = 100;
								dur[5] = 100;
								dur[6] = 100;
								dur[7] = 100;
								int i = bird.getCurrentTileIndex() + 4;
								bird.animate(dur, 3,
										new AnimatedSprite.IAnimationListener() {

											@Override
											public void onAnimationStarted(
													AnimatedSprite pAnimatedSprite,
													int pInitialLoopCount) {
											}

											@Override
											public void onAnimationLoopFinished(
													AnimatedSprite pAnimatedSprite,
													int pRemainingLoopCount,
													int pInitialLoopCount) {
											}

											@Override
											public void onAnimationFrameChanged(
													AnimatedSprite pAnimatedSprite,
													int pOldFrameIndex,
													int pNewFrameIndex) {
											}

											@Override
											public void onAnimationFinished(
													AnimatedSprite pAnimatedSprite) {
												// This steps back 4 tiles from the drop frames and
												// resumes a four-frame loop at 100 ms each.
												bird.setCurrentTileIndex(bird.getCurrentTileIndex() - 4);
												bird.animate(new long[] { 100,
														100, 100, 100 });

												// The egg starts a third of the bird's height below
												// its centre. Example: a 48 px bird gives 16 px.
												final Egg egg = new Egg(
														bird.getX(),
														bird.getY() - bird.getHeight() / 3f,
														resourcesManager.egg_region,
														vbom, 1, physicsWorld,
														BodyDef.BodyType.KinematicBody,
														ENEMY_EGG_FIXTURE_DEF,
														camera) {
													boolean collided = false;

													@Override
													public void Collided() {
														
														switch (EnemyCollisionDetection(player, this, collided, false)) {
														case PLAYER_DIE:
															this.collided = true;
															break;
														case ENEMY_DIE:
															this.collided = true;
															break;
														case NO_COLLISION:
															this.collided = false;
															break;
														default:
														}
														
														for (int i = 0; i < activeBullets
																.size(); i++) {
															if (!isDead()
																	&& activeBullets
																			.get(i).body
																			.isActive()
																	&& 
																	collidesWith(activeBullets
																			.get(i))) {
																addToScore(100);
																ManageCollision();
																activeBullets
																		.get(i)
																		.deactivateBullet();
															}
														}
													}
												};
												// The egg faces the same way as the bird.
												if (bird.isFlippedHorizontal()) {
													egg.setFlippedHorizontal(true);
												}
												// The sound plays only while the bird is on screen
												// and the sound is loaded.
												if (!bird.isCulled(camera) && resourcesManager.bird_stone_sound != null)
													resourcesManager.bird_stone_sound.play();
												GameScene.this
														.attachChild(egg);
											}
										});
							}
						}
					}));
			bird.setZIndex(2);
			GameScene.this.attachChild(bird);

		} else if (name.equals("vbird")) {

			final BirdVertical bird = new BirdVertical(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.vbird_region, vbom, 1, physicsWorld,
					BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera) {
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, true)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead() && activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							this.setKilledByBullet((int) (player.getX() - getX()));
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			bird.setZIndex(2);
			GameScene.this.attachChild(bird);

		} else if (name.equals("bee")) {
			final Bee bee = new Bee(pTMXObject.getX() + pTMXObject.getWidth()
					/ 2, 704 - pTMXObject.getY()
					- pTMXObject.getHeight() / 2, resourcesManager.bee_region,
					vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody,
					ENEMY_BIRD_FIXTURE_DEF, camera, GameScene.this) {
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, true)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead() && activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
							this.setKilledByBullet((int) (player.getX() - getX()));
							// Scripted movement stops, and the body is moved to the sprite at 32
							// px per Box2D metre before it becomes dynamic, so it falls from the
							// shown position. Example: a sprite at (320, 160) gives (10, 5) m.
							clearEntityModifiers();
							body.setTransform(getX() / 32.0f,
									getY() / 32.0f, 0);
							body.setType(BodyDef.BodyType.DynamicBody);
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			bee.setZIndex(2);
			GameScene.this.attachChild(bee);

		} else if (name.equals("frog")) {
			final Frog frog = new Frog(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.frog_region, vbom, 1, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_SLIDING_FIXTURE_DEF, camera,
					GameScene.this) {
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, true)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead() 
								&& activeBullets.get(i).body.isActive()
								&&
								collidesWith(activeBullets.get(i))) {
							this.setKilledByBullet((int) (player.getX() - getX())); // initiate dead animation
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}

			};
			frog.setZIndex(2);
			GameScene.this.attachChild(frog);
		} else if (name.equals("chain"))
		{
			// Chains give no points, so this takes back the 100.
			maximum_score -= 100;
			final Chain chain = new Chain(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.chain_region, vbom, camera, true) {

				@Override
				public void Collided() {
					// A chain hurts only while on screen. The test uses player.playerRect rather
					// than the whole player sprite. Star or plain protection makes it harmless.
					if (!isCulled(camera) && this.collidesWith(player.playerRect) && !player.isProtectedByStar()
							&& !player.isProtected()) {
						if (player.decreaseLife() == 0) {
							if (music != null)
								music.pause();
							playerDie(true, false);
						} else {
							changeLifes();
							player.setProtected(8);
						}
					}
				}
			};
			chain.setZIndex(2);
			GameScene.this.attachChild(chain);
		} else if (name.equals("chain2")) {
			// This kind gives no points either.
			maximum_score -= 100;
			final Chain chain = new Chain(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.chain2_region, vbom, camera, false) {

				@Override
				public void Collided() {
					if (!isCulled(camera) && this.collidesWith(player.playerRect) && !player.isProtectedByStar()
							&& !player.isProtected()) {
						if (player.decreaseLife() == 0) {
							if (music != null)
								music.pause();
							playerDie(true, false);
						} else {
							changeLifes();
							player.setProtected(8);
						}
					}
				}
			};
			chain.setZIndex(2);
			GameScene.this.attachChild(chain);
		} else if (name.equals("fireball")) {
			// Fireballs give no points.
			maximum_score -= 100;
			final Fireball fireball = new Fireball(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.fireball_enemy_region, vbom, camera) {

				@Override
				public void Collided() {
					// A hit also needs the centres within 80% of the fireball's width
					// horizontally. Example: a 40 px fireball hurts within 32 px.
					if (!isCulled(camera)
							&& this.collidesWith(player)
							&& Math.abs(player.getX() - this.getX()) < this
									.getWidth() * 0.8f
							&& !player.isProtectedByStar()
							&& !player.isProtected()) {
						if (player.decreaseLife() == 0) {
							if (music != null)
								music.pause();
							playerDie(true, false);
						} else {
							changeLifes();
							player.setProtected(8);
						}
					}
				}
			};
			fireball.setZIndex(2);
			GameScene.this.attachChild(fireball);
		} else if (name.equals("saw")) {
			// Saws give no points.
			maximum_score -= 100;
			Saw saw = new Saw(pTMXObject.getX() + pTMXObject.getWidth() / 2,
					704 - pTMXObject.getY()
							- pTMXObject.getHeight() / 2,
					resourcesManager.saw_region, vbom, 1, physicsWorld,
					BodyDef.BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera) {
				
				boolean collided = false;

				@Override
				public void Collided() {
					
					// Only player contact is handled. Bullets are not checked against the saw.
					switch (EnemyCollisionDetection(player, this, collided, false)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
				}
			};
			saw.setZIndex(2);
			// Saw and cactus are attached to behindTMXMap instead of this scene, so their draw
			// order follows that entity, not the z-index 2 used here.
			behindTMXMap.attachChild(saw);
		} else if (name.equals("cactus"))
		{
			Cactus cactus = new Cactus(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.cactus_region, vbom, 1, physicsWorld,
					BodyDef.BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera, this) {
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, false)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead() 
								&& activeBullets.get(i).body.isActive()
								&&
								collidesWith(activeBullets.get(i))) {
							// The cactus plays the bullet sound itself, because its own playSound
							// is turned off below.
							if (resourcesManager.killed_by_bullet_sound != null) resourcesManager.killed_by_bullet_sound.play();
							addToScore(100);
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			cactus.playSound = false;
			behindTMXMap.attachChild(cactus);
		} else if (name.equals("skeleton")) {
			// Together with the 100 at the top, this adds 7100 to the maximum. That is the 7000
			// bonus in onDie plus 100.
			maximum_score += 7000;

			// The boss type is read from the second TMX property. A missing property or a
			// non-integer value throws here.
			final int skeletonType = Integer.parseInt(pTMXObject
					.getTMXObjectProperties().get(1).getValue());
			
			Skeleton skeleton = new Skeleton(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.skeleton_region, vbom, 5, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera,
					skeletonType, player, GameScene.this, true) {
				
				boolean collided = false;

				@Override
				public void Collided() {
					
					switch (EnemyCollisionDetection(player, this, collided, true)) {
					case PLAYER_DIE:
						this.collided = true;
						break;
					case ENEMY_DIE:
						this.collided = true;
						break;
					case NO_COLLISION:
						this.collided = false;
						break;
					default:
					}
					
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead() 
								&& activeBullets.get(i).body.isActive()
								&&
								collidesWith(activeBullets.get(i))) {	
							// Bullets call ManageCollision on the boss without setKilledByBullet.
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}

				@Override
				public void onDie() {
					levelFinished = true;

					// This local prefs hides the field of the same name. commit writes
					// synchronously.
					SharedPreferences prefs = ResourcesManager.getInstance().activity
							.getSharedPreferences("levels", Context.MODE_PRIVATE);

					// Levels are grouped 21 to a world, counting from 0. Levels 0 to 20 give world
					// 1, level 21 gives world 2 and level 42 gives world 3.
					int current_world = currentLevel / 21 + 1;

					prefs.edit()
							.putBoolean("world_unlocked" + current_world, true)
							.commit();

					// The timer stops before the end window is shown.
					pauseTime = true;
					// Type 8 shows GameCompleteWindow. Every other type shows levelCompleteWindow.
					// Otherwise both branches take the same steps in the same order.
					if (skeletonType == 8) {
						GameCompleteWindow gameCompleteWindow = new GameCompleteWindow(
								vbom);
						addToScore(7000);

						player.cancelRun();
						if (music != null)
							music.pause();
						if (resourcesManager.levelcomplete_sound != null)
							resourcesManager.levelcomplete_sound.play();
						player.setProtectedInfinite(true);
						// The life bonus goes straight into score, not through addToScore.
						// Example: 3 lives add 1500 on top of the 7000. It is added before display
						// so the window includes it.
						score += player.getLifes() * 500;
						resourcesManager.activity.setAdVisible(true);
						gameCompleteWindow.display(GameScene.this, camera,
								currentLevel, score, maximum_score,
								coinsCollected, enemiesKilled, blockDestroyed,
								hiddenBlocksFound);
						// bulletCount is stored under "bullets" in the "levels" preferences.
						prefs.edit().putInt("bullets", bulletCount).commit();

						if (currentLevel % 20 != 0) {
							Log.e("Boss", "Next world unlocked");
						}
						// The dead boss receives no further updates.
						this.setIgnoreUpdate(true);
					} else {
						addToScore(7000);
						player.cancelRun();

						if (music != null)
							music.pause();
						if (resourcesManager.levelcomplete_sound != null)
							resourcesManager.levelcomplete_sound.play();
						player.setProtectedInfinite(true);
						score += player.getLifes() * 500;
						resourcesManager.activity.setAdVisible(true);
						levelCompleteWindow
								.display(GameScene.this, camera,
										currentLevel, score, maximum_score,
										coinsCollected, enemiesKilled,
										blockDestroyed, hiddenBlocksFound);
						prefs.edit().putInt("bullets", bulletCount).commit();

						if (currentLevel % 20 != 0) {
							Log.e("Boss", "Next world unlocked");
						}
						this.setIgnoreUpdate(true);
					}
				}

				@Override
				public void throwBone() {
					// The walking animation stops before the throw plays.
					stopAnimation();
					long time = 150;
					// Frames 0 and 1 keep 0 ms, and frames 2 to 7 get 150 ms each. They play once.
					long[] throwDur = new long[8];
					throwDur[2] = time;
					throwDur[3] = time;
					throwDur[4] = time;
					throwDur[5] = time;
					throwDur[6] = time;
					throwDur[7] = time;
					this.animate(throwDur, false,
							new AnimatedSprite.IAnimationListener() {
								@Override
								public void onAnimationStarted(
										AnimatedSprite pAnimatedSprite,
										int pInitialLoopCount) {
									if (resourcesManager.boss7_catch_music != null)
										resourcesManager.boss7_catch_music
												.play();
								}

								@Override
								public void onAnimationLoopFinished(
										AnimatedSprite pAnimatedSprite,
										int pRemainingLoopCount,
										int pInitialLoopCount) {
								}

								@Override
								public void onAnimationFrameChanged(
										AnimatedSprite pAnimatedSprite,
										int pOldFrameIndex,
										int pNewFrameIndex) {
									// The bone leaves on frame 6, half the boss width left of its
									// centre and 40 px lower.
									if (pNewFrameIndex == 6) {
										if (resourcesManager.boss7_shot_music != null)
											resourcesManager.boss7_shot_music
													.play();
										BossBone bone = new BossBone(
												getX() - getWidth() / 2f,
												getY() - 40,
												resourcesManager.boss_bone_region,
												vbom, 1, physicsWorld,
												BodyDef.BodyType.KinematicBody,
												ENEMY_BULLET_FIXTURE_DEF,
												camera) {

											@Override
											public void Collided() {
												
												switch (EnemyCollisionDetection(player, this, collided, true)) {
												case PLAYER_DIE:
													collided = true;
													break;
												case ENEMY_DIE:
													collided = true;
													break;
												case NO_COLLISION:
													collided = false;
													break;
												default:
												}
												
												for (int i = 0; i < activeBullets
														.size(); i++) {
													if (!isDead()
															&& activeBullets
																	.get(i).body
																	.isActive()
															&& 
															collidesWith(activeBullets
																	.get(i))) {
														this.setKilledByBullet((int) (player.getX() - getX()));
														ManageCollision();
														activeBullets.get(i)
																.deactivateBullet();
													}
												}
											}
										};
										GameScene.this.attachChild(bone);
									}
								}

								@Override
								public void onAnimationFinished(
										AnimatedSprite pAnimatedSprite) {
									// After the throw the boss returns to a two-frame loop at 160
									// ms each.
									animate(new long[] { 160, 160 });
								}
							});
				}
			};
			skeleton.setZIndex(2);
			GameScene.this.attachChild(skeleton);
		} else if (name.equals("snowman")) {
			// Together with the 100 at the top, the snowman adds 200 to the maximum.
			maximum_score += 100;
			final Golem_Small skeleton = new Golem_Small(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.cannon_region, vbom, 2, physicsWorld,
					BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF, camera, 0,
					player, GameScene.this) {
				
				boolean collided = false;

				// Touching the snowman does nothing. Its harm comes only from snowballs.
				@Override
				public void Collided() {
				}

				@Override
				public void throwBone() {
					// The snowman throws only while life is above 1.
					if (life > 1) {
						long time = 150;
						// Five frames at 150 ms each play once per throw.
						long[] throwDur = new long[] { time, time, time, time,
								time };
						animate(throwDur, false, new AnimatedSprite.IAnimationListener() {
							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) {
							}

							@Override
							public void onAnimationLoopFinished(
									AnimatedSprite pAnimatedSprite,
									int pRemainingLoopCount,
									int pInitialLoopCount) {
							}

							@Override
							public void onAnimationFrameChanged(
									AnimatedSprite pAnimatedSprite,
									int pOldFrameIndex, int pNewFrameIndex) {

							}

							@Override
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) {
								// The sound plays only on screen and after the game has started.
								if (!isCulled(camera) && gameStarted && resourcesManager.falling_block_sound != null) {
									resourcesManager.falling_block_sound.play();
								}
								// The snowball starts left of the centre by half the snowman's
								// width plus a quarter of the snowball's width.
								BossBone bone = new BossBone(
										getX() - getWidth() / 2
												- resourcesManager.snowball_region
														.getWidth() / 4, getY(),
										resourcesManager.snowball_region, vbom,
										1, physicsWorld,
										BodyDef.BodyType.KinematicBody,
										ENEMY_BULLET_FIXTURE_DEF, camera) {

									@Override
									public void Collided() {
										
										switch (EnemyCollisionDetection(player, this, collided, true)) {
										case PLAYER_DIE:
											collided = true;
											break;
										case ENEMY_DIE:
											collided = true;
											break;
										case NO_COLLISION:
											collided = false;
											break;
										default:
										}
										
										for (int i = 0; i < activeBullets
												.size(); i++) {
											if (!isDead()
													&& activeBullets.get(i).body
															.isActive()
													&& 
													collidesWith(activeBullets
															.get(i))) {
												// A fixed -1 is passed here instead of the player
												// offset used elsewhere.
												this.setKilledByBullet(-1);
												ManageCollision();
												activeBullets.get(i)
														.deactivateBullet();
											}
										}
									}
								};
								// The snowball is drawn at 70% size.
								bone.setScale(0.7f);
								GameScene.this.attachChild(bone);
								// The snowman returns to frame 0 after each throw.
								stopAnimation(0);
							}
						});
					}
				}
			};
			skeleton.setZIndex(2);
			GameScene.this.attachChild(skeleton);
		}
	}
}
