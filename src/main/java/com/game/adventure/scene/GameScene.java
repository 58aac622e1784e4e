/*
 * Builds and runs one playable level. The constructor creates the HUD controls and a fixed-step
 * Box2D world whose contact listener turns body user-data strings into shared flags. loadLevel
 * then reads tmx/level<N>.tmx and turns each named object group into bodies and sprites, most of
 * them anonymous subclasses whose Collided() callbacks apply the game rules against the shared
 * player. A grid of 32-pixel cells, blocksArray, mirrors every breakable and bonus block, so that
 * editLineBodies can build, split and rejoin the merged line bodies along block tops. Score,
 * coins, bullets, time and checkpoint data live in fields and SharedPreferences, and playerDie,
 * levelFinishPlayer and the boss's onDie each end a level.
 */
package com.game.adventure.scene;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.GameCompleteWindow;
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.extras.ParallaxLayer;
import com.game.adventure.extras.UserDataCustom;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.object.BlockBase;
import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.DestroyableBlock;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Fog;
import com.game.adventure.object.MovingPlatform;
import com.game.adventure.object.MultiplePlatformsController;
import com.game.adventure.object.MultipleVerticalPlatform;
import com.game.adventure.object.Physics;
import com.game.adventure.object.PlatformMotor;
import com.game.adventure.object.PlatformMotorBig;
import com.game.adventure.object.Platform_ZigZag;
import com.game.adventure.object.Player;
import com.game.adventure.object.StandDestroyableBlock;
import com.game.adventure.object.Trampoline;
import com.game.adventure.object.bonus.Coin;
import com.game.adventure.object.bonus.CoinBlock;
import com.game.adventure.object.bonus.Diamond;
import com.game.adventure.object.bonus.Flower_shot;
import com.game.adventure.object.bonus.Mushroom;
import com.game.adventure.object.bonus.Star;
import com.game.adventure.object.enemies.Bee;
import com.game.adventure.object.enemies.Beetle;
import com.game.adventure.object.enemies.Bird;
import com.game.adventure.object.enemies.BirdVertical;
import com.game.adventure.object.enemies.BossBone;
import com.game.adventure.object.enemies.Cactus;
import com.game.adventure.object.enemies.Chain;
import com.game.adventure.object.enemies.Crab;
import com.game.adventure.object.enemies.Egg;
import com.game.adventure.object.enemies.EnemyBase;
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
import com.sylador.adventureninja.R;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * Level scene. createEnemy builds every TMX enemy as an anonymous subclass whose Collided()
 * handles player contact and this scene's bullets.
 * Builds a level from a TMX map and holds the per-level state: score and its ceiling, counters for
 * the end-of-level window, the block grid, pipe and cloud trigger positions, and the player.
 */
public class GameScene extends BaseScene {
	/**
	 * Holds the score, time and coin texts plus the touch controls. Pause and death hide it by
	 * moving it to y -1000.
	 */
	private HUD gameHUD;

	/**
	 * Becomes true when a purchased hidden_block event reveals every hidden block at the start.
	 * After that, a hidden block that is hit skips re-inserting itself into blocksArray and calls
	 * afterCollision instead.
	 */
	private boolean showHiddenBlocks = false;
	
	private PhysicsWorld physicsWorld;

	/**
	 * Seeded in the constructor from the "coinsCollectedGP" preference, so the count carries on
	 * across levels. A checkpoint writes it back.
	 */
	public int coinsCollected = 0;
	public int enemiesKilled = 0;
	/**
	 * Set only when a hidden_bonus_level object carries more than two properties.
	 */
	public boolean underground_level;
	public int blockDestroyed = 0;
	public int hiddenBlocksFound = 0;
	/**
	 * Lets only one block react per jump. A block hit clears it, and beginContact sets it again
	 * when the foot sensor touches a "ground" body.
	 */
	private boolean canDestroyBlock = true;
	/**
	 * Set by the invisible pipe rectangles while the player overlaps one. The down arrow reads it
	 * to decide whether to start a pipe animation.
	 */
	private boolean canEnterPipe = false;
	private boolean isWaterBonus = false;
	/**
	 * Chooses the debris tile at setup: with 1 the pooled pieces start on tile 1*3-1 = 2.
	 * animateDestoryElements re-tiles them for each block type when they are thrown.
	 */
	private int destroyableType = 1;
	public boolean gameStarted = false;
	public boolean levelFinished = false;
	private boolean hold = false;
	/**
	 * True from beginContact to endContact of the player with a "trap" sensor. The player's
	 * per-frame update takes a life whenever it is set and the player is unprotected.
	 */
	private boolean collidedWithTrap = false;
	/**
	 * Set when the player's body starts touching a body whose user data is a UserDataCustom, and
	 * cleared when that contact ends. EnemyCollisionDetection only acts while it is true, and a
	 * stomp clears it early.
	 */
	private boolean collidedWithEnemy=false;
	/**
	 * Loaded from the "bullets" preference at the end of loadLevel and saved back when a level
	 * ends. changeBullets moves it with no lower limit.
	 */
	private int bulletCount = 0;
	private boolean collidedWithVertical = false;
	private int score = 0;
	public boolean pauseTime = false;
	/**
	 * Remaining time units. updateTime subtracts one every half second, so 400 units last 200
	 * seconds of unpaused play, and the hurry-up effect starts at 50.
	 */
	private int time = 400;
	private boolean gameOverDisplayed = false;
	
	/**
	 * Each category is a single bit. Box2D lets two fixtures collide only when each fixture's mask
	 * shares a bit with the other fixture's category, so every mask below is a sum of these
	 * values.
	 */
	public static final short CATEGORYBIT_PHYSICS = 1;
	public static final short CATEGORYBIT_PLAYER = 2;
	public static final short CATEGORYBIT_BONUS = 4;
	public static final short CATEGORYBIT_ENEMY = 8;
	public static final short CATEGORYBIT_ENEMY_OBSTACLE = 16;
	public static final short CATEGORYBIT_BULLET = 32;
	public static final short CATEGORYBIT_FOOT_SENSOR = 128;
	public static final short CATEGORYBIT_ENEMY_BIRD = 64;

	public static final short CATEGORYBIT_ENEMY_SLIDING = 256;

	public static final short CATEGORYBIT_ENEMY_EGG = 512;

	public static final short CATEGORYBIT_ENEMY_BULLET = 1024;

	/**
	 * 1006 = 512+256+128+64+32+8+4+2. Level geometry meets eggs, sliding enemies, foot sensors,
	 * birds, bullets, enemies, bonuses and the player. It does not meet other geometry, enemy
	 * obstacles or enemy bullets.
	 */
	public static final short MASKBITS_PHYSICS = 1006;

	/**
	 * 418 = 256+128+32+2. Moving platforms meet only sliding enemies, foot sensors, bullets and
	 * the player, so ordinary enemies and bonuses pass through them.
	 */
	public static final short MASKBITS_PHYSICS_PLATFORM = 418;

	/**
	 * 1995 = 1024+512+256+128+64+8+2+1. The player leaves out bonuses (4), enemy obstacles (16)
	 * and bullets (32), so it walks through obstacle posts and is never pushed by its own shots.
	 */
	public static final short MASKBITS_PLAYER = 1995;

	/**
	 * 129 = 128+1. Bonuses meet only physics-category fixtures and foot sensors.
	 */
	public static final short MASKBITS_BONUS = 129;

	/**
	 * 411 = 256+128+16+8+2+1. Walking enemies meet geometry, the player, each other, foot sensors,
	 * sliding enemies and the obstacle posts. The bullet bit 32 is absent, so no Box2D contact
	 * forms between a bullet and these enemies, and shots are detected by sprite overlap in each
	 * enemy's Collided().
	 */
	public static final short MASKBITS_ENEMY = 411;

	/**
	 * 459 = 256+128+64+8+2+1. Like MASKBITS_ENEMY, but the bird bit 64 replaces the obstacle bit
	 * 16, so fixtures using this mask cross the enemy_obstacle posts.
	 */
	public static final short MASKBITS_ENEMY_SLIDING = 459;

	/**
	 * 395 = 256+128+8+2+1. Covers geometry, the player, enemies, foot sensors and sliding enemies,
	 * without obstacles or birds.
	 */
	public static final short MASKBITS_ENEMY_FLYING_DIE = 395;

	/**
	 * Same value as MASKBITS_ENEMY_FLYING_DIE, 395.
	 */
	public static final short MASKBITS_ENEMY_BIRD = 395;

	/**
	 * 139 = 128+8+2+1. Eggs meet geometry, the player, enemies and foot sensors.
	 */
	public static final short MASKBITS_ENEMY_EGG = 139;

	/**
	 * The foot sensor meets only physics-category fixtures, such as level geometry, blocks and
	 * trampolines.
	 */
	public static final short MASKBITS_FOOT_SENSOR = 1;

	/**
	 * 393 = 256+128+8+1. Bullets meet geometry in Box2D, which is where the contact listener makes
	 * them hop. Against ENEMY_FIXTURE_DEF enemies no contact forms, because the enemy mask lacks
	 * 32.
	 */
	public static final short MASKBITS_BULLET = 393;
	/**
	 * 172 = 128+32+8+4. The invisible posts stop enemies, bullets, bonuses and foot sensors, while
	 * the player's mask leaves them out.
	 */
	public static final short MASKBITS_ENEMY_OBSTACLE = 172;
	/**
	 * 131 = 128+2+1. Enemy projectiles meet geometry, the player and foot sensors.
	 */
	public static final short MASKBITS_ENEMY_BULLET = 131;
	/**
	 * 130 = 128+2. The player's line fixture meets only foot sensors and fixtures in the player
	 * category.
	 */
	public static final short MASKBITS_LINE = 130;

	private static final String SPACE_TEXT = " ";

	/**
	 * The createFixtureDef arguments are density, elasticity, friction, sensor, category, mask and
	 * group index. Box2D mixes friction as the square root of the two values, so zero friction
	 * here makes every contact with geometry frictionless, whatever the other fixture uses.
	 */
	public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false,
					CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS, (short) 0);

	/**
	 * Same as PHYSICS_FIXTURE_DEF but with the platform mask. The kinematic moving platforms use
	 * it.
	 */
	public static final FixtureDef PHYSICS_PLATFORM_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false,
					CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS_PLATFORM, (short) 0);

	/**
	 * The only geometry definition with density (0.1). PlatformMotor uses it with a dynamic body
	 * type, which takes its mass from fixture density.
	 */
	public static final FixtureDef PHYSICS_PLATFORM_JOINT_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0.1f, 0f, 0, false, CATEGORYBIT_PHYSICS,
					MASKBITS_PHYSICS_PLATFORM, (short) 0);

	/**
	 * Same values as PHYSICS_FIXTURE_DEF. Physics.createBody and createLineBody receive it as a
	 * second definition next to that one.
	 */
	public static final FixtureDef PHYSICS_SLOPINGFIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false, CATEGORYBIT_PHYSICS,
					MASKBITS_PHYSICS, (short) 0);

	/**
	 * Friction 1 here makes no difference against geometry, platforms or enemies, because their
	 * friction 0 makes the mixed value 0.
	 */
	public static final FixtureDef PLAYER_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 1, false,
					CATEGORYBIT_PLAYER , MASKBITS_PLAYER, (short) 0);

	/**
	 * Shares the player category but uses MASKBITS_LINE. Player receives it together with the main
	 * and foot definitions.
	 */
	public static final FixtureDef LINE_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false,
					CATEGORYBIT_PLAYER, MASKBITS_LINE, (short) 0);

	public static final FixtureDef BONUS_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false, CATEGORYBIT_BONUS,
					MASKBITS_BONUS, (short) 0);

	/**
	 * Walking enemies use this definition: no density, elasticity or friction.
	 */
	public static final FixtureDef ENEMY_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false, CATEGORYBIT_ENEMY, MASKBITS_ENEMY,
					(short) 0);

	/**
	 * Uses the ENEMY category with the sliding mask. Frogs, the only users in this scene,
	 * therefore cross obstacle posts.
	 */
	public static final FixtureDef ENEMY_SLIDING_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false, CATEGORYBIT_ENEMY,
					MASKBITS_ENEMY_SLIDING, (short) 0);

	public static final FixtureDef ENEMY_FLYING_DIE_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false, CATEGORYBIT_ENEMY,
					MASKBITS_ENEMY_FLYING_DIE, (short) 0);

	/**
	 * Used by the octopus and by every BossBone projectile thrown by the skeleton and the snowman.
	 */
	public static final FixtureDef ENEMY_BULLET_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0f, 0f, 0, false, CATEGORYBIT_ENEMY_BULLET,
                    MASKBITS_ENEMY_BULLET, (short) 0);

	/**
	 * Box2D mixes restitution by taking the larger value, so elasticity 1 makes walkers rebound
	 * off the posts at full speed.
	 */
	public static final FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0f, 1f, 0, false, CATEGORYBIT_ENEMY_OBSTACLE,
                    MASKBITS_ENEMY_OBSTACLE, (short) 0);

	/**
	 * Elasticity 1 on bullets means a bullet hitting a wall rebounds. Its update then sees the
	 * velocity sign flip and deactivates it.
	 */
	public static final FixtureDef BULLET_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0f, 1f, 0, false, CATEGORYBIT_BULLET,
                    MASKBITS_BULLET, (short) 0);

	/**
	 * Used by flying fish, sea bombs, sea fish, both bird kinds and bees, all with kinematic
	 * bodies.
	 */
	public static final FixtureDef ENEMY_BIRD_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0f, 0f, 0, false, CATEGORYBIT_ENEMY_BIRD,
                    MASKBITS_ENEMY_BIRD, (short) 0);

    /**
     * Used by the eggs that birds drop.
     */
    public static final FixtureDef ENEMY_EGG_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0f, 0f, 0, false, CATEGORYBIT_ENEMY_EGG,
                    MASKBITS_ENEMY_EGG, (short) 0);

	/**
	 * Sensor true: the foot fixture reports begin and end contacts without producing any collision
	 * response.
	 */
	public static final FixtureDef FOOT_SENSOR_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, true, CATEGORYBIT_FOOT_SENSOR,
					MASKBITS_FOOT_SENSOR, (short) 0);

	/**
	 * Fixed pool of ten FlameBullet sprites built in initBullets. A bullet counts as free while
	 * its body is inactive, and each enemy's Collided() scans the whole list for overlaps.
	 */
	private ArrayList<FlameBullet> activeBullets;
	
	private ButtonSprite pauseSprite;
	
	private Text gameOverText;
	private Text coinText;
	private Text timeText;
	private Text scoreText;

	private boolean first = true;

	/**
	 * Ceiling passed to the completion windows. It starts at 1000, and loadLevel adds the value of
	 * each coin, block content, enemy and the finish flag as it builds them.
	 */
	private int maximum_score = 1000;

	/**
	 * Four sets of four debris bodies, reused in turn by animateDestoryElements.
	 */
	private ArrayList<Body[]> destroyElements = new ArrayList<Body[]>();
	
	/**
	 * The three hidden-block lists are parallel: index i in each describes the same block.
	 * loadLevel adds to all three together, and showHiddenBlocks relies on that.
	 */
	private ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<BlockBonus>();
	private ArrayList<Integer> hiddenBlocksRows = new ArrayList<Integer>();
	private ArrayList<Integer> hiddenBlocksCols = new ArrayList<Integer>();

	/**
	 * -1 means the level has no bonus area. loadLevel sets 0 for "under", 1 for "cloud" and 2 for
	 * "water".
	 */
	public int bonusType = -1;
	
	/**
	 * Each of the two pipe rectangles owns one of these flags, so canEnterPipe is cleared only
	 * when the player has left both.
	 */
	private boolean touchingPipeRect1 = false;
	private boolean touchingPipeRect2 = false;
	
	long startTime = 0;
	boolean ready = true;
	
	/**
	 * Counts the open contacts between the foot sensor and "ground" bodies. Only the first
	 * beginContact (count 0) runs landing logic, and only the endContact at count 1 runs take-off
	 * logic, so crossing between adjoining ground bodies does not flip the player between states.
	 * The count is clamped at zero.
	 */
	public int beginBeforeEnd = 0;
	
	private boolean pendingRestart = false;

	/**
	 * Index of the next debris set, wrapping with modulo destroyElements.size().
	 */
	int destroyableCounter = 0;

	/**
	 * One cell per 32-pixel tile, indexed [row][column] with row 0 at the top, as in TMX. Each
	 * 64-pixel block puts the same reference into its 2x2 cells, and null means empty. The line
	 * bodies along block tops are derived from this grid.
	 */
	private BlockBase[][] blocksArray;

	private ButtonSprite downArrow;
	private TiledSprite shotArrow;
	private TiledSprite jumpArrow;
	private TiledSprite leftArrow;
	private TiledSprite rightArrow;

	/**
	 * Attached to the scene ahead of the map. Items spawned into it, such as stars, some mushrooms
	 * and flowers, saws and cacti, therefore draw below the map tiles at equal z-index while they
	 * rise out of a block.
	 */
	private Entity behindTMXMap;
	/**
	 * Container for the decoration of a hidden bonus area. createBackground creates it hidden and
	 * loadLevel fills it.
	 */
	public Entity bonusBackEntity;
	/**
	 * x of the "clouds_finish" object, passed to animateExitClouds.
	 */
	private float cloudsFallFinishX;
	/**
	 * x of the "clouds_enter" object, passed to the balloon ride.
	 */
	private float cloudsFallX;
	private Fog fog;
	public TMXTiledMap mTMXTiledMap;
	/**
	 * Right limit of normal play. It is the map width, cut to the x of the isHiddenBonus marker
	 * when one exists, and is copied to resourcesManager.maxXBounds.
	 */
	private float maxXBounds;
	/**
	 * Set together with a bonus marker to the map's full right bound minus 32. It is passed on to
	 * the balloon and pipe-entry animations.
	 */
	private float maxXBounds2;
	// For falling in pipe
	private float pipeEndX;
	/**
	 * Keeps the raw TMX y of the "spawn" object, not flipped with 704 - y, and hands it to
	 * animateExitPipe.
	 */
	private float pipeEndY;
	private float pipeEnterX;
	private float pipeStartX;
	/**
	 * True when the "enter" rectangle armed the pipe, false when the "exit" one did. The down
	 * arrow uses it to choose between animateEnterPipe and animateExitPipe.
	 */
	private boolean pipeTypeDownArrowEnter;
	public Player player;
	private Body starBody;

	/**
	 * Field initializers run after BaseScene's constructor returns, so this line can already read
	 * the inherited resourcesManager. updateInAppBillingEvents consumes the one-shot flags stored
	 * here.
	 */
	SharedPreferences inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs",
            Activity.MODE_PRIVATE);

	private int currentLevel;
	/**
	 * The "play_games" preferences hold coinsCollectedGP.
	 */
	SharedPreferences prefsGP;
	/**
	 * The "levels" preferences hold playerState, playerStateInLevel, bullets and the
	 * world_unlocked flags.
	 */
	private SharedPreferences prefs;
	public Music music;
	private LevelCompleteWindow levelCompleteWindow;
	/**
	 * Black 30000 x 704 rectangle with z-index 10, above everything else. It stays parked at
	 * (-1000, -1000) until makeTransition uses it.
	 */
	private Rectangle transitionRectangle;
	
	/**
	 * The setup order matters. createHUD runs before loadLevel, which writes scoreText on a
	 * checkpoint restart. createPhysics runs before loadLevel, which creates bodies.
	 * createLinePhysicsOverBlocks runs after it because it reads the filled blocksArray, and
	 * updateInAppBillingEvents runs after it because it needs player. The level then waits behind
	 * the loading scene until a 0.2-second timer swaps in the countdown.
	 */
	public GameScene(final int currentLevel){
		super(currentLevel);
		
		this.currentLevel = currentLevel;

        prefsGP = ResourcesManager.getInstance().activity.getSharedPreferences(
				"play_games", Activity.MODE_PRIVATE);
        prefs = ResourcesManager.getInstance().activity.getSharedPreferences(
                "levels", Activity.MODE_PRIVATE);

        ResourcesManager.getInstance().setGameScene(this);

        // Coins carry over from earlier levels instead of starting at zero.
        coinsCollected = prefsGP.getInt("coinsCollectedGP", 0);

        resourcesManager.gameFinishedInApp = false;
		
		// Levels divisible by ten (10, 20, 30, ...) get the castle music; all other levels get the
		// world music.
		if(currentLevel % 10 == 0)
			music = resourcesManager.castle_music;
		else
			music = ResourcesManager.getInstance().world1_music;

        // Rewinds the shared track so each level starts its music from the beginning.
        if (music != null) {
            music.seekTo(0);
        }

        this.createHUD();
        levelCompleteWindow = new LevelCompleteWindow(vbom);
        
        this.createPhysics();
		loadLevel(currentLevel);
		
		this.createLinePhysicsOverBlocks();
		
		this.initBullets();
		
		this.initDestroyElements();

        updateInAppBillingEvents();

        // Pushes the camera's HUD 2000 pixels down, keeping the controls off screen while the
        // loading and countdown scenes show.
        ResourcesManager.getInstance().camera.getHUD().setY(-2000);
        
        transitionRectangle = new Rectangle(-1000, -1000, 30000, 704, vbom);
		transitionRectangle.setCullingEnabled(true);
		transitionRectangle.setZIndex(10);
		transitionRectangle.setColor(Color.BLACK);
		attachChild(transitionRectangle);
		
		// Applies the z-indexes set during loading, so the transition rectangle (10) and the
		// player (3) draw above the blocks and enemies.
		sortChildren();
		
		// Shifts the loading scene to the camera's left bound, so it covers the view even when a
		// checkpoint restart has moved the camera right.
		SceneManager.getInstance().loadingScene.setX(camera.getBoundsXMin());
		setChildScene(SceneManager.getInstance().loadingScene);
		
		// After 0.2 seconds the loading scene is replaced by the countdown scene, which receives
		// the music and the level number. updateTime starts the level clock at the same moment,
		// but the clock only advances while pauseTime is false.
		registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				clearChildScene();
				SceneManager.getInstance().loadingScene.setX(0);
				setChildScene(ResourcesManager.getInstance().countDownScene, false,
						true, true);
				ResourcesManager.getInstance().countDownScene.start(GameScene.this,
						music, currentLevel);
				updateTime();
			}
		}));
	}
	
	/**
	 * Fades the black rectangle in over 0.3 s, holds it for 0.1 s and fades it out over 0.3 s. The
	 * finish listener parks it at (-1000, -1000) with x scale 0, so between transitions it covers
	 * nothing. The setScaleX(1) at the start undoes that collapse.
	 */
	public void makeTransition(){
		transitionRectangle.setAlpha(0);
		transitionRectangle.setScaleX(1);
		// x = 15000 centers the 30000-wide rectangle so it spans x 0 to 30000. y follows the
		// camera, so its 704-pixel height covers the view.
		transitionRectangle.setPosition(transitionRectangle.getWidth()/2, camera.getCenterY());
		transitionRectangle.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1), new DelayModifier(0.1f), new AlphaModifier(0.3f, 1, 0, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				transitionRectangle.setPosition(-1000, -1000);
				transitionRectangle.setScaleX(0);
			}
		})));
	}
	
	/**
	 * Keeps the rectangle centered on the camera while the view moves.
	 */
	public void updateTransitionRectPosition(){
		transitionRectangle.setPosition(camera.getCenterX(), camera.getCenterY());
	}

    @Override
    public void createScene() {
        resourcesManager.activity.HideBanner();
    }

	/**
	 * The back key is ignored while a level runs.
	 */
	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void disposeScene() {
		// Resets the camera for the next scene: drops the HUD, returns the bounds to 1200x704,
		// stops chasing the player and recenters the view.
		camera.setHUD(null);
		camera.setBounds(0, 0, 1200, 704);
		camera.setChaseEntity(null);
		camera.setCenter(600, 240);
	}
	
	/**
	 * Builds the ten pooled bullets once per scene. Each bullet's update deactivates it when its x
	 * velocity no longer has the sign of initVelocity, meaning it stopped or bounced, or when it
	 * is more than 650 pixels left or right of the camera center. Example: a bullet fired with
	 * initVelocity 25 bounces off a wall at -25, and the first check retires it.
	 */
	private void initBullets() {
		this.activeBullets = new ArrayList<FlameBullet>();

        for (int i = 0; i < 10; i++){
			FlameBullet flameBullet = new FlameBullet(100, 100,
                    resourcesManager.flame_bullet_region, vbom, physicsWorld, BULLET_FIXTURE_DEF) {
				@Override
				public void update() {
					if (canUpdate() && body.isActive()) {
						if ((this.initVelocity < 0 && this.body.getLinearVelocity().x >= 0)
								|| (this.initVelocity > 0 && this.body
										.getLinearVelocity().x <= 0))
							this.deactivateBullet();
						if (this.getX() > GameScene.this.camera.getCenterX() + 650
								|| this.getX() < GameScene.this.camera.getCenterX() - 650)
							this.deactivateBullet();
					}
				}
			};
			flameBullet.setScale(0.8f);
            flameBullet.setZIndex(3);
			attachChild(flameBullet);

			this.activeBullets.add(flameBullet);
		}
	}

	/**
	 * Scans block tops row by row and covers every run of at least two adjacent blocks with one
	 * line body. A top cell is an occupied cell whose cell above is empty. The inner walk steps
	 * two columns at a time because each block is two cells wide, and endPosition is exclusive.
	 * Example: blocks at columns 4, 6 and 8 of row 10 give start 4 and end 10, one line over three
	 * blocks, and obstacle posts centered at x 126 and 322, y 400.
	 */
	private void createLinePhysicsOverBlocks() {
		int startPosition;
		int endPosition;
		for (int i = 2; i < blocksArray.length; i++) {
			int columnsNum = blocksArray[0].length;
			int j = 0;
			while (j < blocksArray[0].length) {
				if (blocksArray[i][j] != null && blocksArray[i - 1][j] == null) {
					startPosition = j;
					endPosition = j;
					while (endPosition < columnsNum
							&& blocksArray[i][endPosition] != null) {
						endPosition += 2;
					}
					// end - start > 2 means at least two blocks. A single block gives exactly 2
					// and keeps only its own body.
					if (endPosition - startPosition > 2) {
						Body lineBody = Physics.createLineBody(i, startPosition,
                                endPosition, physicsWorld, PHYSICS_FIXTURE_DEF,
                                PHYSICS_SLOPINGFIXTURE_DEF);
						// Two 4x32 enemy_obstacle posts stand 2 pixels outside the run's outer
						// edges, centered 16 pixels above its top, so walkers on the run turn
						// around at its ends.
						Body invisibleBody = PhysicsFactory.createBoxBody(
                                physicsWorld, startPosition * 32 - 2,
								704 - i * 32 + 16,
								4, 32,
								BodyDef.BodyType.StaticBody,
                                ENEMY_OBSTACLE_FIXTURE_DEF);
						invisibleBody.setUserData("enemy_obstacle");

						invisibleBody = PhysicsFactory.createBoxBody(
                                physicsWorld, endPosition * 32 + 2,
								704 - i * 32 + 16,
								4, 32,
								BodyDef.BodyType.StaticBody,
                                ENEMY_OBSTACLE_FIXTURE_DEF);
						invisibleBody.setUserData("enemy_obstacle");

						// Every block of the run stores the shared line, which editLineBodies
						// later splits or replaces.
						for (int g = startPosition; g < endPosition; g += 2) {
							blocksArray[i][g].lineBody = lineBody;
						}
					}
					// Resumes scanning just past the run. A run too short for a line is skipped as
					// a whole as well.
					j = endPosition;
				} else {
					j++;
				}
			} // while
		} // for
	}

	/**
	 * Walks along one row in steps of two columns while the cells are filled. Going left it
	 * returns the first column of the run; going right it returns the column just past the run,
	 * matching the exclusive end the callers pass to createLineBody. Example: with blocks at 4, 6
	 * and 8, the left walk overshoots to 2 and returns 4, and the right walk returns 10. If the
	 * starting cell is empty, the left walk returns position + 2 and the right walk returns
	 * position.
	 */
	private int getLineLength(boolean isLeft, int position, int rowNumber) {
		int m = position;
		if (isLeft) {
			while (m >= 0 && blocksArray[rowNumber][m] != null) {
				m -= 2;
			}
			m += 2;
		} else {
			while (m < blocksArray[0].length
					&& blocksArray[rowNumber][m] != null)
				m += 2;
		}
		return m;
	}

	/**
	 * Keeps line bodies in step with the grid. With bonus true, a revealed hidden block, whose
	 * cells the caller has already filled, joins the runs on its left and right. With bonus false,
	 * a destroyed block splits its run into left and right remainders and then clears its four
	 * cells. Old lines are only deactivated, never destroyed, and a remainder gets a new line only
	 * if it still holds at least two blocks.
	 */
	public void editLineBodies(BlockBase block, boolean bonus) {
		if (bonus) {
			if ((blocksArray[block.rowArray][block.colArray + 2] != null || blocksArray[block.rowArray][block.colArray - 2] != null)) {
				int startPosition, endPosition;
				boolean carriedOn = false;
				// The new block starts a run. The new line runs from this block to the end of the
				// run on its right and replaces the right neighbours' old line.
				if (block.colArray >= 2
						&& blocksArray[block.rowArray][block.colArray - 2] == null) {
					if (this.blocksArray[block.rowArray][block.colArray + 2] != null) {
						// create the new line
						endPosition = getLineLength(false, block.colArray,
								block.rowArray);
						if (Math.abs(endPosition - block.colArray) > 2) // to
																		// avoid
																		// creating
																		// just
																		// a
																		// point
						{
							Body line = Physics.createLineBody(block.rowArray,
                                    block.colArray, endPosition,
                                    physicsWorld, PHYSICS_FIXTURE_DEF,
                                    PHYSICS_SLOPINGFIXTURE_DEF);

							for (int i = block.colArray; i < endPosition; i += 2) {
								// carriedOn ensures only the first old line met is deactivated,
								// since all the neighbours to the right share that one body.
								if (!carriedOn
										&& this.blocksArray[block.rowArray][i].lineBody != null) // remove
																									// the
																									// old
																									// line
																									// (init
																									// at
																									// the
																									// first
																									// iteration)
								{
									this.blocksArray[block.rowArray][i].lineBody
											.setActive(false); // deactivate the old line
									carriedOn = true;
								}

								this.blocksArray[block.rowArray][i].lineBody = line;
							}
						} else // just remove the line
						{
							if (this.blocksArray[block.rowArray][block.colArray + 2].lineBody != null)
								this.blocksArray[block.rowArray][block.colArray + 2].lineBody
										.setActive(false);
						}
					}

				} else if (block.colArray < blocksArray[0].length - 2
						&& blocksArray[block.rowArray][block.colArray + 2] == null) {
					// The new block ends a run. The new line runs from the start of the run on its
					// left through this block, with an exclusive end of colArray + 2.
					if (this.blocksArray[block.rowArray][block.colArray - 2] != null) {
						// create the new line
						startPosition = getLineLength(true, block.colArray,
								block.rowArray);

						if (Math.abs(startPosition - (block.colArray + 2)) > 2) // create
																				// the
																				// line
																				// with
																				// atleast
																				// two
																				// blocks
						{
							Body line = Physics.createLineBody(block.rowArray,
									startPosition, block.colArray + 2, physicsWorld,
                                    PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

							if (this.blocksArray[block.rowArray][block.colArray - 2].lineBody != null) // remove
																										// old
																										// line
							{
								this.blocksArray[block.rowArray][block.colArray - 2].lineBody
										.setActive(false);
							}

							// The loop bound is inclusive here, so the new block's own column also
							// gets the line.
							for (int i = startPosition; i <= block.colArray; i += 2)
								this.blocksArray[block.rowArray][i].lineBody = line;

						} else // just remove the line
						{
							if (this.blocksArray[block.rowArray][block.colArray - 2].lineBody != null)
								this.blocksArray[block.rowArray][block.colArray - 2].lineBody
										.setActive(false);
						}
					}
				} else {// join the lines on both sides into one
					// Neighbours on both sides: one line from the left end to the right end
					// replaces both old lines. The old line is deactivated at every column except
					// the new block's own.
					startPosition = getLineLength(true, block.colArray,
							block.rowArray);
					endPosition = getLineLength(false, block.colArray,
							block.rowArray);
					Body line = Physics.createLineBody(block.rowArray,
                            startPosition, endPosition, physicsWorld,
                            PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

					for (int i = startPosition; i < endPosition; i += 2) {
						if (i != block.colArray
								&& this.blocksArray[block.rowArray][i].lineBody != null)
							this.blocksArray[block.rowArray][i].lineBody
									.setActive(false);
						this.blocksArray[block.rowArray][i].lineBody = line;
					}
				}
			}
		} else {
			// adjust lines
			if (block.lineBody != null && block.lineBody.isActive()) {
				// With neither neighbour left, the line goes away with the block. Only blocks
				// inside a multi-block run have an active line to handle; a lone block goes
				// straight to clearing its cells.
				if (this.blocksArray[block.rowArray][block.colArray + 2] == null
						&& this.blocksArray[block.rowArray][block.colArray - 2] == null) {
					block.lineBody.setActive(false);
				} else {
					int startPosition;
					int endPosition;
					// The block was the left end, so a new line covers the blocks remaining to its
					// right if at least two remain. Example: a run with blocks at 4, 6 and 8 loses
					// 4; the right walk from 6 ends at 10, and 10 - 6 = 4 > 2 gives a line from 6
					// to 10.
					if (block.colArray >= 2
							&& this.blocksArray[block.rowArray][block.colArray - 2] == null) {
						// create the new line
						endPosition = getLineLength(false, block.colArray + 2,
								block.rowArray);
						// create the new line
						if (Math.abs(endPosition - (block.colArray + 2)) > 2) // to
																				// avoid
																				// creating
																				// just
																				// a
																				// point
																				// so
																				// we
																				// need
																				// to
																				// check
																				// if
																				// at
																				// least
																				// two
																				// blocks
																				// connected
																				// to
																				// make
																				// this
																				// line
						{
							Body line = Physics.createLineBody(block.rowArray,
                                    block.colArray + 2, endPosition,
                                    physicsWorld, PHYSICS_FIXTURE_DEF,
                                    PHYSICS_SLOPINGFIXTURE_DEF);

							for (int i = block.colArray + 2; i < endPosition; i += 2) {

								this.blocksArray[block.rowArray][i].lineBody = line;
							}
						}
						block.lineBody.setActive(false);
					} else if (block.colArray < blocksArray[0].length - 2
							&& this.blocksArray[block.rowArray][block.colArray + 2] == null) {
						// create the new line
						startPosition = getLineLength(true,
								block.colArray - 2, block.rowArray);
						// create the new line
						if (Math.abs(block.colArray - (startPosition)) > 2) // At
																			// least
																			// two
																			// blocks
						{
							// The block was the right end, so the remaining blocks to its left get
							// their own line when there are at least two of them.
							Body line = Physics.createLineBody(block.rowArray,
									startPosition, block.colArray, physicsWorld,
                                    PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

							for (int i = startPosition; i < block.colArray; i += 2) {
								this.blocksArray[block.rowArray][i].lineBody = line;
							}

						}
						block.lineBody.setActive(false);
					} else {

						// The block sat in the middle, so the right and left remainders get
						// separate lines. Example: blocks at 4, 6, 8 and 10 lose 8. The right part
						// from 10 ends at 12, and 12 - 10 = 2 gives no line. The left part starts
						// at 4, and 8 - 4 = 4 gives blocks 4 and 6 a shared new line.
						endPosition = getLineLength(false, block.colArray + 2,
								block.rowArray);

						if (Math.abs(endPosition - (block.colArray + 2)) > 2) // right
																				// line
						{
							Body newLine = Physics.createLineBody(block.rowArray,
                                    block.colArray + 2, endPosition,
                                    physicsWorld, PHYSICS_FIXTURE_DEF,
                                    PHYSICS_SLOPINGFIXTURE_DEF);

							for (int i = block.colArray + 2; i < endPosition; i += 2) // init
																						// newLine
																						// body
																						// in
																						// the
																						// rectangles
							{
								this.blocksArray[block.rowArray][i].lineBody = newLine;
							}
						}

						startPosition = getLineLength(true,
								block.colArray - 2, block.rowArray);

						if (Math.abs(block.colArray - (startPosition)) > 2) // left
																			// line
						{
							Body newLine = Physics.createLineBody(block.rowArray,
									startPosition, block.colArray, physicsWorld,
                                    PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

							for (int i = startPosition; i < block.colArray; i += 2) {
								this.blocksArray[block.rowArray][i].lineBody = newLine;
							}

						}
						block.lineBody.setActive(false);
					}
				}
			}
			// Clearing the four cells last makes later scans treat the spot as empty. Examples are
			// the check above a destroyed block and the merge when a hidden block beside it
			// appears.
			blocksArray[block.rowArray][block.colArray] = null;
			blocksArray[block.rowArray][block.colArray + 1] = null;
			blocksArray[block.rowArray + 1][block.colArray] = null;
			blocksArray[block.rowArray + 1][block.colArray + 1] = null;
		}
	}

	// ---------------------------------------------
	// LOADING LEVEL
	// ---------------------------------------------

	private void loadLevel(int levelID)
	{	
		// Loads tmx/level<levelID>.tmx and builds the background, then attaches behindTMXMap and
		// the map in that order. It sizes blocksArray and the camera to the map and walks the
		// object groups in map order, building each named kind; group names not listed are
		// ignored. The player is attached after the loop, and the saved bullet count is restored
		// last.
		behindTMXMap = new Entity();

			try {
	            final TMXLoader tmxLoader = new TMXLoader(ResourcesManager.getInstance().activity.getAssets(), ResourcesManager.getInstance().activity.getTextureManager(), TextureOptions.BILINEAR, vbom, new TMXLoader.ITMXTilePropertiesListener() {
	                @Override
	                public void onTMXTileWithPropertiesCreated(TMXTiledMap pTMXTiledMap, TMXLayer pTMXLayer, TMXTile pTMXTile, TMXProperties<TMXTileProperty> pTMXTileProperties) {
	                }
	                      
	            });
	            mTMXTiledMap = tmxLoader.loadFromAsset("tmx/level"+levelID+".tmx");
	            mTMXTiledMap.setOffsetCenter(0, 0);
	        } catch (final TMXLoadException e) {
	                // Load errors are only logged through Debug.
	                Debug.e(e);
	        }
			createBackground();
	    
	    this.attachChild(behindTMXMap);
		this.attachChild(mTMXTiledMap);
		
		// One grid cell per map tile.
		blocksArray = new BlockBase[mTMXTiledMap.getTileRows()][mTMXTiledMap.getTileColumns()];
		camera.setBounds(0, 0,
				mTMXTiledMap.getTileColumns()*mTMXTiledMap.getTileWidth(),
				mTMXTiledMap.getTileRows()*mTMXTiledMap.getTileHeight());		
		// The camera's right bound before any bonus marker trims it.
		maxXBounds = camera.getBoundsXMax();
		resourcesManager.maxXBounds = maxXBounds;
		
		camera.setBoundsEnabled(true);
		
		
		 ArrayList<TMXObjectGroup> groups = mTMXTiledMap.getTMXObjectGroups();
		 // Friction 0.5 with the default filter. Only trap bodies use it, and they become sensors
		 // right after creation.
		 final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0.5f);
		 for (TMXObjectGroup group : groups){
			 ArrayList<TMXObject> objects = group.getTMXObjects();
			 // Each physics object gets its geometry body plus two 4x32 enemy_obstacle posts 2
			 // pixels past its right and left edges. TMX y counts down from the top, so 704 - y is
			 // the object's top edge in scene coordinates, and + 16 centers a 32-pixel post just
			 // above it. Example: an object at x 256, y 512 with width 128 gets posts at x 386 and
			 // 254, both at y 208.
			 if (group.getName().equals("physics")){
				 for (TMXObject object : objects){
					 Physics.createBody(object, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);
					 PhysicsFactory.createBoxBody(physicsWorld, object.getX()+object.getWidth()+2, 704-object.getY()+16, 4, 32, BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
					 PhysicsFactory.createBoxBody(physicsWorld, object.getX()-2, 704-object.getY()+16, 4, 32, BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
				 }
			 }
			 else
			 if (group.getName().equals("coins")){
				 // `it` alternates forward from coin to coin: the first, third and fifth coins get
				 // true.
				 int it = 0;
				 for (TMXObject object : objects){
					 // Each coin raises the ceiling by the 50 points it gives.
					 maximum_score+=50;
					 final boolean forward = ( it++ % 2 == 0);
					 // A coin can be taken once, only while on screen and only by a living player.
					 // It runs collidedStart, plays the coin sound and adds 50 to the score;
					 // coinsCollected does not change here.
					 final Coin coin = new Coin(object.getX(), 704 - object.getY(), resourcesManager.coin_region, vbom, forward){
						 boolean collided = false;
						@Override
						public void Collided() {
							if (!isCulled(camera) && !collided && player.collidesWith(this) && !player.dead){
								collidedStart();
								collided = true;
								
									if (resourcesManager.coin_sound != null){
										resourcesManager.coin_sound.play();
									}
								
								addToScore(50);
							}
						}
					 };
					 this.attachChild(coin);
				 }
			 }
			 
			 else
			 if (group.getName().equals("hidden_bonus_level")){
				 for (TMXObject object : objects){
					 TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
					 
					 if (pr.size()>2) {
						 Log.e("b","aa");
						 underground_level = true;
					 }
					 // Objects without properties are skipped before pr.get(0) is read.
					 if (pr.size() == 0) continue;
					 // Marks where the bonus area starts. The camera's right bound is cut to the
					 // marker's x, the area to its right is decorated according to the second
					 // property, and maxXBounds becomes the marker's x at the end. maxXBounds2 is
					 // taken first, while the bound is still the full map width.
					 if (pr.get(0).getValue().equals("isHiddenBonus")){
						
						 maxXBounds2 = camera.getBoundsXMax()-32;
						 // On a checkpoint restart the current left bound is kept. The player
						 // group sets it to the player's x minus 600 when that group comes earlier
						 // in the map.
						 if (resourcesManager.checkpointReached){
							camera.setBounds(camera.getBoundsXMin(), 0, object.getX(), camera.getBoundsYMax());
						 }
						 else 
							 camera.setBounds(0, 0, object.getX(), camera.getBoundsYMax());
						 
						 // "under": a 1200-pixel sprite starting at the marker's x, placed in a
						 // parallax layer inside bonusBackEntity.
						 if (pr.get(1).getValue().equals("under")){
							 
							 bonusType = 0;
							 float bgMod = 1200;
							 
							 ParallaxLayer pmount = new ParallaxLayer(camera, true, mTMXTiledMap.getTileColumns()*32 - object.getX(), true);
							 
							 Sprite rectBack = new Sprite(bgMod/2, 352, bgMod, 704, ResourcesManager.getInstance().background_under_bonus, vbom);
									 

							 rectBack.setX(object.getX()+bgMod/2);
							 pmount.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(-2.0f, rectBack, true, 1));
							 bonusBackEntity.attachChild(pmount);
							 
							 
						 }
						 else
						 if (pr.get(1).getValue().equals("cloud")){
							 // "cloud": a sky-blue rectangle spans from the marker to maxXBounds,
							 // which is still the full width because it is cut only further down.
							 // One cloud is placed every 500 pixels, at a random height from 400
							 // to 599, with tile 0 or 1. Example: a 2600-pixel area gives count 5,
							 // with clouds from marker x + 500 to + 2500.
							 bonusType = 1;
							 Rectangle rectBack = new Rectangle(object.getX() + (maxXBounds-object.getX())/2, 350, maxXBounds-object.getX(), 800, vbom);
							 bonusBackEntity.attachChild(rectBack);
							 rectBack.setCullingEnabled(true);
							 rectBack.setColor(52/255f, 188/255f, 238/255f);
							 float bgMod = 500;
							 int count = (int) ((maxXBounds-object.getX())/bgMod);
							 Random rand = new Random();

							 
							 
							 for (int i = 0;i<count;i++){
								TiledSprite cloud = new TiledSprite(object.getX()+((i+1)*bgMod), rand.nextInt(200)+400, resourcesManager.clouds_bonus_region, vbom);
								 bonusBackEntity.attachChild(cloud);
								 cloud.setCurrentTileIndex(rand.nextInt(2));
								 cloud.setCullingEnabled(true);
							 }
							 
						 }
						 // "water" is tested with a separate if rather than else-if, but since the
						 // values differ at most one branch runs. It also sets isWaterBonus, which
						 // makes pipe entry switch swimming on.
						 if (pr.get(1).getValue().equals("water")){
							 bonusType = 2;
							 isWaterBonus = true;

							 
							 // Stretches the sea texture region to the area's width before the
							 // sprite is built from it.
							 resourcesManager.sea_back_region.setTextureSize(maxXBounds-object.getX(), 512);
							 Sprite rectBack = new Sprite(object.getX() + ((maxXBounds-object.getX())/2), 350, maxXBounds-object.getX(), 720, resourcesManager.sea_back_region, vbom);
							 bonusBackEntity.attachChild(rectBack);
							 
						 }
						 
						 // From here on, maxXBounds is the marker's x, the end of normal play.
						 maxXBounds = object.getX();
						 resourcesManager.maxXBounds = maxXBounds;
					 }
					 else 
					 if (pr.get(0).getValue().equals("enter")){
						 pipeStartX = object.getX();
						 // Invisible 2x10 trigger. Each frame it arms the pipe for entry when a
						 // living player overlaps it within 20 pixels horizontally. If the other
						 // trigger has already armed the pipe, this one does not change the pipe
						 // type.
						 Rectangle rectPipe = new Rectangle(object.getX(), 704 - object.getY(), 2, 10, vbom){
							 @Override
							protected void onManagedUpdate(float pSecondsElapsed) {
								super.onManagedUpdate(pSecondsElapsed);
								 if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - this.getX()) < 20){
									 if (!canEnterPipe){
										 pipeTypeDownArrowEnter = true;
										 canEnterPipe = true;
										 touchingPipeRect1 = true;
									 }
								 }
								 else {
									 // Leaving this trigger disarms the pipe only if the player is
									 // not on the exit trigger either.
									 touchingPipeRect1 = false;
									 if (canEnterPipe && !touchingPipeRect2){canEnterPipe = false;}
								 }
							}
						 };
						 rectPipe.setVisible(false);
						 this.attachChild(rectPipe);
					 }
					 else
					 if (pr.get(0).getValue().equals("spawn")){
						 // "spawn": the position where the exit-pipe animation puts the player.
						 pipeEndX = object.getX();
						 pipeEndY = object.getY();
					 }
					 else 
					 if (pr.get(0).getValue().equals("fall")){
						 // "fall": the x used by the pipe-entry animation.
						 pipeEnterX = object.getX();
					 }
					 else
					 if (pr.get(0).getValue().equals("clouds_finish")){
						 cloudsFallFinishX = object.getX();
					 }
					 else
					 if (pr.get(0).getValue().equals("exit") ){
						 // Exit trigger. It runs the same test as the entry trigger but arms the
						 // pipe with pipeTypeDownArrowEnter false.
						 Rectangle rectPipe = new Rectangle(object.getX(), 704 - object.getY(), 2, 10, vbom){
							 @Override
							protected void onManagedUpdate(float pSecondsElapsed) {
								super.onManagedUpdate(pSecondsElapsed);
								 if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - this.getX()) < 20){
									 if (!canEnterPipe){
										 pipeTypeDownArrowEnter = false;
										 canEnterPipe = true;
										 touchingPipeRect2 = true;
									 }
								 }
								 else {
									 touchingPipeRect2 = false;
									 if (canEnterPipe && !touchingPipeRect1){canEnterPipe = false;}
								 }
							}
						 };
						 rectPipe.setVisible(false);
						 this.attachChild(rectPipe);
					 }
					 else
					 if (pr.get(0).getValue().equals("clouds_exit") ){
						 // Invisible strip as wide as the object. There is no once-only flag, so
						 // animateExitClouds is called on every frame the player overlaps it.
						 Rectangle rect = new Rectangle(object.getX()+object.getWidth()/2, 704 - object.getY(), object.getWidth(), 10, vbom){
							 @Override
							protected void onManagedUpdate(float pSecondsElapsed) {
								super.onManagedUpdate(pSecondsElapsed);
								 if (player.collidesWith(this)){
									player.animateExitClouds(cloudsFallFinishX, 800, maxXBounds);
								 }
							}
						 };
						 rect.setVisible(false);
						 this.attachChild(rect);
					 }
					 else
					 if (pr.get(0).getValue().equals("clouds_enter") ){
						 // "clouds_enter": the x handed to the balloon ride.
						 cloudsFallX = object.getX();
						 
					 }
					 
				}
			 }
			 else
			 if (group.getName().equals("checkpoint")){
				 for (TMXObject object : objects){
					Rectangle flag = new Rectangle(object.getX(), camera.getHeight()/2, 10,800 ,  vbom); 
					flag.registerUpdateHandler(new IUpdateHandler(){
						boolean collided = false;
						@Override
						public void reset() {
						}

						@Override
						 public void onUpdate(float pSecondsElapsed) {
							if (!resourcesManager.checkpointReached && !collided && flag.collidesWith(player) && !player.dead){
								resourcesManager.checkpointPositionX = (flag.getX())/32f;
								// The object's top edge plus half the player's height, in units of
								// 32 pixels, so a player centered there has its bottom on that
								// edge.
								resourcesManager.checkpointPositionY = (704 - object.getY()+player.getHeight()/2)/32f;
								resourcesManager.checkpointReached = true;
								resourcesManager.timeCheckpoint = time;
								resourcesManager.score = score;
								prefsGP.edit().putInt("coinsCollectedGP", coinsCollected).commit();
								collided = true;
							}							
						}
						 
					});
						 
					flag.setVisible(false);
					this.attachChild(flag);
				 }
			 }
			 else
			 if (group.getName().equals("stand_destroy_blocks")){
				 for (TMXObject object : objects){
					 // Cell indices come from the object's position. An object at x 320, y 448
					 // gives column 9 and row 13, so the block fills rows 13-14 and columns 9-10.
					 int rows = (int)(object.getY()/32f - 1),
						 cols = (int)(object.getX()/32f - 1);	
					 
					 final StandDestroyableBlock b = new StandDestroyableBlock(object.getX(), 704 - object.getY(), resourcesManager.stand_destroyblock_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF){
						private boolean touched = false;
						private boolean canCoin = true;
						private boolean lastCoin = false;
						private float y = getY();
						private boolean released = false;
						@Override
						public void Collided() {
							
							// Fires when the player overlaps from above: its center must be higher
							// than the block's center plus the block's full height, and within
							// half the player's width plus 2 pixels horizontally.
							if ( player.collidesWith(this) && !player.dead && 
									(player.getY() > this.getY()+this.getHeight()
									&& Math.abs(player.getX() - this.getX()) < player.getWidth()/2+ 2)){
									afterCollision(GameScene.this);
									released = true;
								
							}
						}
					};
					blocksArray[rows][cols] = b;
					blocksArray[rows][cols+1] = b;
					blocksArray[rows+1][cols] = b;
					blocksArray[rows+1][cols+1] = b;
					b.rowArray = rows;
					b.colArray = cols;
					this.attachChild(b);
				 }
			 }
			 else
			 if (group.getName().equals("destroyable_blocks")){
				 // Destroyable blocks take their type, the tile row, from property 0, and optional
				 // content (coin, star, diamond, mush or baloon) from property 1.
				 for (TMXObject object : objects){
					 int rows = (int)(object.getY()/32f - 1),
						 cols = (int)(object.getX()/32f - 1);	
					 
					 TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
					 final DestroyableBlock b = new DestroyableBlock(object.getX(), 704 - object.getY(), resourcesManager.destroyblock_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF){
						private boolean touched = false;
						private boolean canCoin = true;
						private boolean lastCoin = false;
						// Remembers the resting y. The hit test requires the block to be back at
						// this height.
						private float y = getY();
						@Override
						public void Collided() {
							
							// A hit needs the block on screen, canDestroyBlock set, the player not
							// falling (y velocity >= 0), its center below the block's center and
							// within half the block's width, and the player alive. Both
							// alternatives of the first clause also need the block untouched and
							// back at its starting y, so a block still bouncing ignores new hits.
							if ( !isCulled(camera) && canDestroyBlock &&  (player.playerState > 0 && !touched && this.getY()==y || (player.playerState == 0 && !touched && this.getY()==y))
									&& player.collidesWith(this) && player.getBody().getLinearVelocity().y>=0 && player.getY() < this.getY() 
									&& Math.abs(player.getX() - this.getX()) < this.getWidth()/2
									&& !player.dead){
								TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
								
								// Blocks further block hits until the foot sensor touches ground
								// again.
								canDestroyBlock = false;
								// A big player hitting a block with no content marks it touched,
								// so the destroy path below runs only once.
								if (player.playerState > 0 && pr.size() == 1){
									touched = true;	
								}
									if (pr.size() > 1){
										if ( pr.get(1).getValue().equals("coin")){
											// For three seconds after the first hit (see the timer
											// below), each hit pays a coin: the count and HUD are
											// updated, the hit sound plays at once and the coin
											// sound 0.1 s later, a CoinBlock rises and 50 points
											// are added.
											if (canCoin){
												if (resourcesManager.hitblock_sound != null){
													resourcesManager.hitblock_sound.play();
												}
												coinsCollected++;
												addToCoin();
												this.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback(){
													@Override
													public void onTimePassed(
															TimerHandler pTimerHandler) {
													
														if (resourcesManager.coin_sound != null){
															resourcesManager.coin_sound.play();
														}
													}}));
												
												Sprite s = new CoinBlock(getX(), getY()+getHeight()/2+20+resourcesManager.coin_region.getHeight()/2 , resourcesManager.coin_region, vbom);
												GameScene.this.attachChild(s);
												addToScore(50);
											}
											else{
												// After that window the block shows its used tile
												// and pays one last coin; lastCoin stops any further
												// payouts. Tiles come in threes per type:
												// (type+1)*3-3 is normal, (type+1)*3-2 is used and
												// (type+1)*3-1 is debris, so type 1 uses tiles 3, 4
												// and 5.
												this.setCurrentTileIndex((type+1)*3-2);
												touched = true;
												if (!lastCoin){
													coinsCollected++;
													addToCoin();
													if (resourcesManager.hitblock_sound != null){
														resourcesManager.hitblock_sound.play();
													}
													this.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback(){
														@Override
														public void onTimePassed(
																TimerHandler pTimerHandler) {
														
															if (resourcesManager.coin_sound != null){
																resourcesManager.coin_sound.play();
															}
														}}));
													Sprite s = new CoinBlock(getX(), getY()+getHeight()/2+20+resourcesManager.coin_region.getHeight()/2 , resourcesManager.coin_region, vbom);
													GameScene.this.attachChild(s);
													addToScore(50);
													lastCoin = true;
												}
											}
											
										}
										else{
											if (resourcesManager.hitblock_sound != null){
												resourcesManager.hitblock_sound.play();
											}
											if ( pr.get(1).getValue().equals("star")){
												if (resourcesManager.bonus_sound != null){
													resourcesManager.bonus_sound.play();
												}
												// The star starts 11 pixels above the block's
												// center, inside behindTMXMap, with elasticity 1.
												// Taking it gives 250 points and calls
												// setProtectedByStar(50).
												Star star = new Star(this.getX() + 1, this.getY() + 11,resourcesManager.bonus_star_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 1, 0, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short) 0)){
													boolean collided = false;
													@Override
													public void Collided() {
														if (!collided && player.collidesWith(this) && !player.dead){
															collidedStart();
															collided = true;
															addToScore(250);
															player.setProtectedByStar(50);
														}
														
													}
													
												};
												
												behindTMXMap.attachChild(star);
											}
											else				
											if ( pr.get(1).getValue().equals("diamond")){
												if (resourcesManager.bonus_sound != null){
													resourcesManager.bonus_sound.play();
												}
												// The diamond appears above the block with
												// elasticity 0.6 and gives 350 points.
												Diamond diamond = new Diamond(this.getX() + 1, this.getY() + this.getHeight()/2+20, resourcesManager.diamond_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 0.6f, 0, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short) 0)){
													boolean collided = false;
													@Override
													public void Collided() {
														if (!collided && player.collidesWith(this) && !player.dead){
															collidedStart();
															collided = true;

															if (resourcesManager.bonus_sound != null){
																resourcesManager.bonus_sound.play();
															}
															addToScore(350);
														}
														
													}
													
												};
												GameScene.this.attachChild(diamond);
											}
											else
											if ( pr.get(1).getValue().equals("mush")){
												if (resourcesManager.mushroom_appear_sound != null){
													resourcesManager.mushroom_appear_sound.play();
												}
												// The content depends on the player's size at the
												// moment of the hit. A small player (state 0) gets a
												// Mushroom, worth one state step, 10 bullets and 100
												// points; a bigger one gets a Flower_shot.
												if (player.playerState == 0){
													Mushroom m = new Mushroom(this.getX(), this.getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0, 0, 0, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short) 0)){
														boolean collided = false;
														@Override
														public void Collided() {
															if (!collided && player.collidesWith(this) && !player.dead){
																collidedStart();
																collided = true;
																player.increasePlayerState(1);
																changeBullets(10);
																addToScore(100);
															}
															
														}
														
													};
													 behindTMXMap.attachChild(m);
												}
												else{
													Flower_shot fs = new Flower_shot(this.getX(), this.getY() + 11, resourcesManager.flower_shot_region, vbom){
														boolean collided = false;
														@Override
														public void Collided() {
															// The flower can be taken only from its level or
															// above, with the player within 10 pixels of its
															// sides. From state 0 it calls
															// increasePlayerState(1); from any higher state it
															// calls increasePlayerState(2).
															if (!collided && player.collidesWith(this) && !player.dead && player.getY() >= this.getY()
																	&&  player.getX()+10 > getX() - getWidth()/2 && player.getX()-10 < getX() + getWidth()/2){
																collidedStart();
																collided = true;
																if (player.playerState == 0){
																	player.increasePlayerState(1);
																}else					
																if (player.playerState > 0){
																	player.increasePlayerState(2);
																}
																player.startAnimation();
																changeBullets(10);
																addToScore(100);
															}
														}			
													};
													 behindTMXMap.attachChild(fs); 												
												}
											}
											else					
											if ( pr.get(1).getValue().equals("baloon")){
													
													// The balloon drops from y 800 to 160 pixels above
													// the block in 2 seconds, pulsing between scales
													// 0.95 and 1.05 around its bottom edge
													// (setScaleCenterY(0)). It starts checking for the
													// player only after it arrives.
													final Sprite s = new Sprite(this.getX(), 800, resourcesManager.baloon_region, vbom);
													s.setScaleCenterY(0);
													if (resourcesManager.baloon_sound != null){
														resourcesManager.baloon_sound.play();
													}
													s.registerEntityModifier(new MoveYModifier(2, s.getY(), this.getY()+160,new IEntityModifier.IEntityModifierListener(){
														@Override
														public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
														}
														@Override
														public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										
															 s.registerUpdateHandler(new IUpdateHandler() {
																boolean collided = false;
															    @Override
															    public void onUpdate(float pSecondsElapsed) {
															        
																
																	// The first overlap with the player above the
																	// balloon's bottom edge sends the balloon up to y
																	// 900 in 2 seconds and starts the player's balloon
																	// ride with the cloud and bound positions.
																	if (!collided && s.collidesWith(player) && player.getY() > s.getY() - s.getHeight()/2 && !player.dead){
																		collided = true;
																		Log.e("aa","balon");
																		float t = 2f;
																		s.registerEntityModifier(new MoveYModifier(t, s.getY(), 900));
																		player.animateBaloon(s,t,cloudsFallX, 500,  maxXBounds, maxXBounds2);
																	}
																	
																	
															    }
																@Override
																public void reset() {
																}
															});
														}
														
													}));	
													
													s.registerEntityModifier(new LoopEntityModifier(
														    new SequenceEntityModifier(
														        new ScaleModifier(1f, 0.95f, 1.05f),
														        new ScaleModifier(1f, 1.05f, 0.95f))));
														 
													GameScene.this.attachChild(s);
											}
											
										}
								}
									// Second step of a hit on a block with content. Coin blocks
									// start the timer that ends the free payouts; other content
									// marks the block touched and shows its used tile.
									if (pr.size() > 1){
										if ( pr.get(1).getValue().equals("coin")){
											afterCollision(false);
											// Every coin hit registers another 3-second timer, and
											// the first one to fire ends the free-coin window.
											this.registerUpdateHandler(new TimerHandler(3, new ITimerCallback(){
												@Override
												public void onTimePassed(
														TimerHandler pTimerHandler) {
													canCoin = false;
												}
												
											}));
										}
										else{
											touched = true;
											afterCollision(false);
											this.setCurrentTileIndex(type*3+1);
										}
								}
								else
								if (player.playerState > 0){
									blockDestroyed++;
									addToScore(10);
									afterCollision(true);
									if (resourcesManager.block_destroyed_sound != null){
										resourcesManager.block_destroyed_sound.play();
									}
									animateDestoryElements(getX(), getY(), type);
									
									editLineBodies(this, false);
									// When no block sits on top (that block's top row would be
									// rows - 2), a 64x32 enemy_obstacle box fills the band just
									// above the broken block's former top, so walkers along that
									// row meet it at the new gap.
									if (rows > 1 && blocksArray[rows-2][cols] == null){
										PhysicsFactory.createBoxBody(physicsWorld, this.getX(), this.getY()+this.getWidth()/2 + 16, 64, 32, BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
									}
								}	
								else{
									// A plain block hit by a small player only bumps.
									if (resourcesManager.hitblock_sound != null){
										resourcesManager.hitblock_sound.play();
									}
									afterCollision(false);
								}
								
							
							}
						}
					};
					 // Without properties the type defaults to 0.
					 if (pr.size() > 0){
						 b.type =  Integer.parseInt(pr.get(0).getValue());
					 }
					 else{
						 b.type = 0;
					 }
					
					if ( pr.size() > 1){
						// Blocks with content draw at z 2, plain ones at z 1.
						b.setZIndex(2);
						if ( pr.get(1).getValue().equals("coin")){
							// The ceiling rises by 500 for coin, 250 for star, 350 for diamond and
							// 100 for mush; balloon blocks add nothing.
							maximum_score+=500;
						}
						else
						if ( pr.get(1).getValue().equals("star")){
							maximum_score+=250;
						}
						else				
						if ( pr.get(1).getValue().equals("diamond")){
							maximum_score+=350;
						}
						else
						if ( pr.get(1).getValue().equals("mush")){	
							maximum_score+=100;
						}
					}
					else
						b.setZIndex(1);
					
					// Starts on the normal tile, type*3.
					b.setCurrentTileIndex((b.type+1)*3-3);
					
					
					// The block fills its 2x2 cells, as described at blocksArray.
					blocksArray[rows][cols] = b;
					blocksArray[rows][cols+1] = b;
					blocksArray[rows+1][cols] = b;
					blocksArray[rows+1][cols+1] = b;
					b.rowArray = rows;
					b.colArray = cols;
					this.attachChild(b);
				 }
			 }
			 else
			 if (group.getName().equals("bonus_blocks")){
				 // Bonus blocks take their content from property 0 and react only once, through
				 // touched.
				 for (TMXObject object : objects){
					 int rows = (int)(object.getY()/32f - 1),
						 cols = (int)(object.getX()/32f - 1);					
					final BlockBonus b = new BlockBonus(object.getX(), 704 - object.getY(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF){
						private boolean touched = false;
						@Override
						public void Collided() {
							// Same hit test as destroyable blocks, without the resting-position
							// check.
							if ( !isCulled(camera) && canDestroyBlock && !touched && player.collidesWith(this) && player.getBody().getLinearVelocity().y>=0 && player.getY() < this.getY() && Math.abs(player.getX() - this.getX()) < this.getWidth()/2 && !player.dead){
								touched = true;
								canDestroyBlock = false;
								TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
								// With no properties the block only runs afterCollision.
								if (pr.size() != 0){
								
								if ( pr.get(0).getValue().equals("coin")){
									coinsCollected++;
									addToCoin();
									if (resourcesManager.hitblock_sound != null){
										resourcesManager.hitblock_sound.play();
									}
									this.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback(){
										@Override
										public void onTimePassed(
												TimerHandler pTimerHandler) {
										
										
												if (resourcesManager.coin_sound != null){
													resourcesManager.coin_sound.play();
												}
										}}));
									
									Sprite s = new CoinBlock(getX(), getY()+getHeight()/2+20+resourcesManager.coin_region.getHeight()/2 , resourcesManager.coin_region, vbom);
									GameScene.this.attachChild(s);
									addToScore(50);
									
								}
								else{
									if (resourcesManager.hitblock_sound != null){
										resourcesManager.hitblock_sound.play();
									}
									if ( pr.get(0).getValue().equals("star")){
										if (resourcesManager.bonus_sound != null){
											resourcesManager.bonus_sound.play();
										}
										Star star = new Star(this.getX() + 1, this.getY() + 11,resourcesManager.bonus_star_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 1, 0, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short) 0)){
											boolean collided = false;
											@Override
											public void Collided() {
												if (!collided && player.collidesWith(this) && !player.dead){
													collidedStart();
													collided = true;
													addToScore(250);
													player.setProtectedByStar(50);
												}
												
											}
											
										};
										
										behindTMXMap.attachChild(star);
									}
									else
									if ( pr.get(0).getValue().equals("diamond")){
										if (resourcesManager.bonus_sound != null){
											resourcesManager.bonus_sound.play();
										}
										Diamond diamond = new Diamond(this.getX() + 1, this.getY() + this.getHeight()/2+20, resourcesManager.diamond_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 0.6f, 0, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short) 0)){
											boolean collided = false;
											@Override
											public void Collided() {
												if (!collided && player.collidesWith(this) && !player.dead){
													collidedStart();
													collided = true;

													if (resourcesManager.bonus_sound != null){
														resourcesManager.bonus_sound.play();
													}
													addToScore(350);
												}
												
											}
											
										};
										GameScene.this.attachChild(diamond);
									}
									else
									if ( pr.get(0).getValue().equals("mush")){
										if (resourcesManager.mushroom_appear_sound != null){
											resourcesManager.mushroom_appear_sound.play();
										}
										if (player.playerState == 0){
											Mushroom m = new Mushroom(this.getX(), this.getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0, 0, 0, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short) 0)){
												boolean collided = false;
												@Override
												public void Collided() {
													if (!collided && player.collidesWith(this) && !player.dead){
														collidedStart();
														collided = true;
														player.increasePlayerState(1);
														changeBullets(10);
														addToScore(100);
													}
													
												}
												
											};
											// Here the mushroom goes into the scene at z 0
											// followed by a re-sort, instead of into behindTMXMap
											// as in the other blocks.
											m.setZIndex(0);
											GameScene.this.attachChild(m);
											GameScene.this.sortChildren();
										}
										else{
											Flower_shot fs = new Flower_shot(this.getX(), this.getY() + 11, resourcesManager.flower_shot_region, vbom){
												boolean collided = false;
												@Override
												public void Collided() {
													if (!collided && player.collidesWith(this) && !player.dead && player.getY() >= this.getY()
															&&  player.getX()+10 > getX() - getWidth()/2 && player.getX()-10 < getX() + getWidth()/2){
														collidedStart();
														collided = true;
														if (player.playerState == 0){
															player.increasePlayerState(1);
														}else					
														if (player.playerState > 0){
															player.increasePlayerState(2);
														}
														player.startAnimation();
														changeBullets(10);
														addToScore(100);
													}
												}			
											};
											 behindTMXMap.attachChild(fs); 												
										}
									}
									else
									if ( pr.get(0).getValue().equals("baloon")){
											
											final Sprite s = new Sprite(this.getX(), 800, resourcesManager.baloon_region, vbom);
											s.setScaleCenterY(0);
											if (resourcesManager.baloon_sound != null){
												resourcesManager.baloon_sound.play();
											}
											s.registerEntityModifier(new MoveYModifier(2, s.getY(), this.getY()+160,new IEntityModifier.IEntityModifierListener(){
												@Override
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												}
												@Override
												public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								
													 s.registerUpdateHandler(new IUpdateHandler() {
														boolean collided = false;
													    @Override
													    public void onUpdate(float pSecondsElapsed) {
													        
														
															if (!collided && s.collidesWith(player) && player.getY() > s.getY() - s.getHeight()/2 && !player.dead){
																collided = true;
																Log.e("aa","balon");
																float t = 2f;
																s.registerEntityModifier(new MoveYModifier(t, s.getY(), 900));
																player.animateBaloon(s,t,cloudsFallX, 500,  maxXBounds, maxXBounds2);
															}
															
															
													    }
														@Override
														public void reset() {
														}
													});
												}
												
											}));	
											
											s.registerEntityModifier(new LoopEntityModifier(
												    new SequenceEntityModifier(
												        new ScaleModifier(1f, 0.95f, 1.05f),
												        new ScaleModifier(1f, 1.05f, 0.95f))));
												 
											GameScene.this.attachChild(s);
									}
									
								}
								}
								// Runs after every hit, whatever the content.
								afterCollision();
								
							}
						}
					};
					
					TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
					if ( pr.size() != 0){
						if ( pr.get(0).getValue().equals("coin")){
							maximum_score+=50;
						}
						else
						if ( pr.get(0).getValue().equals("star")){
							maximum_score+=250;
						}
						else				
						if ( pr.get(0).getValue().equals("diamond")){
							maximum_score+=350;
						}
						else
						if ( pr.get(0).getValue().equals("mush")){	
							maximum_score+=100;
						}
					}
					b.setZIndex(2);
					blocksArray[rows][cols] = b;
					blocksArray[rows][cols+1] = b;
					blocksArray[rows+1][cols] = b;
					blocksArray[rows+1][cols+1] = b;
					b.rowArray = rows;
					b.colArray = cols;
					this.attachChild(b);
				 }
			 }
			 else
			 if (group.getName().equals("hidden_blocks")){
				 // Hidden blocks start invisible, with an inactive body and outside blocksArray;
				 // only their cells are recorded.
				 for (TMXObject object : objects){
					 int rows = (int)(object.getY()/32f - 1),
						 cols = (int)(object.getX()/32f - 1);
					 hiddenBlocksCols.add(cols);
					 hiddenBlocksRows.add(rows);
					final BlockBonus b = new BlockBonus(object.getX(), 704 - object.getY(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF){
						private boolean touched = false;
						@Override
						public void Collided() {
							// Hidden blocks need a stricter hit. The point a third of the scaled
							// height above the player's feet must be below the block's bottom (its
							// center minus 32), and the two centers must be within 16 pixels
							// horizontally.
							if ( !isCulled(camera) && canDestroyBlock && !touched && player.collidesWith(this) && player.getBody().getLinearVelocity().y>=0 
									&& player.getY() - player.getHeight()/2 + player.getHeight()/3*player.getScaleY()< this.getY() - 32 
									&& Math.abs(player.getX() - this.getX()) <= 16 && !player.dead){
								touched = true;
								canDestroyBlock = false;
								
								
								// Unless all hidden blocks were revealed already, the block enters
								// the grid now and joins the neighbouring line bodies.
								if(!showHiddenBlocks){
									blocksArray[rows][cols] = this;
									blocksArray[rows][cols+1] = this;
									blocksArray[rows+1][cols] = this;
									blocksArray[rows+1][cols+1] = this;
									editLineBodies(this, true);
								}
								this.stopAnimation();

								// Shows the last tile of the sheet and makes the block visible.
								this.setCurrentTileIndex(this.getTileCount()-1);
								this.setVisible(true);
								TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
								if (pr.size() != 0){
								
								if ( pr.get(0).getValue().equals("coin")){
									coinsCollected++;
									addToCoin();
									if (resourcesManager.hitblock_sound != null){
										resourcesManager.hitblock_sound.play();
									}
									this.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback(){
										@Override
										public void onTimePassed(
												TimerHandler pTimerHandler) {
										
										
												if (resourcesManager.coin_sound != null){
													resourcesManager.coin_sound.play();
												}
										}}));
									
									Sprite s = new CoinBlock(getX(), getY()+getHeight()/2+20+resourcesManager.coin_region.getHeight()/2 , resourcesManager.coin_region, vbom);
									GameScene.this.attachChild(s);
									addToScore(50);
								}
								else{
									if (resourcesManager.hitblock_sound != null){
										resourcesManager.hitblock_sound.play();
									}
									if ( pr.get(0).getValue().equals("star")){
										if (resourcesManager.bonus_sound != null){
											resourcesManager.bonus_sound.play();
										}
										Star star = new Star(this.getX(), this.getY() + 11,resourcesManager.bonus_star_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 1, 0, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short) 0)){
											boolean collided = false;
											@Override
											public void Collided() {
												if (!collided && player.collidesWith(this) && !player.dead){
													collidedStart();
													collided = true;
													addToScore(250);
													player.setProtectedByStar(50);
												}
												
											}
											
										};
										
										behindTMXMap.attachChild(star);
									}
									else
									if ( pr.get(0).getValue().equals("diamond")){
										if (resourcesManager.bonus_sound != null){
											resourcesManager.bonus_sound.play();
										}
										Diamond diamond = new Diamond(this.getX() + 1, this.getY() + this.getHeight()/2+20, resourcesManager.diamond_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 0.6f, 0, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short) 0)){
											boolean collided = false;
											@Override
											public void Collided() {
												if (!collided && player.collidesWith(this) && !player.dead){
													collidedStart();
													collided = true;

													if (resourcesManager.bonus_sound != null){
														resourcesManager.bonus_sound.play();
													}
													addToScore(350);
												}
												
											}
											
										};
										GameScene.this.attachChild(diamond);
									}
									else
									if ( pr.get(0).getValue().equals("mush")){
										if (resourcesManager.mushroom_appear_sound != null){
											resourcesManager.mushroom_appear_sound.play();
										}
										if (player.playerState == 0){
											Mushroom m = new Mushroom(this.getX(), this.getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0, 0, 0, false, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short) 0)){
												boolean collided = false;
												@Override
												public void Collided() {
													if (!collided && player.collidesWith(this) && !player.dead){
														collidedStart();
														collided = true;
														player.increasePlayerState(1);
														changeBullets(10);
														addToScore(100);
													}
													
												}
												
											};
											 behindTMXMap.attachChild(m);
										}
										else{
											Flower_shot fs = new Flower_shot(this.getX(), this.getY() + 11, resourcesManager.flower_shot_region, vbom){
												boolean collided = false;
												@Override
												public void Collided() {
													if (!collided && player.collidesWith(this) && !player.dead && player.getY() >= this.getY()
															&&  player.getX()+10 > getX() - getWidth()/2 && player.getX()-10 < getX() + getWidth()/2){
														collidedStart();
														collided = true;
														if (player.playerState == 0){
															player.increasePlayerState(1);
														}else					
														if (player.playerState > 0){
															player.increasePlayerState(2);
														}
														player.startAnimation();
														changeBullets(10);
														addToScore(100);
													}
												}			
											};
											 behindTMXMap.attachChild(fs); 												
										}
									}
									else
									if ( pr.get(0).getValue().equals("baloon")){
											
											final Sprite s = new Sprite(this.getX(), 800, resourcesManager.baloon_region, vbom);
											s.setScaleCenterY(0);
											if (resourcesManager.baloon_sound != null){
												resourcesManager.baloon_sound.play();
											}
											s.registerEntityModifier(new MoveYModifier(2, s.getY(), this.getY()+160,new IEntityModifier.IEntityModifierListener(){
												@Override
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												}
												@Override
												public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								
													 s.registerUpdateHandler(new IUpdateHandler() {
														boolean collided = false;
													    @Override
													    public void onUpdate(float pSecondsElapsed) {
													        
														
															if (!collided && s.collidesWith(player) && player.getY() > s.getY() - s.getHeight()/2 && !player.dead){
																collided = true;
																Log.e("aa","balon");
																float t = 2f;
																s.registerEntityModifier(new MoveYModifier(t, s.getY(), 900));
																player.animateBaloon(s,t,cloudsFallX, 500,  maxXBounds, maxXBounds2);
															}
															
															
													    }
														@Override
														public void reset() {
														}
													});
												}
												
											}));	
											
											s.registerEntityModifier(new LoopEntityModifier(
												    new SequenceEntityModifier(
												        new ScaleModifier(1f, 0.95f, 1.05f),
												        new ScaleModifier(1f, 1.05f, 0.95f))));
												 
											GameScene.this.attachChild(s);
									}
									
								}
								}
						
								// Counts the find and activates body2 of the BlockBonus.
								hiddenBlocksFound++;
								body2.setActive(true);
								// afterCollision runs only when the blocks were revealed in
								// advance.
								if (showHiddenBlocks) {
									afterCollision();
								}
								
							}
						}
					};
					TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
					if ( pr.size() != 0){
						if ( pr.get(0).getValue().equals("coin")){
							maximum_score+=50;
						}
						else
						if ( pr.get(0).getValue().equals("star")){
							maximum_score+=250;
						}
						else				
						if ( pr.get(0).getValue().equals("diamond")){
							maximum_score+=350;
						}
						else
						if ( pr.get(0).getValue().equals("mush")){		
							maximum_score+=100;
						}
					}
					// Added in the same order as the row and column lists.
					hiddenBlocksArray.add(b);
					b.setZIndex(2);
					b.setVisible(false);
					b.body.setActive(false);
					b.rowArray = rows;
					b.colArray = cols;
					this.attachChild(b);
				 }

				
			 }
			 else
			 if (group.getName().equals("finish")){
				 // Only the first finish object is used, and an empty group is skipped.
				 if ( objects.size() <= 0)
					 continue;
				 // The largest flag bonus is 2500.
				 maximum_score += 2500;
				 TMXObject object = objects.get(0);
				 

				 final Sprite flag1 = new Sprite(object.getX(), 704 - object.getY(), resourcesManager.flag1_region, vbom);
				 // Raises the pole by half its height so its bottom stands at the object's y.
				 flag1.setY(flag1.getY() + flag1.getHeight()/2);
				 final AnimatedSprite flag2 = new AnimatedSprite(object.getX(), 0, resourcesManager.flag2_region, vbom);
				 	 // The banner is shifted left by half its width and flipped, so it hangs from
				 	 // the pole with its top 125 pixels below the pole's top.
				 	 flag2.setX(flag2.getX()-flag2.getWidth()/2);
				 flag2.setFlippedHorizontal(true);
					 final float flag1Y = flag1.getY();
				 flag2.setY(flag1.getY() + flag1.getHeight()/2-flag2.getHeight()/2 - 125);

				 flag2.animate(180);
				 flag1.registerUpdateHandler(new IUpdateHandler(){
					boolean collided = false;
					@Override
					public void reset() {
					}

					@Override
					 public void onUpdate(float pSecondsElapsed) {
						// Triggers once, when a living player overlapping the pole is past the
						// pole's x minus a quarter of the player's width.
						if (!collided && flag1.collidesWith(player) && !player.dead && player.getX() > flag1.getX()-player.getWidth()/4){
							
							Log.e("aa","flaga");

							
							// The player's body stops and its physics connector is removed below,
							// so the slide down the pole is driven by sprite animation alone.
							player.getBody().setActive(false);
							
							resourcesManager.score = score;
							flag2.registerEntityModifier(new MoveYModifier(1,flag2.getY(),flag1Y - flag1.getHeight()/2+flag2.getHeight()/2 +40 ));
							player.unregisterPhysicsConnector();
							
							// Keeps the player at least 100 pixels below the pole's top.
							if (player.getY() > flag1.getY()+flag1.getHeight()/2 - 100){
								player.setY(flag1.getY()+flag1.getHeight()/2 - 100);
							}
							
							// Snaps the player beside the pole: 24 pixels to the left for a small
							// player, 28 for a bigger one.
							if (player.playerState < 1){
								player.setX(flag1.getX() - 24);
							}
							else{
								player.setX(flag1.getX() - 28);
							}
							
							GameScene.this.pauseTime = true;
							levelFinished = true;
							player.setJumpTileIndex();
							player.animateLevelFinish(flag1Y - flag1.getHeight()/2+player.getHeight()/2-5,GameScene.this);
							if (music != null){
								music.pause();
							}
							if (resourcesManager.flag_down_sound != null){
								resourcesManager.flag_down_sound.play();
							}
							player.setProtectedInfinite(true);
							// Each remaining life is worth 500. This direct change shows up when
							// addToScore refreshes the text below.
							score += player.getLifes()*500;
							collided = true;
							Log.e("dupa",player.getY() + "   " + flag2.getY());
							
							// The height bonus comes from the ratio of the player's y to the
							// banner's y at the touch. Example: a player at 300 and a banner at
							// 400 give 0.75, which is above 0.71, so the bonus is 1500.
							float heightRatio = player.getY()/flag2.getY();
							Log.e("scorecounter",heightRatio + "");
							
							// AndEngine's Text sizes its character buffer from the initial string,
							// so eight characters leave room for every bonus label.
							final Text t = new Text(player.getX()+100, player.getY(), resourcesManager.fontSmall, "12345678", vbom);
							
							if (heightRatio> 0.97f) {
								addToScore(2500);
								t.setText("2500");
							}
							else if (heightRatio > 0.84f) {
								addToScore( 2000);
								t.setText("2000");
							}
							else if (heightRatio > 0.71f) {
								addToScore( 1500);
								t.setText("1500");
							}
							else if (heightRatio > 0.58f) {
								addToScore( 1000);
								t.setText("1000");
							}
							else {
								addToScore( 500);
								t.setText("500");
							}
							
							// The label rises 130 pixels in one second, then fades out over 0.3 s.
							t.registerEntityModifier(new MoveYModifier(1, t.getY(), t.getY()+130,new IEntityModifier.IEntityModifierListener(){
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								}
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									t.registerEntityModifier(new AlphaModifier(0.3f, 1, 0));
									
								}
								
							}));
							attachChild(t);
							
							
							
						}
					}
					 
				});
				 		
				 // A 64x32 "ground" box under the pole's base lets the foot sensor land there.
				 PhysicsFactory.createBoxBody(physicsWorld, object.getX(), 704 - object.getY()+16, 64, 32, BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF).setUserData("ground");
				 flag1.setCullingEnabled(true); 
				 flag2.setCullingEnabled(true); 
				 // The house stands 400 pixels right of the pole, with its bottom at the object's
				 // y.
				 Sprite house = new Sprite(object.getX()+400, 704 - object.getY()+resourcesManager.house_region.getHeight()/2, resourcesManager.house_region, vbom);
				 house.setCullingEnabled(true); 
				 this.attachChild(house);
				 this.attachChild(flag1);
				 this.attachChild(flag2);
			 }
			 else
			 if (group.getName().equals("enemies_obstacles")){
				 for (TMXObject object : objects){
						// TMX rectangles are given by their top-left corner; x + w/2 and 704 - y -
						// h/2 convert that to the center in scene coordinates.
						PhysicsFactory.createBoxBody(physicsWorld,
								object.getX() + object.getWidth()/2,
								704 - object.getY() - object.getHeight()/2,
								object.getWidth(),
								object.getHeight(), BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
					 }
			 }
			 else
			 if (group.getName().equals("enemies")){
				for (TMXObject object : objects){
					TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
					 if (pr.size() != 0){
						 // Property 0 names the enemy; objects without properties are skipped.
						 createEnemy(object, pr.get(0).getValue());
					 }				
				 }
			 }else
			 if (group.getName().equals("player")){
				 // Only the first player object is used.
				 TMXObject object = objects.get(0);
				int playerPowerUp = prefs.getInt("playerState", 0);
				int playerPowerUpLevel = prefs.getInt("playerStateInLevel", 0);
				// A saved power-up survives only if it was saved in the previous level or a later
				// one. Saved at level 4, it is kept at level 5 (5 < 5 is false) but reset to 0 at
				// level 6.
				if (playerPowerUpLevel+1<currentLevel){
					playerPowerUp=0;
				}
				// Groups are handled in map order. Platform groups pass player into their
				// constructors, so the "player" group must come before them in the TMX file or
				// they receive null. The mask and category passed here repeat those of
				// PLAYER_FIXTURE_DEF.
				player = new Player( object.getX(), 704 - object.getY(), vbom,camera, physicsWorld, PLAYER_FIXTURE_DEF,LINE_FIXTURE_DEF, GameScene.FOOT_SENSOR_FIXTURE_DEF, MASKBITS_PLAYER, CATEGORYBIT_PLAYER, playerPowerUp){
					@Override
					protected void preDraw(GLState pGLState, Camera pCamera) {
						super.preDraw(pGLState, pCamera);
						// Turns on dithering for every draw of the player sprite.
						pGLState.enableDither();
					}

					@Override	
					protected void onManagedUpdate(float pSecondsElapsed) {
						super.onManagedUpdate(pSecondsElapsed);
						// Checked on every frame. While a trap is touched and the player is
						// unprotected, a life is lost; with lives left, setProtected(8) stops the
						// following frames from taking more.
						if (collidedWithTrap && !player.isProtected()){
							int lifes = player.decreaseLife();
							if (lifes == 0){
								if (music != null){
									music.pause();
								}
								playerDie(true,false);
								
							}
							else{
								player.setProtected(8);
								changeLifes();
							}
						}

						
					}
					

					@Override
					public void onDie() {
						// Moves the body to y -12.5, which is 400 pixels below the bottom, before
						// calling playerDie without the jump animation.
						player.getBody().setTransform(player.getBody().getPosition().x, -12.5f, 0);
						playerDie(false,false);

					}

				};
				
				// Checkpoint restart: setLifeStart(2), the body and sprite moved to the stored
				// point (units times 32 give pixels), the camera's left bound set 600 pixels left
				// of the player, and the stored score shown. This is why createHUD runs before
				// loadLevel.
				if (resourcesManager.checkpointReached){
					player.setLifeStart(2);
					player.getBody().setTransform(new Vector2(resourcesManager.checkpointPositionX,resourcesManager.checkpointPositionY), 0);
					player.setPosition(player.getBody().getPosition().x*32,player.getBody().getPosition().y*32);
					camera.setBounds(player.getX()-600, 0, maxXBounds, mTMXTiledMap.getTileRows()*mTMXTiledMap.getTileHeight());
					player.updateLineBody();
					score = resourcesManager.score;
					scoreText.setText(resourcesManager.activity.getString(R.string.score) + " " + score);
				}
				// Moves the countdown scene to the camera's left bound so it also shows on a
				// checkpoint restart.
				ResourcesManager.getInstance().countDownScene.setX(this.camera.getBoundsXMin());
			 }
			 else
			 if (group.getName().equals("trampoline")){
				 for (TMXObject object : objects){
					 
					 Trampoline tramp = new Trampoline(object.getX(), 704 - object.getY()-32, resourcesManager.trampoline_region, vbom){
	
						@Override
						public void Collided() {
							// A touch counts when the player is falling and its feet are above the
							// trampoline's bottom edge minus 5 pixels. The bounce is then
							// confirmed 0.02 s later.
							if (!isAnimating && player.getY() - player.getHeight()/2 + this.getHeight()/2 + 5f > this.getY()
									&& player.getBody().getLinearVelocity().y < 0  && !player.dead){
								isAnimating = true;	
								final Trampoline trampoline = this;
								this.registerUpdateHandler(new TimerHandler(0.02f, new ITimerCallback() {
						            @Override
						            public void onTimePassed(final TimerHandler pTimerHandler) {
						            	// The confirmation needs overlap, the player's center
						            	// higher than the trampoline's center plus its full
						            	// height, and less than 50 pixels of horizontal offset.
						            	// Otherwise isAnimating is cleared so the next touch can
						            	// try again.
						            	if (player.collidesWith(trampoline) && player.getY() > trampoline.getY()+trampoline.getHeight()
						            			&& Math.abs(player.getX() - trampoline.getX()) < 50){
						            		isAnimating = true;
						            		start(player);
						            	}
						            	else isAnimating= false;
						            }
						        }));
							}
						}
					 };
					 // The solid part is 3/5 of the sprite's height, raised 10 pixels. Its
					 // "physics" user data makes bullets hop on it, while landing on it does not
					 // run the "ground" landing logic.
					 Body body = PhysicsFactory.createBoxBody(physicsWorld, tramp.getX(), tramp.getY()+10, tramp.getWidth(),
							 tramp.getHeight()/5*3, BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF);
					 body.setUserData("physics");
					 tramp.body = body;
					 this.attachChild(tramp);
				 }				
			 }
			 else
			 if (group.getName().equals("trap")){
				for (TMXObject object : objects){
					// Uses the same top-left to center conversion. The body is made a sensor so it
					// reports contacts without blocking, and its "trap" user data drives
					// collidedWithTrap.
					Body trapBody = PhysicsFactory.createBoxBody(physicsWorld,
							object.getX() + object.getWidth()/2,
							704 - object.getY() - object.getHeight()/2,
							object.getWidth(),
							object.getHeight(), BodyDef.BodyType.StaticBody, FIXTURE_DEF);
					trapBody.setUserData("trap");
					trapBody.getFixtureList().get(0).setSensor(true);
				}
			
			 }
			 else
			 if (group.getName().equals("platform_horizontal")){
				for (TMXObject object : objects){
					TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
					// The travel distance defaults to 12.5 unless property 0 gives one; the
					// direction argument is 0.
					float distance = 12.5f;
					 if (pr.size() != 0){
						 distance = Float.parseFloat(pr.get(0).getValue());
					 }	
					 
					MovingPlatform p = new MovingPlatform( object.getX()+object.getWidth()/2, 704 - object.getY()-object.getHeight()/2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 0, player,distance,currentLevel){
						// previousX is the platform's x at the end of its previous update. The difference
						// from the current x is the distance moved this step, and the player is
						// carried by the same amount.
						float previousX = getX();
						@Override
						public void Collided(){

							// The platform carries the player only while runEnabled() is false and
							// the player's feet are above the platform's bottom edge minus 5
							// pixels. After the sprite moves, the body is set to the same spot in
							// units of 32 pixels.
							if (player.collidesWith(this) && !player.runEnabled()
									&& player.getY() - player.getHeight()/2 + this.getHeight()/2 + 5f > this.getY() && !player.dead){
								
								player.setX(player.getX() + (this.getX() - previousX));
								player.getBody().setTransform(new Vector2(player.getX()/32f,player.getY()/32f), 0f);
							}
						}
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							previousX = this.getX();
						}
					 };
					p.setZIndex(2);
					 this.attachChild(p);
				}
			 }
			 else
			 if (group.getName().equals("platform_vertical")){
				for (TMXObject object : objects){
					TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
					// Vertical platforms default to a distance of 18 and use direction 1.
					float distance = 18.0f;
					 if (pr.size() != 0){
						 distance = Float.parseFloat(pr.get(0).getValue());
					 }	
					 
					 MovingPlatform p = new MovingPlatform( object.getX()+object.getWidth()/2, 704 - object.getY()-object.getHeight()/2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, distance,currentLevel){
						boolean col = false;
						@Override
						public void Collided(){
							
							// When a grounded player is on the platform while it moves down, the
							// first contact gives both the same downward speed -vel, so the player
							// follows it down. col resets once the player leaves.
							if (player.collidesWith(this) &&  player.onGround
									&& !player.dead){
									if (!col && this.body.getLinearVelocity().y < 0){
										player.getBody().setLinearVelocity(new Vector2(0,-vel));
										this.body.setLinearVelocity(new Vector2(0,-vel));
										col =true;
										
									}
							}
							else
								col = false;

										
						}
					 };
					p.setZIndex(2);
					 this.attachChild(p);
				}
			 }else
			 if (group.getName().equals("platform_vertical_multiple")){
				for (TMXObject object : objects){
					// One controller builds the whole set of platforms described by a single
					// object.
					MultiplePlatformsController m = new MultiplePlatformsController();
					MultipleVerticalPlatform ms[] = m.load(object, object.getX()+object.getWidth()/2, 704 - object.getY()-object.getHeight()/2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0f,currentLevel);
				
					 for (int i = 0;i<ms.length;i++){
						 ms[i].setZIndex(2);
						 this.attachChild(ms[i]);
					 }
				}
			 }
			 else
			 if (group.getName().equals("platform_zigzag")){
				for (TMXObject object : objects){
					
					
					 
					// Zigzag platforms start at y 50 whatever the object's y. They carry the
					// player sideways like horizontal ones and, while goUp is false and they move
					// down, set a grounded player's velocity to -6.
					Platform_ZigZag p = new Platform_ZigZag( object.getX()+object.getWidth()/2, 50, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0f,currentLevel){
						boolean col = false;
						float previousX = getX();
						@Override
						public void Collided(){
							
							if (player.collidesWith(this) && !player.runEnabled()
									&& player.getY() - player.getHeight()/2 + this.getHeight()/2 + 5f > this.getY() && !player.dead){
								
								player.setX(player.getX() + (this.getX() - previousX));
								player.getBody().setTransform(new Vector2(player.getX()/32f,player.getY()/32f), 0f);
							}
							
							
							if (!goUp && player.collidesWith(this) &&  player.onGround
									&& !player.dead){
									if (!col && this.body.getLinearVelocity().y < 0){
										player.getBody().setLinearVelocity(new Vector2(0,-6f));
										col =true;
										
									}
							}
							else
								col = false;
										
						}
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							previousX = this.getX();
						}
					 };
					p.setZIndex(2);
					 this.attachChild(p);
				}
			 }
			 else
			 if (group.getName().equals("platform_gravity")){
				for (TMXObject object : objects){
					
					
					 
					MovingPlatform p = new MovingPlatform( object.getX()+object.getWidth()/2, 704 - object.getY()-object.getHeight()/2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player, 0f,currentLevel){
						float previousX = this.getX();
						@Override
						public void Collided(){
							// While the player touches it and goedUp is false, the platform calls
							// setAngularVelocity(4). On any call without contact it sets a linear
							// velocity of (0, -30).
							if (player.collidesWith(this)){
									if (!goedUp){
										this.setAngularVelocity(4);
									}									
							}
							else{
								
								this.setLinearVelocity(new Vector2(0,-30));
							}
										
						}
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							previousX = this.getX();
						}
					 };
					p.setZIndex(2);
					 this.attachChild(p);
				}
			 }
			 else
			 if (group.getName().equals("platform_motor")){
				for (TMXObject object : objects){


					 // A dynamic body using the joint fixture, the one with density. A touch
					 // clears the platform's entity modifiers.
					 PlatformMotor p = new PlatformMotor(object.getX()+object.getWidth()/2, 704 - object.getY()-object.getHeight()/2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, PHYSICS_PLATFORM_JOINT_FIXTURE_DEF, camera, 2, player, 0f,currentLevel){
				
						@Override
						public void Collided(){
							if (player.collidesWith(this)){
								clearEntityModifiers();
							}
										
						}
					
					 };
					p.setZIndex(2);
					 this.attachChild(p);
				}
			 }
			 else
			 if (group.getName().equals("platform_motor_big")){
				for (TMXObject object : objects){					 
					 // This platform also receives the scene. It carries the player sideways like
					 // the horizontal platform and keeps its default z-index.
					 PlatformMotorBig p = new PlatformMotorBig(object.getX()+object.getWidth()/2, 704 - object.getY()-object.getHeight()/2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player,0f, this,currentLevel){
						boolean col = false;
						float previousX = getX();
						@Override
						public void Collided(){
							
							if (player.collidesWith(this) && !player.runEnabled()
									&& player.getY() - player.getHeight()/2 + this.getHeight()/2 + 5f > this.getY() && !player.dead){
								
								player.setX(player.getX() + (this.getX() - previousX));
								player.getBody().setTransform(new Vector2(player.getX()/32f,player.getY()/32f), 0f);
							}
										
						}
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							previousX = this.getX();
						}
					 };
					 this.attachChild(p);
				}
			 }
		 }
		 
		 
		 
		 // The player is attached after all groups, at z 3.
		 player.setZIndex(3);
		 this.attachChild(player);
		 
		 // changeBullets(0) leaves the restored count unchanged.
		 bulletCount = prefs.getInt("bullets", 0);
		 changeBullets(0);

		
	}

	/**
	 * Shows the completion window, then saves playerState with playerStateInLevel = currentLevel,
	 * so the next level can restore it through the check in the player group, and saves the bullet
	 * count.
	 */
	public void levelFinishPlayer(){
		player.cancelRun();
		resourcesManager.activity.setAdVisible(true);

		levelCompleteWindow.display(this,this.camera,currentLevel,score, maximum_score, coinsCollected, enemiesKilled, blockDestroyed, hiddenBlocksFound);
		

		prefs.edit().putInt("playerState", player.playerState).commit();
		prefs.edit().putInt("playerStateInLevel", currentLevel).commit();
		prefs.edit().putInt("bullets", bulletCount).commit();
	}

	/**
	 * The result of EnemyCollisionDetection. The enemy callers set their collided flag on
	 * PLAYER_DIE and ENEMY_DIE, clear it on NO_COLLISION and leave it unchanged on DEFAULT.
	 */
	private enum COLLISION_STATE {
		PLAYER_DIE, ENEMY_DIE, NO_COLLISION, DEFAULT
	}

	// ---------------------------------------------
	// ADD ENEMIES METHODS
	// ---------------------------------------------

	private void createEnemy(final TMXObject pTMXObject, String name) {
		// Every enemy adds 100 to the ceiling. The hazards that cannot be scored (fblock, chain,
		// chain2, fireball and saw) take it back.
		maximum_score += 100;
		// Most branches follow one pattern. Collided passes the enemy's collided flag to
		// EnemyCollisionDetection, so once the enemy has hurt the player or been hit it ignores
		// contact until they separate, then checks each active pooled bullet for sprite overlap.
		// The last argument says whether a stomp can kill the enemy.
		if (name.equals("worm")) // A worm
		{
			final Beetle beetle = new Beetle(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.beetle_region, vbom, 1, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera) {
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
					
					// A hit by any active pooled bullet kills the enemy, passing the player's x
					// minus the enemy's x (a player at 300 and an enemy at 420 give -120), and
					// frees the bullet.
					for (int i = 0; i < activeBullets.size(); i++) {
						if (!isDead() && activeBullets.get(i).body.isActive()
								&& 
								collidesWith(activeBullets.get(i))) {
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
			// Snails and turtles receive the sliding mask and category in addition to
			// ENEMY_FIXTURE_DEF.
			final Snail snail = new Snail(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.snail_region, vbom, 2, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, MASKBITS_ENEMY_SLIDING,
					CATEGORYBIT_ENEMY_SLIDING, camera) {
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
			final Turtle turtle = new Turtle(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.turtle_region, vbom, 2, physicsWorld,
					BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, MASKBITS_ENEMY_SLIDING,
					CATEGORYBIT_ENEMY_SLIDING, camera) {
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
					
					// Bullets vanish on the turtle without hurting it. The hedgehog and the
					// falling block behave the same way.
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
			turtle.setZIndex(2);
			GameScene.this.attachChild(turtle);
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
			// The falling block scores nothing, since its 100 is taken back. It is built with the
			// physics mask and category.
			maximum_score -= 100;
			final FallingBlockEnemy fblock = new FallingBlockEnemy(
					pTMXObject.getX() + pTMXObject.getWidth() / 2,
					704 - pTMXObject.getY()
							- pTMXObject.getHeight() / 2,
					resourcesManager.falling_block_enemy_region, vbom, 1,
					physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF,
					camera, MASKBITS_PHYSICS, CATEGORYBIT_PHYSICS) {
				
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
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			fblock.setZIndex(2);
			GameScene.this.attachChild(fblock);
		} else if (name.equals("ffish")) { // flying fish
			final FlyingFish flyingFish = new FlyingFish(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.flying_fish_enemy_region, vbom, 1,
					physicsWorld, BodyDef.BodyType.KinematicBody,
					ENEMY_BIRD_FIXTURE_DEF, camera, MASKBITS_PHYSICS, CATEGORYBIT_PHYSICS) {
				boolean collided = false;

				// Flying fish handle bullets in CollidedBullet after the base behaviour, calling
				// setStarted before the death is managed.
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
			flyingFish.setZIndex(2);
			GameScene.this.attachChild(flyingFish);
		} else if (name.equals("sea_bomb")) {
			final SeaBomb seaBomb = new SeaBomb(pTMXObject.getX()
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
						// A sea bomb that hurts the player also runs its own ManageCollision.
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
							// Shooting a sea bomb scores 100 directly.
							addToScore(100);
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			seaBomb.setZIndex(2);
			GameScene.this.attachChild(seaBomb);
		} else if (name.equals("sea_fish")) {
			final SeaFish seaFish = new SeaFish(pTMXObject.getX()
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
			seaFish.setZIndex(2);
			GameScene.this.attachChild(seaFish);
		} else if (name.equals("crab")) {
			final Crab crab = new Crab(pTMXObject.getX()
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
			crab.setZIndex(2);
			GameScene.this.attachChild(crab);
		} else if (name.equals("octopus")) {

			// The octopus uses the enemy-bullet fixture definition.
			final Octopus octopus = new Octopus(pTMXObject.getX()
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
			octopus.setZIndex(2);
			GameScene.this.attachChild(octopus);
		} else if (name.equals("spider")) {

			final Spider spider = new Spider(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.spider_region, vbom, 2, physicsWorld,
					BodyDef.BodyType.KinematicBody, ENEMY_FIXTURE_DEF, MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING, camera, false) {
				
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
					
					// The spider's thread also hurts. While life > 1, touching getLine() within 10
					// pixels of the spider either hits the spider, for a star-protected player
					// (+100), or costs an unprotected player a life.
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
						// A bullet counts if it hits the body or, while life > 1, the thread; each
						// hit scores 100.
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

			// The white spider differs only in the last constructor argument.
			final Spider spider = new Spider(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.spider_region, vbom, 2, physicsWorld,
					BodyDef.BodyType.KinematicBody, ENEMY_FIXTURE_DEF, MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING, camera, true) {
				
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

			final Bird bird = new Bird(pTMXObject.getX() + pTMXObject.getWidth()
					/ 2, 704 - pTMXObject.getY()
					- pTMXObject.getHeight() / 2, resourcesManager.bird_region, vbom,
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
			// Every 4 seconds a started, living bird plays an egg-dropping animation: entries 4 to
			// 7 last 100 ms, entries 0 to 3 are zero, and the loop count is 3.
			bird.registerUpdateHandler(new TimerHandler(4, true,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							if (bird.started && !bird.isDead()) {
								long[] dur = new long[8];
								dur[4] = 100;
								dur[5] = 100;
								dur[6] = 100;
								dur[7] = 100;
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
												// When that animation ends, the bird steps its tile
												// back by 4, resumes a four-frame flight and drops
												// an egg a third of its height below its center,
												// facing the same way.
												bird.setCurrentTileIndex(bird.getCurrentTileIndex() - 4);
												bird.animate(new long[] { 100,
														100, 100, 100 });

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
												if (bird.isFlippedHorizontal()) {
													egg.setFlippedHorizontal(true);
												}
												// The drop sound plays only while the bird is on
												// screen.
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
							// A shot bee stops its modifiers, moves its body to the sprite's
							// position and becomes dynamic, so gravity takes over.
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
			// The frog's sliding fixture definition lacks the obstacle bit, so the frog crosses
			// enemy_obstacle posts.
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
			maximum_score -= 100;
			final Chain chain = new Chain(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.chain_region, vbom, camera, true) {

				@Override
				public void Collided() {
					// Chains bypass EnemyCollisionDetection. Touching playerRect while the chain
					// is on screen costs a life unless the player is protected, and bullets have
					// no effect.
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
			maximum_score -= 100;
			final Fireball fireball = new Fireball(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.fireball_enemy_region, vbom, camera) {

				@Override
				public void Collided() {
					// Fireballs hurt only within 0.8 of their width horizontally.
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
			maximum_score -= 100;
			// Saws are static and drawn behind the map. They hurt by contact only (no stomp) and
			// ignore bullets.
			Saw saw = new Saw(pTMXObject.getX() + pTMXObject.getWidth() / 2,
					704 - pTMXObject.getY()
							- pTMXObject.getHeight() / 2,
					resourcesManager.saw_region, vbom, 1, physicsWorld,
					BodyDef.BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera) {
				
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
				}
			};
			saw.setZIndex(2);
			behindTMXMap.attachChild(saw);
		} else if (name.equals("cactus"))
		{
			// Here `this` is the scene, which is passed into the cactus.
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
							// Shooting a cactus plays the killed sound and scores 100. playSound
							// false is set on the cactus after construction.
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
			// The boss is worth 7000 more on top of the usual 100.
			maximum_score += 7000;

			// Property 1 gives the boss type as an integer; type 8 leads to the game-complete
			// window.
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
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}

				@Override
				public void onDie() {
					// The boss's death ends the level. It unlocks world currentLevel / 21 + 1
					// (level 20 gives world 1, level 21 gives world 2) and stops the clock. It
					// then adds 7000 plus 500 per life, shows a window, saves the bullets and
					// stops updating the boss.
					levelFinished = true;

					SharedPreferences prefs = ResourcesManager.getInstance().activity
							.getSharedPreferences("levels", Context.MODE_PRIVATE);

					int current_world = currentLevel / 21 + 1;

					prefs.edit()
							.putBoolean("world_unlocked" + current_world, true)
							.commit();

					pauseTime = true;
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
						score += player.getLifes() * 500;
						resourcesManager.activity.setAdVisible(true);
						gameCompleteWindow.display(GameScene.this, camera,
								currentLevel, score, maximum_score,
								coinsCollected, enemiesKilled, blockDestroyed,
								hiddenBlocksFound);
						prefs.edit().putInt("bullets", bulletCount).commit();

						if (currentLevel % 20 != 0) {
							Log.e("Boss", "Next world unlocked");
						}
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
					// The throw plays frames 2 to 7 at 150 ms each, with the catch sound at the
					// start. At frame 6 a bone is launched from the boss's left edge, 40 pixels
					// below its center, and when the throw ends a two-frame loop resumes.
					stopAnimation();
					long frameDuration = 150;
					long[] throwDur = new long[8];
					throwDur[2] = frameDuration;
					throwDur[3] = frameDuration;
					throwDur[4] = frameDuration;
					throwDur[5] = frameDuration;
					throwDur[6] = frameDuration;
					throwDur[7] = frameDuration;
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
									animate(new long[] { 160, 160 });
								}
							});
				}
			};
			skeleton.setZIndex(2);
			GameScene.this.attachChild(skeleton);
		} else if (name.equals("snowman")) {
			// The snowman adds another 100, for 200 in total.
			maximum_score += 100;
			final Golem_Small snowman = new Golem_Small(pTMXObject.getX()
					+ pTMXObject.getWidth() / 2, 704
					- pTMXObject.getY() - pTMXObject.getHeight() / 2,
					resourcesManager.cannon_region, vbom, 2, physicsWorld,
					BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF, camera, 0,
					player, GameScene.this) {
				
				boolean collided = false;

				@Override
				public void Collided() {
				}

				@Override
				public void throwBone() {
					// The snowman throws only while life > 1. It plays five frames at 150 ms, then
					// launches a snowball at 0.7 scale from its left edge, a further quarter of
					// the snowball's width to the left. The sound plays only while it is on screen
					// after the game has started.
					if (life > 1) {
						long frameDuration = 150;
						long[] throwDur = new long[] { frameDuration, frameDuration, frameDuration, frameDuration,
								frameDuration };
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
								if (!isCulled(camera) && gameStarted && resourcesManager.falling_block_sound != null) {
									resourcesManager.falling_block_sound.play();
								}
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
												// A shot snowball passes -1 instead of a value
												// relative to the player.
												this.setKilledByBullet(-1);
												ManageCollision();
												activeBullets.get(i)
														.deactivateBullet();
											}
										}
									}
								};
								bone.setScale(0.7f);
								GameScene.this.attachChild(bone);
								stopAnimation(0);
							}
						});
					}
				}
			};
			snowman.setZIndex(2);
			GameScene.this.attachChild(snowman);
		}
	}

	/**
	 * Decides what an overlap between player and enemy means, in this order. A protected enemy
	 * just bounces the player. Otherwise, given a fresh Box2D contact (collidedWithEnemy), a
	 * contact not yet handled and both alive, a star or a stomp hurts the enemy, a resting shell
	 * is kicked, and anything else costs an unprotected player a life. With no sprite overlap the
	 * result is NO_COLLISION, which lets the caller react again next time.
	 */
	private COLLISION_STATE EnemyCollisionDetection(final Player player,final EnemyBase enemy, boolean alreadyCollided, boolean canKill)
	{
		if(enemy!=null && player!=null && player.collidesWith(enemy))
		{
			if(!enemy.isProtected)
			{
				if(collidedWithEnemy && !alreadyCollided && !enemy.isDead() && !player.dead)
				{
					boolean playerCanKill = false;
					//if the player is above enemy's center they can kill
					//it but they both mustn't be dead
					if(canKill && ((player.getY() - player.getHeight()/2) + enemy.getHeight()/2) + 5 > enemy.getY() 
							&& player.getBody().getLinearVelocity().y < -8)
					{
						playerCanKill = true;
					}
					
					//a star-protected player or a stomp from above makes the enemy take the hit
					if(player.isProtectedByStar() || playerCanKill)
					{
						if(playerCanKill)
						{
							// A stomp bounces the player and clears collidedWithEnemy, so the next
							// hit needs a new contact.
							player.enemyBounce();
							collidedWithEnemy = false;
						}
						// A sliding enemy is sent away from the player.
						if(enemy.canSlide)
						{
							if(player.getX() < enemy.getX())
								enemy.slideDirection = -1;
							else enemy.slideDirection = 1;
						}
						if(player.isProtectedByStar())
							enemy.FinishCollidedFromDestroyableBlock(-1);
						else enemy.ManageCollision();
						addToScore(100);
						// A non-killable enemy returns NO_COLLISION, leaving the caller's flag
						// clear so it can be hit again.
						return enemy.isKillable ? COLLISION_STATE.ENEMY_DIE : COLLISION_STATE.NO_COLLISION; 
					}
					
					//if the shell enemy has speed 0
					if(enemy.canSlide && enemy.getCurrentTileIndex() == enemy.getTileCount()-1 && !enemy.isSliding)
					{
						if(player.getX() < enemy.getX())
							enemy.slideDirection = -1;
						else enemy.slideDirection = 1;
						enemy.ManageCollision();
						return COLLISION_STATE.ENEMY_DIE;
					}
					//suspended enemies and protected players cause no damage
					if(!enemy.isSuspended() && !player.isProtected())
					{
						int lifes = player.decreaseLife();
						if(lifes == 0)
						{
							if(music!=null)
							{
								music.pause();
							}
							playerDie(true, false);
						}
						else{
							changeLifes();
							// With lives left, setProtected(8) stops the same contact from costing
							// more; PLAYER_DIE is returned either way.
							player.setProtected(8);
						}
						return COLLISION_STATE.PLAYER_DIE;
					}
				}
			}
			else player.enemyBounce();
			// An overlap with nothing to do, including the bounce off a protected enemy.
			return COLLISION_STATE.DEFAULT;
		}
		return COLLISION_STATE.NO_COLLISION;
	}

	/**
	 * Ends the run once, guarded by player.dead. It stops the sounds, hides the HUD, resets the
	 * saved bullets and power-up, and freezes the body with all its fixtures turned into sensors,
	 * so once reactivated it passes through everything. With jumpAnimation the body hops after 0.8
	 * s and GameOverScene follows after 2.5 s; otherwise the scene follows after 1.5 s. timeOver
	 * swaps in the timeout text.
	 */
	private void playerDie(boolean jumpAnimation, boolean timeOver)
	{
		if(!player.dead)
		{
			final boolean timeOut=timeOver;
			
			if(resourcesManager.bossFightSound!=null)
			{
				resourcesManager.bossFightSound.pause();
			}
			player.isSwimming = false;
			player.setDead();
			resourcesManager.camera.setChaseEntity(null);
			
			if(music!=null)
			{
				music.pause();
			}
			if(resourcesManager.gameover_sound!=null)
				resourcesManager.gameover_sound.play();
			
			gameHUD.setY(-1000);
			
			prefs.edit().putInt("bullets", 0).commit();
			prefs.edit().putInt("playerState", 0).commit();
			
			player.getBody().setLinearVelocity(0, 0); 
			
			// The hop pushes away from the direction the player faces: facing right gives impulse
			// (-30, 40), flipped gives (30, 40).
			int direction=1;
			
			if(player.isFlippedHorizontal())
				direction=-1;
			
			final int direction2=direction;
			
			player.setProtectedInfinite(true);
			
			for (int i=0;i<player.getBody().getFixtureList().size;i++)
			{
				player.getBody().getFixtureList().get(i).setSensor(true);
			}
			
			player.getBody().setActive(false);
			
			// Death tile 23 for state 2, 22 otherwise.
			if(player.playerState == 2)
				player.stopAnimation(23);
			else player.stopAnimation(22);
			
			if(jumpAnimation)
			{
				registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback()
				{   
				    public void onTimePassed(TimerHandler pTimerHandler) 
				    {
				    	player.getBody().setActive(true);
				    	player.getBody().applyLinearImpulse(new Vector2(-30.0f*direction2,40.0f), player.getBody().getWorldCenter(), true);
				    }
				}));
				
				registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback()
				{   
				    public void onTimePassed(TimerHandler pTimerHandler) 
				    {
				    	String gOverText=resourcesManager.activity.getString(R.string.gameover);
						
						if(timeOut)
							gOverText=resourcesManager.activity.getString(R.string.timeout);
						
						setChildScene(new GameOverScene(camera, resourcesManager, vbom, GameScene.this,engine, currentLevel,gOverText), false, true, true);
				    }
				}));
			}
			else
			{
				registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback()
				{   
				    public void onTimePassed(TimerHandler pTimerHandler) 
				    {
				    	String gOverText=resourcesManager.activity.getString(R.string.gameover);
						
						if(timeOut)
							gOverText=resourcesManager.activity.getString(R.string.timeout);
						
						setChildScene(new GameOverScene(camera, resourcesManager, vbom, GameScene.this,engine, currentLevel,gOverText), false, true, true);
				    }
				}));
			}
			
		}
	}

	/**
	 * Builds the HUD: a left touch pad for running, a down arrow for squatting and pipes, a
	 * rotated pad for shooting and jumping, the pause button and three texts.
	 */
	private void createHUD()
	{
		gameHUD = new HUD();
		final float arrowAlpha=0.4f;
		
		final Rectangle controlsLeftRight = new Rectangle(180,150, 400, 160, vbom)
		{
			// area remembers the pressed half (0 none, 1 left, 2 right), so sliding within one
			// half does not restart the run animation on every move event.
			int area=0;
			
		    @Override
		    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
		    {
		    	super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		    	
		    	switch(pSceneTouchEvent.getAction())
		    	{
		    	case TouchEvent.ACTION_DOWN:
		    	case TouchEvent.ACTION_MOVE:
		    		
		    		// The left half runs with setRun(false), the right half with setRun(true).
		    		if(pTouchAreaLocalX< this.getWidth()/2)
			    	{
			    		if(area==2 || area==0)
			    		{
			    			rightArrow.setCurrentTileIndex(0);
			    			leftArrow.setCurrentTileIndex(1);
			    			area=1;
			    			player.setRun(false);
			    			player.startAnimation();
			    		}
			    	}
			    	else
			    	{
			    		if(area==1 || area==0)
			    		{
			    			rightArrow.setCurrentTileIndex(1);
			    			leftArrow.setCurrentTileIndex(0);
			    			area=2;
			    			player.setRun(true);
			    			player.startAnimation();
			    		}
			    	}
		    		break;
		    		
		    	// Releasing stops running and resets both arrows.
		    	case TouchEvent.ACTION_UP:
		    			area=0;
		    			player.cancelRun();
		    			rightArrow.setCurrentTileIndex(0);
		    			leftArrow.setCurrentTileIndex(0);
		    		break;

		    	}
		        return true;
		    }
		    
			
		};
		controlsLeftRight.setColor(Color.TRANSPARENT);
		
		Sprite dpad = new Sprite(controlsLeftRight.getWidth()/2, controlsLeftRight.getHeight()/2, resourcesManager.dpad, vbom);
	
		rightArrow = new TiledSprite(dpad.getWidth()-35, dpad.getHeight()/2, resourcesManager.dpad_button, vbom);
		rightArrow.setAlpha(arrowAlpha);
		
		leftArrow = new TiledSprite(35, dpad.getHeight()/2, resourcesManager.dpad_button, vbom);
		leftArrow.setFlippedHorizontal(true);
		leftArrow.setAlpha(arrowAlpha);
		
		downArrow = new ButtonSprite(dpad.getWidth()/2, 20, resourcesManager.down_button_region, vbom)
		{
			@Override
		    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				
				switch(pSceneTouchEvent.getAction())
		    	{
		    	case TouchEvent.ACTION_DOWN:
		    		player.setSquatTileIndex();
		    		// With the pipe armed, pressing down either enters it (the player is sorted
		    		// behind the map first, and swimming starts in a water bonus) or exits it
		    		// (swimming stops).
		    		if(canEnterPipe)
		    		{
		    			if(pipeTypeDownArrowEnter) {
		    				sortLayers();
				    		player.animateEnterPipe(pipeEnterX, maxXBounds,GameScene.this,maxXBounds2);
				    		if(isWaterBonus) player.isSwimming=true;
		    			}
			    		else {
			    			player.animateExitPipe(pipeEndX, pipeEndY, maxXBounds, GameScene.this);
			    			if(isWaterBonus) player.isSwimming=false;
			    		}
		    		}
			    	break;
			    	
		    	case TouchEvent.ACTION_UP:
		    		
		    		// On release the idle tile returns only when the player is standing and not
		    		// inside a pipe.
		    		if(!player.isInPipe  && player.footContacts>0)
		    			player.setIdleTileIndex();
			    	break;
		    	}
				return true;
			}
		};
		downArrow.setAlpha(arrowAlpha);
		
		final Rectangle controls = new Rectangle(1020,110 ,360,160, vbom)
		{
			
			// area works as in the left pad; touched tracks a held shot half, and canShot allows
			// one shot per press.
			int area=0;
			boolean touched=false;
			boolean canShot=true;
			
		    @Override
		    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
		    {
		    	super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		    	
		    	switch(pSceneTouchEvent.getAction())
		    	{
		    	case TouchEvent.ACTION_DOWN:
		    	case TouchEvent.ACTION_MOVE:
		    		
		    		if(pTouchAreaLocalX< this.getWidth()/2)
			    	{
			    		if(area==2 || area==0)
			    		{
			    			jumpArrow.setCurrentTileIndex(0);
			    			shotArrow.setCurrentTileIndex(1);
			    			// Clearing this rectangle's handlers cancels the pending slow-run and
			    			// jump-hold timers when the finger moves to the shot half.
			    			clearUpdateHandlers();
			    			area=1;
			    			touched=true;
			    			// Holding the shot half for 0.7 s switches to fast running, unless the
			    			// player is swimming.
			    			registerUpdateHandler(new TimerHandler(0.7f, new ITimerCallback()
							{   
							    public void onTimePassed(TimerHandler pTimerHandler) 
							    {
							    	if(touched && !player.isSwimming)
							    		player.setRunFast();
							    }
							}));
			    			
				    		// Only state 2 shoots here. The first inactive bullet is placed 25
				    		// pixels ahead in the facing direction and fired at speed 25 with
				    		// spin, and the count drops by one.
				    		if(player.playerState==2 && canShot)
				    		{
				    			canShot=false;
				    			for(int i=0;i<activeBullets.size();i++)
				    			{
				    				Body body=activeBullets.get(i).body;
				    				
				    				if(!body.isActive())
				    				{
				    					player.startShotAnimation();
				    					if(resourcesManager.shot_sound!=null)
				    						resourcesManager.shot_sound.play();
				    					
				    					activeBullets.get(i).setVisible(true);
										body.setActive(true);
										activeBullets.get(i).setScale(0.8f);
										
				    					float vel=25;
				    					activeBullets.get(i).setFlippedHorizontal(false);
				    					if(player.isFlippedHorizontal())
				    					{
				    						vel=-vel;
				    						activeBullets.get(i).setFlippedHorizontal(true);
				    					}
				    						
				    					
				    					body.setTransform((player.getX()+vel)/32.0f, player.getY()/32.0f, 0);
				    					activeBullets.get(i).setCanUpdate();
				    					activeBullets.get(i).initVelocity=vel;
				    					activeBullets.get(i).stopAnimation();
				    					activeBullets.get(i).setCurrentTileIndex(0);
				    					
				    					body.setLinearVelocity(vel, 0);
				    					activeBullets.get(i).startRotation(vel);
				    					
				    					changeBullets(-1);
				    					break;
				    				}
				    			}
				    		}	
			    		}
			    	}
			    	else
			    	{
			    		// The jump half ignores presses while the player is resizing. Otherwise it
			    		// jumps at once, calls addJump every 0.01 s while held, and after 3.5 s
			    		// without a shot press returns to slow running.
			    		if((area==1 || area==0) && !player.resizing)
			    		{
			    			jumpArrow.setCurrentTileIndex(1);
			    			shotArrow.setCurrentTileIndex(0);
			    			area=2;
			    			
			    			touched=false;
			    			
			    			registerUpdateHandler(new TimerHandler(3.5f, new ITimerCallback()
							{   
								@Override
							    public void onTimePassed(TimerHandler pTimerHandler) 
							    {
									if(!touched)
									{
										player.setRunSlow();	
						    			touched=true;
									}
							    }
							}));
			    			
			    			registerUpdateHandler(new TimerHandler(0.01f,true, new ITimerCallback()
							{   
								@Override
							    public void onTimePassed(TimerHandler pTimerHandler) 
							    {
									player.addJump();
							    }
							}));
			    			
			    			player.jump(1);
			    			
			    		}
				    		
			    	}
		    		break;
		    		
		    	case TouchEvent.ACTION_UP:
		    		
		    			
		    			// On release all timers are cleared, and after 3.5 s without a new shot
		    			// press the run returns to slow.
		    			canShot=true;
		    			area=0;
		    			jumpArrow.setCurrentTileIndex(0);
		    			shotArrow.setCurrentTileIndex(0);
		    			
		    			clearUpdateHandlers();
		    			
		    			touched=false;
		    			
		    			registerUpdateHandler(new TimerHandler(3.5f, new ITimerCallback()
						{   
							@Override
						    public void onTimePassed(TimerHandler pTimerHandler) 
						    {
								if(!touched)
								{
									player.setRunSlow();
					    			touched=true;
								}
						    }
						}));
		    			
		    		break;

		    	}
		    	
		    	
		        return true;
		    }
		    
		};
		
		// After the move, the pad's center is at (1040, 160).
		controls.setY(controls.getY()+50);
		controls.setX(controls.getX()+20);
		
		controls.setColor(Color.TRANSPARENT);
		jumpArrow = new TiledSprite(controls.getWidth()/4*3, controls.getHeight()/2, resourcesManager.jump_arrow_button_region, vbom);
		jumpArrow.setAlpha(arrowAlpha);
		
		shotArrow = new TiledSprite(controls.getWidth()/4, controls.getHeight()/2, resourcesManager.shot_button_region, vbom);
		shotArrow.setAlpha(arrowAlpha);	
		
		// Tilts the pad by -45 degrees; each arrow is rotated back by the same amount so its icon
		// stays upright.
		controls.setRotation(-45);
	    jumpArrow.setRotation(-controls.getRotation());
	    shotArrow.setRotation(-controls.getRotation());

		// Pause happens on release: the HUD is hidden, boss music is paused (errors ignored),
		// PauseScene opens, the music pauses and the activity is told. A press only plays a sound.
		pauseSprite = new ButtonSprite(80,650 - resourcesManager.activity.padYBanner(), resourcesManager.pause_button_region, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
			    	
			    	if (pSceneTouchEvent.isActionUp()) 
			    	{
			    		gameHUD.setY(-1000);
						if(resourcesManager.isBossFight)
							try{resourcesManager.bossFightSound.pause();} catch(Exception e){}
						setChildScene(new PauseScene(camera, resourcesManager, vbom, GameScene.this,engine,currentLevel, music), false, true, true);
						if(music!=null) music.pause();
						ResourcesManager.getInstance().activity.actionUtils("pause");
			    	}
			    	else
			    	{
			    		if(pSceneTouchEvent.isActionDown())
			    		if(resourcesManager.bubble_sound!=null)
				    		resourcesManager.bubble_sound.play();
			    	}
			        
			        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		pauseSprite.setScale(0.9f);
		
		// The initial strings set each Text's character capacity, and the real labels are written
		// right after.
		scoreText = new Text(180, 630- resourcesManager.activity.padYBanner(), resourcesManager.fontSmall, "Score:0123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
		scoreText.setAnchorCenter(0, 0);
		scoreText.setText(resourcesManager.activity.getString(R.string.score)+" "+0);
		
		// The time and coin texts sit 350 pixels apart, and every y subtracts the banner padding.
		timeText = new Text(scoreText.getX()+200+150, 630- resourcesManager.activity.padYBanner(), resourcesManager.fontSmall, resourcesManager.activity.getString(R.string.time)+" "+time, new TextOptions(HorizontalAlign.LEFT), vbom);
		timeText.setAnchorCenter(0, 0);
		
		gameHUD.attachChild(timeText);
		
		coinText= new Text(timeText.getX()+200+150, 630- resourcesManager.activity.padYBanner(), resourcesManager.fontSmall, "Coins:XXXXXXXXXXXXXXXXXXXX"+coinsCollected, new TextOptions(HorizontalAlign.LEFT), vbom);
		coinText.setText(resourcesManager.activity.getString(R.string.coins)+" "+coinsCollected);
		coinText.setAnchorCenter(0, 0);
		gameHUD.attachChild(coinText);
		
		// Binding on action down keeps sending move and up events to the area that was first
		// pressed, even after the finger slides off it.
		gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
		gameHUD.registerTouchArea(pauseSprite);
		gameHUD.registerTouchArea(controls);
		gameHUD.registerTouchArea(downArrow);
		gameHUD.registerTouchArea(controlsLeftRight);
		
		dpad.attachChild(leftArrow);
		dpad.attachChild(rightArrow);
		dpad.attachChild(downArrow);
		dpad.setAlpha(arrowAlpha);
		
		controlsLeftRight.attachChild(dpad);
		controls.attachChild(jumpArrow);
		controls.attachChild(shotArrow);
		
		gameHUD.attachChild(pauseSprite);
		gameHUD.attachChild(scoreText);
		gameHUD.attachChild(controls);
		gameHUD.attachChild(controlsLeftRight);
		
		camera.setHUD(gameHUD);
	}

	/**
	 * Re-applies the HUD layout using the current banner padding.
	 */
	public void updatePositionByAds(){
		pauseSprite.setPosition(80,650- resourcesManager.activity.padYBanner());
		scoreText.setPosition(180,630- resourcesManager.activity.padYBanner());
		timeText.setPosition(scoreText.getX()+200+150, 630- resourcesManager.activity.padYBanner());
		coinText.setPosition(timeText.getX()+200+150, 630- resourcesManager.activity.padYBanner());
	}

	public void pauseScene(){
		// Opens no pause menu once the level is finished.
		if(!levelFinished){
			gameHUD.setY(-1000);
			setChildScene(new PauseScene(camera, resourcesManager, vbom, GameScene.this,engine, currentLevel, music), false, true, true);
		}
	}

	public void sortLayersBack() {
		// Puts the player back in front of the map after a pipe.
		mTMXTiledMap.setZIndex(0);
		player.setZIndex(3);
		this.sortChildren();
	}

	/**
	 * Puts the player behind the map (z 0 against 1); used before entering a pipe.
	 */
	public void sortLayers() {
		mTMXTiledMap.setZIndex(1);
		player.setZIndex(0);
		this.sortChildren();
	}

	/**
	 * Runs every 0.5 s while pauseTime is false. Above zero it shows the time, and at 50 or less
	 * starts the pulsing text, the hurry-up label and the sound, once. At zero or below it calls
	 * playerDie with timeOut. time decreases on every tick regardless, going below zero after
	 * death, where playerDie's dead check makes the later calls do nothing.
	 */
	private void updateTime()
    {
    	registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() 
        {
        	boolean animationStarted = false;
        	@Override
    	    public void onTimePassed(TimerHandler pTimerHandler) 
            {       
        		if (!pauseTime)
        		{
	        		if (time > 0)
	        		{
	        			if (time <= 50 && !animationStarted)
	                	{
	        				timeText.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
	        						new ScaleModifier(0.9f, 1.0f, 1.1f),
	        						new ScaleModifier(0.9f, 1.1f, 1.0f))));
	        				animationStarted = true;
	        				
	        				final Text hurryUpText = new Text(600,450, resourcesManager.font, resourcesManager.activity.getString(R.string.hurry_up), vbom);
	        				gameHUD.attachChild(hurryUpText);
	        				if (resourcesManager.runningtime_sound != null)
	        					resourcesManager.runningtime_sound.play();
	        				
	        				// The hurry-up label fades over 5 s after a 2-second delay, and the
	        				// delay runs on the scene itself.
	        				registerEntityModifier(new DelayModifier(2, new IEntityModifier.IEntityModifierListener() 
	        				{
	                            @Override
	                            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) 
	                            {
	
	                            }

	                            @Override
	                            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) 
	                            {
	                            	hurryUpText.registerEntityModifier(new AlphaModifier(5, 1, 0));
	                            }
	                        }));
	                	}
	        			
	        			timeText.setText(resourcesManager.activity.getString(R.string.time) + " " + time);
	        		}
	        		else
		    	    	playerDie(true, true);
		    	    
	        		time--;
        		}
            }
        }));
    }

	/**
	 * Background layers go into a parallax layer that spans the map's columns times 64 pixels.
	 * Regions are read last to first and get speeds -4, -3.5, -3 and so on; with three regions,
	 * index 2 moves at -4 and index 0 at -3. bonusBackEntity is then created, hidden.
	 */
	private void createBackground()
	{
		
		ParallaxLayer parallaxLayer = new ParallaxLayer(camera, true, mTMXTiledMap.getTileColumns() * 2 * 32, true);
		
		int layersAttached = 0;
		
		for (int i = resourcesManager.backgroundRegions.size() - 1; i >= 0; i--)
		{
			Sprite mountainsSprite = new Sprite(600, 352, 1200, 704, ResourcesManager.getInstance().backgroundRegions.get(i), vbom);
			parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(-4 + layersAttached * 0.5f, mountainsSprite, true, 1));
			layersAttached++;
		}
		
		attachChild(parallaxLayer);
		
		bonusBackEntity = new Entity(0,0);
		bonusBackEntity.setVisible(false);
		attachChild(bonusBackEntity);
	}

	/**
	 * Adds any amount, negative values included, refreshes the label and pulses it from 1.0 to 1.1
	 * over 0.5 s, resetting it to 1 at the end.
	 */
	public void addToScore(int i)
	{
		score += i;
		
		scoreText.setText(resourcesManager.activity.getString(R.string.score) + " " + score);
		
		scoreText.registerEntityModifier(new ScaleModifier(0.5f, 1.0f, 1.1f, new IEntityModifier.IEntityModifierListener() 
		{
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
            {
            	scoreText.setScale(1);
            }
        }));
	}

	/**
	 * Callers raise coinsCollected first; this method only refreshes and pulses the label.
	 */
	public void addToCoin()
	{
		coinText.setText(resourcesManager.activity.getString(R.string.coins) + " " + coinsCollected);
			
		coinText.registerEntityModifier(new ScaleModifier(0.5f, 1.0f, 1.1f, new IEntityModifier.IEntityModifierListener() 
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
	
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			{
		    	coinText.setScale(1);
			}
		}));
	}

	public void addToCoinNoAnimation()
	{
		coinText.setText(resourcesManager.activity.getString(R.string.coins) + " " + coinsCollected);
	}

	public void changeLifes()
	{
	}

	/**
	 * Adds the signed change to bulletCount with no bounds.
	 */
	public void changeBullets(int byValue)
	{
		bulletCount += byValue;
	}

	private void createPhysics()
	{
		// 60 fixed steps per second, gravity of -35 units per second squared on y, no sleeping, 8
		// velocity and 3 position iterations. Registering the world as an update handler makes it
		// step with the scene.
		physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, -35), false, 8, 3);
	
	    physicsWorld.setContactListener(contactListener());
	    registerUpdateHandler(physicsWorld);
	}

	/**
	 * Reads each body's user data: strings such as "player", "ground", "trap", "star", "bullet"
	 * and "physics", or a UserDataCustom for enemies. beginContact and endContact update flags and
	 * counters that are read elsewhere, and preSolve lets player-enemy contacts pass through.
	 * Pairs are tested in both orders because Box2D gives them no fixed order.
	 */
	private ContactListener contactListener()
    {
		ContactListener contactListener = new ContactListener()
	    {
	        @Override
			public void beginContact(Contact contact)
	        {	        
	            final Fixture x1 = contact.getFixtureA();
	            final Fixture x2 = contact.getFixtureB();

	            // Both bodies need user data, or the contact is ignored.
	            if (x1.getBody().getUserData() != null && x2.getBody().getUserData() != null)
	            {
		            if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData().equals("ground")) 
		            {
		            	// Only the fixture tagged "foot" counts, not the player's main fixture.
		            	if (x2.getUserData().toString().equals("foot"))
		            	{
		            		canDestroyBlock = true; 
		            		// Landing logic runs only on the first open ground contact.
		            		if (beginBeforeEnd == 0)
		            		{
		            			player.increaseFootContacts();
		            			player.onGround = true;
		            			player.jumped = false;
		            			
		            			player.stopAnimation();
		            			
		            			if ( x2.getBody().getLinearVelocity().x == 0 && player.getLifes() > 0 )
		            				player.setIdleTileIndex();
		            			
				            	if (player.isRunning() && !player.isAnimationRunning())
				            	{
				            		player.startAnimation();
				            	}
		            		}
		            			
			            	beginBeforeEnd++;
		            	}
		            } 
		            else if (x1.getBody().getUserData().equals("player") && x2.getBody().getUserData().equals("ground")) 
		            {
		            	if (x1.getUserData().toString().equals("foot"))
		            	{
		            		canDestroyBlock = true; 
		            		
		            		if (beginBeforeEnd == 0)
		            		{
		            			player.increaseFootContacts();
		            			player.onGround = true;
			            		player.jumped = false;
			            	    
			            		player.stopAnimation();
			            		
			            		if ( x1.getBody().getLinearVelocity().x == 0 && player.getLifes() > 0 )
			            			player.setIdleTileIndex();
			            		
				            	if (player.isRunning() && !player.isAnimationRunning())
				            	{
				            		player.startAnimation();
				            	}
		            		}
			            	
			            	beginBeforeEnd++;
		            	}
		            }
		            else if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData().equals("trap")) 
		            {
		            	collidedWithTrap = true;
		            }
		            else if (x2.getBody().getUserData().equals("trap") && x1.getBody().getUserData().equals("player")) 
		            {
		            	collidedWithTrap = true;
		            }
		            else if (x2.getBody().getUserData().equals("star") && x1.getBody().getUserData().equals("ground")) 
		            {
		            	// A star whose center is lower than the ground body's center minus both
		            	// shape radii becomes a sensor and passes through; otherwise it turns
		            	// solid again.
		            	if (x2.getBody().getPosition().y < 
		            			x1.getBody().getPosition().y -
		            			x1.getBody().getFixtureList().get(0).getShape().getRadius() - 
		            			x2.getBody().getFixtureList().get(0).getShape().getRadius())
		            	{
		            		x2.getBody().getFixtureList().get(0).setSensor(true);
		            	}
		            	else
		            		x2.getBody().getFixtureList().get(0).setSensor(false);
		            }
		            else if (x2.getBody().getUserData().equals("ground") && x1.getBody().getUserData().equals("star")) 
		            {
		            	if (x1.getBody().getPosition().y < 
			            			x2.getBody().getPosition().y -
			            			x2.getBody().getFixtureList().get(0).getShape().getRadius() - 
			            			x1.getBody().getFixtureList().get(0).getShape().getRadius())
			            {
			           		x1.getBody().getFixtureList().get(0).setSensor(true);
			            }
		            	else
		            		x1.getBody().getFixtureList().get(0).setSensor(false);
		            }
		            else if (x2.getBody().getUserData().equals("bullet") && (x1.getBody().getUserData().equals("ground") || x1.getBody().getUserData().equals("physics"))) 
		            {
		            	// A bullet touching ground or geometry gets an upward speed of 8 and keeps
		            	// its x speed, so it hops along the floor.
		            	x2.getBody().setLinearVelocity(new Vector2(x2.getBody().getLinearVelocity().x, 8.0f));
		            }
		            else if ((x2.getBody().getUserData().equals("ground") || x2.getBody().getUserData().equals("physics")) && x1.getBody().getUserData().equals("bullet")) 
		            {
		            	x1.getBody().setLinearVelocity(new Vector2(x1.getBody().getLinearVelocity().x, 8.0f));
		            }
		            else if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData() instanceof UserDataCustom) 
		            {
		            	
		            	// Marks a real body contact with an enemy, which EnemyCollisionDetection
		            	// requires.
		            	collidedWithEnemy = true;
		            }
		            else if (x2.getBody().getUserData() instanceof UserDataCustom && x1.getBody().getUserData().equals("player")) 
		            {
		            	collidedWithEnemy = true;
		            }
		            else if (x2.getBody().getUserData() instanceof UserDataCustom && x1.getBody().getUserData().equals("trap"))
		            {
		            	EnemyBase e1 = ((UserDataCustom)x2.getBody().getUserData()).getObject();

		            	// A sliding shell entering a trap stops sliding.
		            	if (e1.isSliding)
		            	{
		            		e1.FinishCollidedFromDestroyableBlock(-1);
		            		e1.isSliding = false;
		            	}
		            }
		            else if (x1.getBody().getUserData() instanceof UserDataCustom && x2.getBody().getUserData().equals("trap")) 
		            {
		            	EnemyBase e1 = ((UserDataCustom)x1.getBody().getUserData()).getObject();
		            	
		            	if (e1.isSliding)
		            	{
		            		e1.FinishCollidedFromDestroyableBlock(-1);
		            		e1.isSliding = false;
		            	}
		            }
		            else if (x2.getBody().getUserData() instanceof UserDataCustom && x1.getBody().getUserData() instanceof UserDataCustom) 
		            {
		            	Log.e("aa","kolizja");
		            	EnemyBase e1 = ((UserDataCustom)x1.getBody().getUserData()).getObject();
		            	EnemyBase e2 = ((UserDataCustom)x2.getBody().getUserData()).getObject();
		            	
		            	// Enemy against enemy: a sliding one knocks down the other, and two
		            	// sliding ones knock each other down. If neither slides and both are
		            	// alive, both reverse their x velocity.
		            	if (e1.isSliding && e2.isSliding)
		            	{
		            		if (!e1.isDead())
		            			e1.FinishCollidedFromDestroyableBlock(-1);
		            		
		            		if (!e2.isDead())
		            			e2.FinishCollidedFromDestroyableBlock(-1);
		            	}
		            	else if (e1.isSliding)
		            	{
		            		if (!e2.isDead())
		            			e2.FinishCollidedFromDestroyableBlock(-1);
		            	}
		            	else if (e2.isSliding)
		            	{
		            		Log.e("1","e2 slide");
		            		if (!e1.isDead())
		            			e1.FinishCollidedFromDestroyableBlock(-1);
		            	}
		            	else
		            	{
			            	if (!e1.isDead())
			          			if (!e2.isDead())
			          			{
		           					x1.getBody().setLinearVelocity(-x1.getBody().getLinearVelocity().x, x1.getBody().getLinearVelocity().y);
		           					x2.getBody().setLinearVelocity(-x2.getBody().getLinearVelocity().x, x2.getBody().getLinearVelocity().y);
			          			}
		            	}
		            }
	            }
	        }
	        @Override
			public void endContact(Contact contact)
	        {
	        	final Fixture x1 = contact.getFixtureA();
	            final Fixture x2 = contact.getFixtureB();
	            
	            if (x1.getBody().getUserData() != null && x2.getBody().getUserData() != null)
	            {
		            if (x1.getBody().getUserData().equals("ground") && x2.getBody().getUserData().equals("player")) 
		            {		            
		            	// Take-off logic needs the foot fixture, lives left and an active body,
		            	// and it runs only when the last open ground contact ends.
		            	if (x2.getUserData().toString().equals("foot") && player.getLifes() > 0 && player.getBody().isActive())
		            	{
		            		if (beginBeforeEnd == 1)
		            		{
			            		player.onGround = false;
			            		
			            		player.decreaseFootContacts();
			            		
			            		player.stopAnimation();
				            	
			            		if (player.getLifes() > 0)
			            		{
					            	// After a jump the jump animation plays. Walking off an edge
					            	// shows the jump tile instead, and at move speed 2 also sets
					            	// an upward speed of 3.8.
					            	if (player.jumped)
					            	{
					            		player.animateJump();
					            		player.jumped = false;
					            	}
					            	else
					            	{
					            		player.setJumpTileIndex();
					            		
					            		if (player.getMoveSpeed() == 2)
				            			{
						            		player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 3.8f);
				            			}
					            	}
			            		}
		            		}
		            		
		                	beginBeforeEnd--;
		            		
		                	// The clamp stops extra end events from pushing the counter below
		                	// zero.
		                	if (beginBeforeEnd < 0)
		                		beginBeforeEnd = 0;
		            	}
		            } 
		            else if (x2.getBody().getUserData().equals("ground") && x1.getBody().getUserData().equals("player")) 
		            {
		            	if (x1.getUserData().toString().equals("foot") && player.getLifes() > 0 && player.getBody().isActive())
		            	{
		            		if (beginBeforeEnd == 1)
		            		{
			            		player.onGround = false;
			            		
			            		player.decreaseFootContacts();
			            		
		            			player.stopAnimation();
				            	
			            		if (player.getLifes() > 0)
			            		{
					            	if (player.jumped)
					            	{
					            		player.animateJump();
					            		player.jumped = false;
					            	}
					            	else
					            	{
					            		player.setJumpTileIndex();
					            		
					            		
					            		if (player.getMoveSpeed() == 2)
				            			{
						            		player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 3.8f);
				            			}
					            		
					            	}
			            		}
		            		}
		            		
		            		beginBeforeEnd--;
		            		
		                	if (beginBeforeEnd < 0)
		                		beginBeforeEnd = 0;
		            	}
		            }
		            else if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData().equals("trap")) 
		            {
		            	collidedWithTrap = false;
		            }
		            else if (x2.getBody().getUserData().equals("trap") && x1.getBody().getUserData().equals("player")) 
		            {
		            	collidedWithTrap = false;
		            }
		            else if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData() instanceof UserDataCustom) 
		            {
		            	collidedWithEnemy = false;
		            }
		            else if (x2.getBody().getUserData() instanceof UserDataCustom && x1.getBody().getUserData().equals("player")) 
		            {
		            	collidedWithEnemy = false;
		            }
	            }
	        }

	        @Override
			public void preSolve(Contact contact, Manifold oldManifold)
	        {
	            final Fixture x1 = contact.getFixtureA();
	            final Fixture x2 = contact.getFixtureB();

	            if (x1 != null  && x2 != null )
	            {
		            if (x1.getBody().getUserData() != null && x2.getBody().getUserData() != null)
		            {
			            // Disables contact between the player and enemies so neither pushes the
			            // other; the overlap is still handled by the sprites' Collided().
			            if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData() instanceof UserDataCustom) 
			            {
			            	contact.setEnabled(false);
			            }
			            else if (x2.getBody().getUserData() instanceof UserDataCustom && x1.getBody().getUserData().equals("player")) 
			            {
			            	contact.setEnabled(false);
			            }
		            }
	            }
	        }

	        @Override
			public void postSolve(Contact contact, ContactImpulse impulse)
	        {

	        }
	    };
	    return contactListener;
    }

	public void unloadScene()
	{
		// Unloads the map, scene and physics, detaches the completion window and empties the
		// bullet pool. Any exception silently skips the remaining steps.
		try
		{
			resourcesManager.unloadTMXMap(mTMXTiledMap);
			resourcesManager.unloadScene(this);		
			resourcesManager.unloadPhysics(physicsWorld);
			
			levelCompleteWindow.detachChildren();
			levelCompleteWindow.detachSelf();
			levelCompleteWindow = null;
			
			activeBullets.clear();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Keyboard controls. A runs left, and any action other than down stops it. D runs right, and
	 * only a cancel stops it. Z shoots while bulletCount > 0, and C does nothing. Returning true
	 * consumes every key.
	 */
	@Override
	public boolean onKeyPressed(final int pKeyCode, final KeyEvent pEvent)
	{
		if (pKeyCode == KeyEvent.KEYCODE_A)
		{
			if(pEvent.isCanceled())
				player.cancelRun();
			
	        switch (pEvent.getAction())
	        {
	            case KeyEvent.ACTION_DOWN:
	            	player.setRun(false);
	            	player.startAnimation();
		            break;
	            case TouchEvent.ACTION_CANCEL:
	            	player.cancelRun();
	    	        break;
	    	    default:
	    	    	player.cancelRun();
	                break;
	        }
		}
		else if (pKeyCode == KeyEvent.KEYCODE_D)
		{			
	        switch (pEvent.getAction())
	        {
		        case KeyEvent.ACTION_DOWN:
	            	player.setRun(true);
	            	
	            	player.startAnimation();
			        break;
		        case TouchEvent.ACTION_CANCEL:
		        	player.cancelRun();
			        break;
			    default:
			    	
			        break;
	        }
		}
		else if (pKeyCode == KeyEvent.KEYCODE_C)
		{			
	        switch (pEvent.getAction())
	        {
		        case KeyEvent.ACTION_DOWN:
		        {
			        break;
		        }
		        case TouchEvent.ACTION_CANCEL:
		        	
			        break;
			    default:
			    	
			        break;
	        }
		}
		else if (pKeyCode == KeyEvent.KEYCODE_Z)
		{
	        switch (pEvent.getAction())
	        {
		        case KeyEvent.ACTION_DOWN:
		        	// fire the first inactive bullet from the pool
		        	if (bulletCount > 0)
		        	{
		        		for (int i = 0; i < activeBullets.size(); i++)
		        		{
		        			Body body = activeBullets.get(i).body;
		        			if (!body.isActive())
		        			{
		        				if (resourcesManager.shot_sound != null)
		        					resourcesManager.shot_sound.play();
		        				
		        				activeBullets.get(i).setVisible(true);
		        				body.setActive(true);
		        				
		        				// Keyboard shots start 15 pixels ahead at speed 15 with an upward
		        				// speed of 3, slower than the touch shot.
		        				float vel = 15.0f;
		        				activeBullets.get(i).setFlippedHorizontal(false);
		        				if (player.isFlippedHorizontal())
		        					vel = -15.0f;
		        				
		        				body.setTransform((player.getX() + vel) / 32.0f, player.getY() / 32.0f, 0.0f);
		        				activeBullets.get(i).setCanUpdate();
		        				activeBullets.get(i).initVelocity = vel;
		        				activeBullets.get(i).stopAnimation();
		        				activeBullets.get(i).setCurrentTileIndex(0);
		        				body.setLinearVelocity(vel, 3.0f);
		        				changeBullets(-1);
		        				break;
		        			}
		        		}
		        	}
			        break;
			    default:
			        break;
	        }
		}
		
	    return true;
	}	

	/**
	 * Builds four sets of four small debris sprites with dynamic bodies, parked off screen at
	 * (-100, -100). Category 0 and mask 0 mean the pieces collide with nothing and simply fall.
	 * The connector makes each sprite follow its body, and the body's user data is the sprite so
	 * it can be re-tiled.
	 */
	private void initDestroyElements()
	{
		for (int q = 0; q < 4; q++)
		{
			Body[] elementsArray = new Body[4];
	        
	        for (int i = 0; i < 4; i++)
	        {
	            TiledSprite element = new TiledSprite(-100f, -100f, resourcesManager.destroyblock_region, vbom);

		        element.setCurrentTileIndex(destroyableType * 3 - 1);
		        element.setZIndex(3);
	            element.setScale(0.3f);
	            attachChild(element);
	            
				FixtureDef fixture = PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, (short) 0, (short)0, (short) 0);
				Body body = PhysicsFactory.createBoxBody(physicsWorld, element, BodyDef.BodyType.DynamicBody, fixture);
				physicsWorld.registerPhysicsConnector(new PhysicsConnector(element, body));
				body.setUserData(element);

				elementsArray[i] = body;
	        }
	        
	        destroyElements.add(elementsArray);
		}
	}

    /**
     * Throws the next debris set and advances the index modulo 4, so a fifth break before the
     * first pieces have fallen reuses them. Each piece starts 16 pixels into one quarter of the
     * block. The top pieces fly up at 17 and the bottom ones at 14, each moving sideways at 2 and
     * spinning at 7. Example: a block at (320, 256) puts piece 0 at (304, 272), which is (9.5,
     * 8.5) in world units.
     */
    private void animateDestoryElements(float x, float y, int type){
        Body [] elementsArray = destroyElements.get(destroyableCounter);
        destroyableCounter = (destroyableCounter+1)%destroyElements.size();
        float shift = 16;
        for (int i = 0; i < elementsArray.length; i++){
            Body body = elementsArray[i];
            TiledSprite element = (TiledSprite) body.getUserData();
            element.setCurrentTileIndex((type+1)*3 - 1);
            if(i==0){
                body.setTransform((x - shift) /32.0F, (y + shift) /32.0F, 0);
                body.setLinearVelocity(-2, 17);
                body.setAngularVelocity(7);
            }
            else if(i==1){
                body.setTransform((x + shift) /32.0F, (y + shift) /32.0F, 0);
                body.setLinearVelocity(2, 17);
                body.setAngularVelocity(-7);
            }
            else if(i==2){
                body.setTransform((x - shift) /32.0F, (y - shift) /32.0F, 0);
                body.setLinearVelocity(-2, 14);
                body.setAngularVelocity(7);
            }
            else{
                body.setTransform((x + shift) /32.0F, (y - shift) /32.0F, 0);
                body.setLinearVelocity(2, 14);
                body.setAngularVelocity(-7);
            }
        }
    }

    /**
     * Reveals every hidden block at once: each becomes visible, its body2 becomes active, and it
     * enters the grid and merges into the line bodies. This relies on the three lists staying
     * parallel.
     */
    private void showHiddenBlocks() {
        for (int i = 0; i < hiddenBlocksArray.size(); i++) {
            hiddenBlocksArray.get(i).setVisible(true);
            hiddenBlocksArray.get(i).body2.setActive(true);
            blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
            blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i);
            blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
            blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i);
            editLineBodies(hiddenBlocksArray.get(i), true);
        }
    }

    /**
     * Applies one-shot purchases saved in "in_app_billing_prefs" and resets each flag after use,
     * so each takes effect once. mushroom raises the state by 1, flower calls
     * increasePlayerState(1) then increasePlayerState(2), star gives setProtectedByStar(50), and
     * hidden_block sets showHiddenBlocks and reveals all hidden blocks. It needs player, so the
     * constructor calls it after loadLevel.
     */
    public void updateInAppBillingEvents(){
        if(inAppBillingPreferences.getBoolean("mushroom", false)) {
            player.increasePlayerState(1);
            inAppBillingPreferences.edit().putBoolean("mushroom", false).commit();
        }

        if(inAppBillingPreferences.getBoolean("flower", false)) {
            player.increasePlayerState(1);
            player.increasePlayerState(2);
            inAppBillingPreferences.edit().putBoolean("flower", false).commit();
        }

        if(inAppBillingPreferences.getBoolean("star", false)) {
            player.setProtectedByStar(50);
            inAppBillingPreferences.edit().putBoolean("star", false).commit();
        }

        if(inAppBillingPreferences.getBoolean("hidden_block", false)){
            showHiddenBlocks = true;
            showHiddenBlocks();
            inAppBillingPreferences.edit().putBoolean("hidden_block", false).commit();
        }
    }
}
