package com.game.adventure.scene;

import android.app.Activity;
import android.content.SharedPreferences;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.object.BlockBase;
import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Fog;
import com.game.adventure.object.Physics;
import com.game.adventure.object.Player;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

public class GameScene extends BaseScene {
	private HUD gameHUD;

	private boolean showHiddenBlocks = false;
	
	private PhysicsWorld physicsWorld;

	public int coinsCollected = 0;
	public int enemiesKilled = 0;
	public boolean underground_level;
	public int blockDestroyed = 0;
	public int hiddenBlocksFound = 0;
	private boolean canDestroyBlock = true;
	private boolean canEnterPipe = false;
	private boolean isWaterBonus = false;
	private int destroyableType = 1;
	public boolean gameStarted = false;
	public boolean levelFinished = false;
	private boolean hold = false;
	private boolean collidedWithTrap = false;
	private boolean collidedWithEnemy=false;
	private int bulletCount = 0;
	private boolean collidedWithVertical = false;
	private int score = 0;
	public boolean pauseTime = false;
	private int time = 400;
	private boolean gameOverDisplayed = false;
	
	/**
	 * Values are single bits held in short. A new category must take an unused power of two, and
	 * 1<<15 only fits as a negative short.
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
	 * Bitmasks of the CATEGORYBIT values above. Box2D collides two fixtures only if each one's
	 * mask contains the other's category. 1006 = 512+256+128+64+32+8+4+2: world geometry meets
	 * everything except itself, enemy obstacles and enemy bullets.
	 */
	public static final short MASKBITS_PHYSICS = 1006;

	public static final short MASKBITS_PHYSICS_PLATFORM = 418;

	/**
	 * 1995 = 1024+512+256+128+64+8+2+1: the player does not meet bonuses, enemy obstacles or its
	 * own bullets.
	 */
	public static final short MASKBITS_PLAYER = 1995;

	public static final short MASKBITS_BONUS = 129;

	public static final short MASKBITS_ENEMY = 411;

	public static final short MASKBITS_ENEMY_SLIDING = 459;

	public static final short MASKBITS_ENEMY_FLYING_DIE = 395;

	public static final short MASKBITS_ENEMY_BIRD = 395;

	public static final short MASKBITS_ENEMY_EGG = 139;

	public static final short MASKBITS_FOOT_SENSOR = 1;

	public static final short MASKBITS_BULLET = 393;
	/**
	 * 172 = 128+32+8+4: these walls stop enemies, bullets and bonuses, but the player passes
	 * through.
	 */
	public static final short MASKBITS_ENEMY_OBSTACLE = 172;
	public static final short MASKBITS_ENEMY_BULLET = 131;
	/**
	 * 130 = 128+2. LINE_FIXTURE_DEF also uses the player category, so any mask that should hit
	 * these lines needs bit 2.
	 */
	public static final short MASKBITS_LINE = 130;

	private static final String SPACE_TEXT = " ";

	/**
	 * Arguments are density, elasticity, friction, sensor flag, category, mask and group index.
	 * Group 0 leaves filtering to the bits alone.
	 */
	public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false,
					CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS, (short) 0);

	public static final FixtureDef PHYSICS_PLATFORM_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false,
					CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS_PLATFORM, (short) 0);

	public static final FixtureDef PHYSICS_PLATFORM_JOINT_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0.1f, 0f, 0, false, CATEGORYBIT_PHYSICS,
					MASKBITS_PHYSICS_PLATFORM, (short) 0);

	public static final FixtureDef PHYSICS_SLOPINGFIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false, CATEGORYBIT_PHYSICS,
					MASKBITS_PHYSICS, (short) 0);

	public static final FixtureDef PLAYER_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 1, false,
					CATEGORYBIT_PLAYER , MASKBITS_PLAYER, (short) 0);

	public static final FixtureDef LINE_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false,
					CATEGORYBIT_PLAYER, MASKBITS_LINE, (short) 0);

	public static final FixtureDef BONUS_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false, CATEGORYBIT_BONUS,
					MASKBITS_BONUS, (short) 0);

	public static final FixtureDef ENEMY_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false, CATEGORYBIT_ENEMY, MASKBITS_ENEMY,
					(short) 0);

	public static final FixtureDef ENEMY_SLIDING_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false, CATEGORYBIT_ENEMY,
					MASKBITS_ENEMY_SLIDING, (short) 0);

	public static final FixtureDef ENEMY_FLYING_DIE_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, false, CATEGORYBIT_ENEMY,
					MASKBITS_ENEMY_SLIDING, (short) 0);

	public static final FixtureDef ENEMY_BULLET_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0f, 0f, 0, false, CATEGORYBIT_ENEMY_BULLET,
                    MASKBITS_ENEMY_BULLET, (short) 0);

	public static final FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0f, 1f, 0, false, CATEGORYBIT_ENEMY_OBSTACLE,
                    MASKBITS_ENEMY_OBSTACLE, (short) 0);

	public static final FixtureDef BULLET_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0f, 1f, 0, false, CATEGORYBIT_BULLET,
                    MASKBITS_BULLET, (short) 0);

	public static final FixtureDef ENEMY_BIRD_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0f, 0f, 0, false, CATEGORYBIT_ENEMY_BIRD,
                    MASKBITS_ENEMY_BIRD, (short) 0);

    public static final FixtureDef ENEMY_EGG_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0f, 0f, 0, false, CATEGORYBIT_ENEMY_EGG,
                    MASKBITS_ENEMY_EGG, (short) 0);

	/**
	 * A sensor reports contacts without a physical response. Its mask of 1 means only world
	 * geometry triggers it.
	 */
	public static final FixtureDef FOOT_SENSOR_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0, true, CATEGORYBIT_FOOT_SENSOR,
					MASKBITS_FOOT_SENSOR, (short) 0);

	private ArrayList<FlameBullet> activeBullets;
	
	private ButtonSprite pauseSprite;
	
	private Text gameOverText;
	private Text coinText;
	private Text timeText;
	private Text scoreText;

	private boolean first = true;

	private int maximum_score = 1000;

	private ArrayList<Body[]> destroyElements = new ArrayList<Body[]>();
	
	private ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<BlockBonus>();
	private ArrayList<Integer> hiddenBlocksRows = new ArrayList<Integer>();
	private ArrayList<Integer> hiddenBlocksCols = new ArrayList<Integer>();

	public int bonusType = -1;
	
	private boolean touchingPipeRect1 = false;
	private boolean touchingPipeRect2 = false;
	
	long startTime = 0;
	boolean ready = true;
	
	public int beginBeforeEnd = 0;
	
	private boolean pendingRestart = false;

	int destroyableCounter = 0;

	private BlockBase[][] blocksArray;

	private ButtonSprite downArrow;
	private TiledSprite shotArrow;
	private TiledSprite jumpArrow;
	private TiledSprite leftArrow;
	private TiledSprite rightArrow;

	private Entity behindTMXMap;
	public Entity bonusBackEntity;
	private float cloudsFallFinishX;
	private float cloudsFallX;
	private Fog fog;
	public TMXTiledMap mTMXTiledMap;
	private float maxXBounds;
	private float maxXBounds2;
	private float pipeEndX;
	private float pipeEndY;
	private float pipeEnterX;
	private float pipeStartX;
	private boolean pipeTypeDownArrowEnter;
	public Player player;
	private Body starBody;

	/**
	 * Field initializers run after super() returns, so resourcesManager must already be set by the
	 * BaseScene constructor.
	 */
	SharedPreferences inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs",
            Activity.MODE_PRIVATE);

	private int currentLevel;
	SharedPreferences prefsGP;
	private SharedPreferences prefs;
	public Music music;
	private LevelCompleteWindow levelCompleteWindow;
	private Rectangle transitionRectangle;
	
	public GameScene(final int currentLevel){
		super(currentLevel);
		
		this.currentLevel = currentLevel;

        prefsGP = ResourcesManager.getInstance().activity.getSharedPreferences(
				"play_games", Activity.MODE_PRIVATE);
        prefs = ResourcesManager.getInstance().activity.getSharedPreferences(
                "levels", Activity.MODE_PRIVATE);

        ResourcesManager.getInstance().setGameScene(this);

        // The coin count carries over from stored preferences rather than starting at zero.
        coinsCollected = prefsGP.getInt("coinsCollectedGP", 0);

        resourcesManager.gameFinishedInApp = false;
		
		// Every tenth level uses the castle track.
		if(currentLevel % 10 == 0)
			music = resourcesManager.castle_music;
		else
			music = ResourcesManager.getInstance().world1_music;

        if (music != null) {
            music.seekTo(0);
        }

        this.createHUD();
        levelCompleteWindow = new LevelCompleteWindow(vbom);
        
        // Physics must exist before loadLevel creates bodies. loadLevel must fill blocksArray
        // before line bodies and bullets are built.
        this.createPhysics();
		loadLevel(currentLevel);
		
		this.createLinePhysicsOverBlocks();
		
		this.initBullets();
		
		this.initDestroyElements();

        updateInAppBillingEvents();

        // Moves the HUD far off-screen until play begins.
        ResourcesManager.getInstance().camera.getHUD().setY(-2000);
        
        transitionRectangle = new Rectangle(-1000, -1000, 30000, 704, vbom);
		transitionRectangle.setCullingEnabled(true);
		transitionRectangle.setZIndex(10);
		transitionRectangle.setColor(Color.BLACK);
		attachChild(transitionRectangle);
		
		// Needed so the zIndex of 10 takes effect and the transition rectangle draws over the
		// level.
		sortChildren();
		
		SceneManager.getInstance().loadingScene.setX(camera.getBoundsXMin());
		setChildScene(SceneManager.getInstance().loadingScene);
		
		// TimerHandler does not auto-reset by default, so this swaps the loading scene for the
		// countdown once, after 0.2 s.
		registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				clearChildScene();
				SceneManager.getInstance().loadingScene.setX(0);
				// Not modal for drawing but modal for update and touch: the level stays visible
				// while frozen and untouchable during the countdown.
				setChildScene(ResourcesManager.getInstance().countDownScene, false,
						true, true);
				ResourcesManager.getInstance().countDownScene.start(GameScene.this,
						music, currentLevel);
				updateTime();
			}
		}));
	}
	
	/**
	 * 0.3 s fade in, 0.1 s hold and 0.3 s fade out, about 0.7 s in all. X at width/2 makes the
	 * 30000 px rectangle cover x 0 to 30000.
	 */
	public void makeTransition(){
		transitionRectangle.setAlpha(0);
		transitionRectangle.setScaleX(1);
		transitionRectangle.setPosition(transitionRectangle.getWidth()/2, camera.getCenterY());
		transitionRectangle.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1), new DelayModifier(0.1f), new AlphaModifier(0.3f, 1, 0, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Parked off-screen at zero width, so it hides nothing until the next transition
				// resets scale and alpha.
				transitionRectangle.setPosition(-1000, -1000);
				transitionRectangle.setScaleX(0);
			}
		})));
	}
	
	public void updateTransitionRectPosition(){
		transitionRectangle.setPosition(camera.getCenterX(), camera.getCenterY());
	}

    @Override
    public void createScene() {
        resourcesManager.activity.HideBanner();
    }

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	/**
	 * Restores the camera that the level changed, ready for the next scene.
	 */
	@Override
	public void disposeScene() {
		camera.setHUD(null);
		camera.setBounds(0, 0, 1200, 704);
		camera.setChaseEntity(null);
		camera.setCenter(600, 240);
	}
	
	/**
	 * A fixed pool of 10 bullets, created and attached once and reused through activation.
	 */
	private void initBullets() {
		this.activeBullets = new ArrayList<FlameBullet>();

        for (int i = 0; i < 10; i++){
			FlameBullet flameBullet = new FlameBullet(100, 100,
                    resourcesManager.flame_bullet_region, vbom, physicsWorld, BULLET_FIXTURE_DEF) {
				@Override
				public void update() {
					if (canUpdate() && body.isActive()) {
						// A sign flip or a stop in x velocity means the bullet hit something;
						// BULLET_FIXTURE_DEF has elasticity 1. With initVelocity 0 neither test
						// fires.
						if ((this.initVelocity < 0 && this.body.getLinearVelocity().x >= 0)
								|| (this.initVelocity > 0 && this.body
										.getLinearVelocity().x <= 0))
							this.deactivateBullet();
						// Also recycled once more than 650 px either side of the camera centre.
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
	 * Builds one line body along the top of each horizontal run of blocks. Each block takes 2x2
	 * cells, so columns step by 2. A cell counts as a top surface only when the cell above it is
	 * empty.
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
					// A single block spans 2 columns, so only runs of two or more blocks get a
					// line. For blocks at 4, 6 and 8, endPosition is 10 and the difference is 6.
					if (endPosition - startPosition > 2) {
						Body lineBody = Physics.createLineBody(i, startPosition,
                                endPosition, physicsWorld, PHYSICS_FIXTURE_DEF,
                                PHYSICS_SLOPINGFIXTURE_DEF);
						// 4x32 static walls just outside each end of the run, at x = start*32-2
						// and end*32+2. Cells are 32 px, and y is flipped from the 704 px map
						// height: row 5 gives 704-160+16 = 560.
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

						// Every block in the run keeps the same Body reference, so editLineBodies
						// can deactivate the shared line from any of them.
						for (int g = startPosition; g < endPosition; g += 2) {
							blocksArray[i][g].lineBody = lineBody;
						}
					}
					// Skips past the run just handled, so no block is given a second line.
					j = endPosition;
				} else {
					j++;
				}
			} // while
		} // for
	}

	/**
	 * Walks a run of blocks in 2-column steps. Going left it returns the first column of the run;
	 * going right it returns the column just past it. For blocks at 4, 6 and 8 starting at 6, left
	 * gives 4 and right gives 10. If the start cell is empty, left gives position+2 and right
	 * gives position.
	 */
	private int getLineLength(boolean isLeft, int position, int rowNumber) {
		int m = position;
		if (isLeft) {
			while ((m >= 0 && blocksArray[rowNumber][m] != null)) {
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
	 * Updates the top-surface line bodies after block changes. With bonus true the block has just
	 * been added and is joined to neighbouring runs. Otherwise it is being removed: its run is
	 * split and its 2x2 cells are cleared. Cells at colArray-2 and colArray+2 are read before any
	 * bounds check, so the block must not be in the first or last block column.
	 */
	public void editLineBodies(BlockBase block, boolean bonus) {
		if (bonus) {
			if ((blocksArray[block.rowArray][block.colArray + 2] != null || blocksArray[block.rowArray][block.colArray - 2] != null)) {
				int startPosition, endPosition;
				boolean carriedOn = false;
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
								// Several blocks share one lineBody, so only the first non-null
								// reference is deactivated. The rest are simply repointed.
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
					// Merges the runs on both sides into one line. Each old line is deactivated
					// for every block that still points at it, skipping the new block itself.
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
				if (this.blocksArray[block.rowArray][block.colArray + 2] == null
						&& this.blocksArray[block.rowArray][block.colArray - 2] == null) {
					block.lineBody.setActive(false);
				} else {
					int startPosition;
					int endPosition;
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
							Body line = Physics.createLineBody(block.rowArray,
									startPosition, block.colArray, physicsWorld,
                                    PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

							for (int i = startPosition; i < block.colArray; i += 2) {
								this.blocksArray[block.rowArray][i].lineBody = line;
							}

						}
						block.lineBody.setActive(false);
					} else {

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
			// Clearing comes after the rebuild, so the getLineLength calls above start at
			// colArray+2 or colArray-2 and never count the removed block. All four cells are
			// cleared whether or not the block had a line.
			blocksArray[block.rowArray][block.colArray] = null;
			blocksArray[block.rowArray][block.colArray + 1] = null;
			blocksArray[block.rowArray + 1][block.colArray] = null;
			blocksArray[block.rowArray + 1][block.colArray + 1] = null;
		}
	}
}
