package com.game.adventure.scene;

import android.content.SharedPreferences;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.extras.ParallaxLayer;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.BlockBase;
import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.DestroyableBlock;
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
import com.sylador.adventureninja.R;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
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
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * Builds a level from a TMX map and holds the per-level state: score and its ceiling, counters for
 * the end-of-level window, the block grid, pipe and cloud trigger positions, and the player.
 */
public class GameScene extends BaseScene {
	public TMXTiledMap mTMXTiledMap;
	/**
	 * The arguments are density, elasticity, friction, sensor flag, category bits, mask bits and
	 * group index. Box2D lets two fixtures collide only when each one's mask contains the other's
	 * category. Any change to a category here must be matched in the masks that should still meet
	 * it.
	 */
	public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
			0, 0, 0, false, (short) 1,
			(short) 1006, (short) 0);
	public static final FixtureDef PHYSICS_PLATFORM_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
			0, 0, 0, false, (short) 1,
			(short) 418, (short) 0);
	
	/**
	 * Same filter as PHYSICS_PLATFORM_FIXTURE_DEF but with density 0.1. This is the only platform
	 * def with mass, used by the dynamic-body motor platform.
	 */
	public static final FixtureDef PHYSICS_PLATFORM_JOINT_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
			0.1f, 0, 0, false, (short) 1,
			(short) 418, (short) 0);
	
	/**
	 * Same values as PHYSICS_FIXTURE_DEF. It is kept as a separate object because
	 * Physics.createBody takes both defs.
	 */
	public static final FixtureDef PHYSICS_SLOPINGFIXTURE_DEF = PhysicsFactory.createFixtureDef(
			0, 0, 0, false, (short) 1,
			(short) 1006, (short) 0);
	/**
	 * Player fixture with friction 1 and category 2. The Player constructor call repeats this mask
	 * and category as separate arguments.
	 */
	public static final FixtureDef PLAYER_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
			0, 0, 1, false, (short) 2,
			(short) 1995, (short) 0);
	public static final FixtureDef LINE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
			0, 0, 0, false, (short) 2,
			(short) 130, (short) 0);
	/**
	 * Elasticity 1 makes whatever hits an enemy_obstacle box bounce straight back. Category 16
	 * keeps these boxes apart from the terrain category 1.
	 */
	public static final FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
			0, 1, 0, false, (short) 16,
			(short) 172, (short) 0);
	
	/**
	 * This sensor has category 128 and mask 1, so it reports contacts only with category-1
	 * fixtures: terrain, blocks and platforms. Being a sensor, it never pushes the player.
	 */
	public static final FixtureDef FOOT_SENSOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
			0, 0, 0, true, (short) 128,
			(short) 1, (short) 0);


	/**
	 * hiddenBlocksArray, hiddenBlocksRows and hiddenBlocksCols grow together, one entry each per
	 * hidden block. Index i in all three lists refers to the same block, so they must only ever be
	 * added to together.
	 */
	private ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<BlockBonus>();
	private ArrayList<Integer> hiddenBlocksRows = new ArrayList<Integer>();
	private ArrayList<Integer> hiddenBlocksCols = new ArrayList<Integer>();
	private boolean canDestroyBlock = true;
	public boolean underground_level;
	private boolean showHiddenBlocks = false;
	
	private int score = 0;
	private int maximum_score = 1000;
	private Text scoreText;

	public int coinsCollected = 0;
	public int enemiesKilled = 0;
	public int blockDestroyed = 0;
	public int hiddenBlocksFound = 0;

	public boolean pauseTime = false;
	private int time = 400;
	public int bonusType = -1;

	SharedPreferences prefsGP;
	private SharedPreferences prefs;
	public Music music;
	private LevelCompleteWindow levelCompleteWindow;

	public Player player;
	private int bulletCount = 0;
	private boolean collidedWithTrap = false;
	private boolean isWaterBonus = false;
	private float maxXBounds2,maxXBounds;
	private PhysicsWorld physicsWorld;
	
	private Entity behindTMXMap;
	public Entity bonusBackEntity;

	private float cloudsFallX, cloudsFallFinishX;

	/**
	 * Sized rows x columns of the map. A 2x2-tile block stores the same reference in all four
	 * cells it covers. Cells with no block stay null.
	 */
	private BlockBase[][] blocksArray ;
	
	
	// For falling in pipe
	private float pipeStartX, pipeEndX, pipeEndY, pipeEnterX; 
	/**
	 * The two pipe triggers share canEnterPipe. The first one touched sets it, and
	 * pipeTypeDownArrowEnter records which one that was. It is cleared only once neither trigger
	 * is touched.
	 */
	private boolean touchingPipeRect1 = false, touchingPipeRect2 = false;
	private boolean canEnterPipe = false;
	private boolean pipeTypeDownArrowEnter;
	
	
	// ---------------------------------------------
	// LOADING LEVEL
	// ---------------------------------------------

	private void loadLevel(int levelID)
	{	
		// Steps run in a fixed order: backdrop entity, map, block grid, camera bounds, object
		// groups, then the player is attached last. Every use of mTMXTiledMap after the try block
		// needs the load to have succeeded. The map must contain a "player" group, because player
		// is used unconditionally after the loop. physicsWorld, camera, prefs, prefsGP and
		// scoreText are read here, so they must be set before this runs.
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
	                Debug.e(e);
	        }
			createBackground();
	    
	    this.attachChild(behindTMXMap);
		this.attachChild(mTMXTiledMap);
		
		// Grid size equals the map in tiles. Camera bounds equal the map in pixels: 200 columns of
		// 32 px give a right bound of 6400.
		blocksArray = new BlockBase[mTMXTiledMap.getTileRows()][mTMXTiledMap.getTileColumns()];
		camera.setBounds(0, 0,
				mTMXTiledMap.getTileColumns()*mTMXTiledMap.getTileWidth(),
				mTMXTiledMap.getTileRows()*mTMXTiledMap.getTileHeight());		
		// maxXBounds is later cut to the start of a hidden bonus area, if the map has one.
		// resourcesManager gets the same value each time it changes.
		maxXBounds = camera.getBoundsXMax();
		resourcesManager.maxXBounds = maxXBounds;
		
		camera.setBoundsEnabled(true);
		
		
		 ArrayList<TMXObjectGroup> groups = mTMXTiledMap.getTMXObjectGroups();
		 final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0.5f);
		 for (TMXObjectGroup group : groups){
			 ArrayList<TMXObject> objects = group.getTMXObjects();
			 if (group.getName().equals("physics")){
				 for (TMXObject object : objects){
					 // Each physics object also gets a 4x32 enemy_obstacle box just outside its
					 // left and right edges, sitting on top of the object.
					 Physics.createBody(object, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);
					 // 704 - y turns TMX y, which grows downward, into scene y, which grows
					 // upward. The +16 centres the 32 px tall box above the top edge.
					 PhysicsFactory.createBoxBody(physicsWorld, object.getX()+object.getWidth()+2, 704-object.getY()+16, 4, 32, BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
					 PhysicsFactory.createBoxBody(physicsWorld, object.getX()-2, 704-object.getY()+16, 4, 32, BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
				 }
			 }
			 else
			 if (group.getName().equals("coins")){
				 int it = 0;
				 for (TMXObject object : objects){
					 // Every coin raises maximum_score by exactly what it pays.
					 maximum_score+=50;
					 // Alternates true, false, true and so on across coins, starting with true.
					 final boolean s = ( it++ % 2 == 0);
					 final Coin o = new Coin(0 + object.getX(), 704 - object.getY(), resourcesManager.coin_region, vbom, s){
						 boolean collided = false;
						@Override
						public void Collided() {
							// Coins that are off screen cannot be collected. collided makes each
							// coin pay its 50 only once.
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
					 this.attachChild(o);
				 }
			 }
			 
			 else
			 if (group.getName().equals("hidden_bonus_level")){
				 for (TMXObject object : objects){
					 TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
					 
					 // More than two properties on any object in this group marks the level as
					 // underground.
					 if (pr.size()>2) {
						 Log.e("b","aa");
						 underground_level = true;
					 }
					 if (pr.size() == 0) continue;
					 if (pr.get(0).getValue().equals("isHiddenBonus")){
						
						 // maxXBounds2 keeps the full right bound minus 32 for the balloon ride.
						 // The camera is then stopped at the bonus start, so the bonus area stays
						 // off screen during normal play.
						 maxXBounds2 = camera.getBoundsXMax()-32;
						 if (resourcesManager.checkpointReached){
							camera.setBounds(camera.getBoundsXMin(), 0, object.getX(), camera.getBoundsYMax());
						 }
						 else 
							 camera.setBounds(0, 0, object.getX(), camera.getBoundsYMax());
						 
						 if (pr.get(1).getValue().equals("under")){
							 
							 bonusType = 0;
							 float bgMod = 1200, count = ((maxXBounds-object.getX())/bgMod);
							 
							 ParallaxLayer pmount = new ParallaxLayer(camera, true, mTMXTiledMap.getTileColumns()*32 - object.getX(), true);
							 
							 Sprite rectBack = new Sprite(bgMod/2, 352, bgMod, 704, ResourcesManager.getInstance().background_under_bonus, vbom);
									 

							 // The 1200 px background starts at the bonus start x. The parallax
							 // layer scrolls it at factor -2.
							 rectBack.setX(object.getX()+bgMod/2);
							 pmount.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(-2.0f, rectBack, true, 1));
							 bonusBackEntity.attachChild(pmount);
							 
							 
						 }
						 else
						 if (pr.get(1).getValue().equals("cloud")){
							 bonusType = 1;
							 Rectangle rectBack = new Rectangle(object.getX() + (maxXBounds-object.getX())/2, 350, maxXBounds-object.getX(), 800, vbom);
							 bonusBackEntity.attachChild(rectBack);
							 rectBack.setCullingEnabled(true);
							 rectBack.setColor(52/255f, 188/255f, 238/255f);
							 float bgMod = 500;
							 // One cloud per full 500 px of bonus width. A 1600 px bonus gives 3
							 // clouds, at +500, +1000 and +1500, each at a random height from 400
							 // to 599.
							 int count = (int) ((maxXBounds-object.getX())/bgMod);
							 Random rand = new Random();

							 
							 
							 for (int i = 0;i<count;i++){
								TiledSprite cloud = new TiledSprite(object.getX()+((i+1)*bgMod), rand.nextInt(200)+400, resourcesManager.clouds_bonus_region, vbom);
								 bonusBackEntity.attachChild(cloud);
								 cloud.setCurrentTileIndex(rand.nextInt(2));
								 cloud.setCullingEnabled(true);
							 }
							 
						 }
						 if (pr.get(1).getValue().equals("water")){
							 bonusType = 2;
							 isWaterBonus = true;

							 
							 // The texture size is set on the region held by resourcesManager, so
							 // the new size applies to every later user of sea_back_region.
							 resourcesManager.sea_back_region.setTextureSize(maxXBounds-object.getX(), 512);
							 Sprite rectBack = new Sprite(object.getX() + ((maxXBounds-object.getX())/2), 350, maxXBounds-object.getX(), 720, resourcesManager.sea_back_region, vbom);
							 bonusBackEntity.attachChild(rectBack);
							 float bgMod = 800, count = ((maxXBounds-object.getX())/bgMod);
							 Random rand = new Random();
							 
						 }
						 
						 // The bonus backgrounds above are sized from the old maxXBounds. This
						 // overwrite must stay after them.
						 maxXBounds = object.getX();
						 resourcesManager.maxXBounds = maxXBounds;
					 }
					 else 
					 if (pr.get(0).getValue().equals("enter")){
						 pipeStartX = object.getX();
						 Rectangle rectPipe = new Rectangle(object.getX(), 704 - object.getY(), 2, 10, vbom){
							 @Override
							protected void onManagedUpdate(float pSecondsElapsed) {
								super.onManagedUpdate(pSecondsElapsed);
								 // The trigger fires only within 20 px horizontally of its centre,
								 // not on any touch of the 2x10 rectangle.
								 if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - this.getX()) < 20){
									 if (!canEnterPipe){
										 pipeTypeDownArrowEnter = true;
										 canEnterPipe = true;
										 touchingPipeRect1 = true;
									 }
								 }
								 else {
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
						 pipeEndX = object.getX();
						 pipeEndY = object.getY();
					 }
					 else 
					 if (pr.get(0).getValue().equals("fall")){
						 pipeEnterX = object.getX();
					 }
					 else
					 if (pr.get(0).getValue().equals("clouds_finish")){
						 cloudsFallFinishX = object.getX();
					 }
					 else
					 if (pr.get(0).getValue().equals("exit") ){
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
						 // Full-width strip 10 px tall. animateExitClouds is called on every frame
						 // the player touches it.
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
						 cloudsFallX = object.getX();
						 
					 }
					 
				}
			 }
			 else
			 if (group.getName().equals("checkpoint")){
				 for (TMXObject object : objects){
					// 10 px wide and 800 tall, centred at half the camera height, so the player
					// hits it at any height.
					Rectangle flag = new Rectangle(object.getX(), camera.getHeight()/2, 10,800 ,  vbom); 
					flag.registerUpdateHandler(new IUpdateHandler(){
						boolean collided = false;
						@Override
						public void reset() {
						}

						@Override
						 public void onUpdate(float pSecondsElapsed) {
							// Saves the checkpoint once per run. The position is stored in physics
							// units: a flag at x 1600 stores 50. The coin count is written to
							// prefsGP at the same moment as score and time.
							if (!resourcesManager.checkpointReached && !collided && flag.collidesWith(player) && !player.dead){
								resourcesManager.checkpointPositionX = (flag.getX())/32f;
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
					 // Pixel to cell: pixel / 32 - 1, with rows counted down from the map top in
					 // TMX order. An object at x 96, y 160 gives cols 2 and rows 4, so the block
					 // fills [4][2], [4][3], [5][2] and [5][3]. Objects need x and y of at least
					 // 32 and a full 2x2 footprint inside the grid.
					 int rows = (int)(object.getY()/32f - 1),
						 cols = (int)(object.getX()/32f - 1);	
					 
					 object.getTMXObjectProperties();
					 final StandDestroyableBlock b = new StandDestroyableBlock(0 + object.getX(), 704 - object.getY(), resourcesManager.stand_destroyblock_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF){
						private boolean touched = false;
						private boolean canCoin = true;
						private boolean lastCoin = false;
						private float y = getY();
						private boolean released = false;
						@Override
						public void Collided() {
							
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
					// rowArray and colArray keep the top-left cell of the footprint, so the other
					// three cells can be found from the block itself.
					b.rowArray = rows;
					b.colArray = cols;
					this.attachChild(b);
				 }
			 }
			 else
			 if (group.getName().equals("destroyable_blocks")){
				 for (TMXObject object : objects){
					 int rows = (int)(object.getY()/32f - 1),
						 cols = (int)(object.getX()/32f - 1);	
					 
					 TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
					 final DestroyableBlock b = new DestroyableBlock(0 + object.getX(), 704 - object.getY(), resourcesManager.destroyblock_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF){
						private boolean touched = false;
						private boolean canCoin = true;
						private boolean lastCoin = false;
						private float y = getY();
						@Override
						public void Collided() {
							
							// Reacts only to a hit from below. The player must be moving up or
							// standing still, be below the block and be within half the block's
							// width horizontally (32 px for a 64 px block). The block must also be
							// on screen and back at its resting y, so a hit during its bump
							// animation is ignored.
							if ( !isCulled(camera) && canDestroyBlock &&  (player.playerState > 0 && !touched && this.getY()==y || (player.playerState == 0 && !touched && this.getY()==y))
									&& player.collidesWith(this) && player.getBody().getLinearVelocity().y>=0 && player.getY() < this.getY() 
									&& Math.abs(player.getX() - this.getX()) < this.getWidth()/2
									&& !player.dead){
								TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
								
								// Cleared so no other block reacts to the same hit. Nothing in
								// this method sets it back to true.
								canDestroyBlock = false;
								if (player.playerState > 0 && pr.size() == 1){
									touched = true;	
								}
									// A second property means the block holds a bonus. "coin" pays
									// out on every hit during the first 3 seconds after the first
									// hit, then once more. Any other value pays once.
									if (pr.size() > 1){
										if ( pr.get(1).getValue().equals("coin")){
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
												// Three tiles per type. (type+1)*3-2 equals
												// type*3+1, the spent frame, the same as at the
												// later setCurrentTileIndex. For type 2 that is tile
												// 7.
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
												Star w = new Star(this.getX() + 1, this.getY() + 11,resourcesManager.bonus_star_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 1, 0, false, (short) 4,(short) 129, (short) 0)){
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
												
												behindTMXMap.attachChild(w);
											}
											else				
											if ( pr.get(1).getValue().equals("diamond")){
												if (resourcesManager.bonus_sound != null){
													resourcesManager.bonus_sound.play();
												}
												Diamond w = new Diamond(this.getX() + 1, this.getY() + this.getHeight()/2+20, resourcesManager.diamond_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 0.6f, 0, false, (short) 4,(short) 129, (short) 0)){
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
												GameScene.this.attachChild(w);
											}
											else
											if ( pr.get(1).getValue().equals("mush")){
												if (resourcesManager.mushroom_appear_sound != null){
													resourcesManager.mushroom_appear_sound.play();
												}
												// A small player (state 0) gets a mushroom. Any
												// larger state gets a flower instead.
												if (player.playerState == 0){
													Mushroom m = new Mushroom(this.getX(), this.getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 4,(short) 129, (short) 0)){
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
											if ( pr.get(1).getValue().equals("baloon")){
													
													// The balloon starts at y 800 and sinks to 160 above
													// the block over 2 seconds. Only after that does it
													// start checking for a rider.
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
															        
																
																	// Fires once, when the player touches the balloon
																	// above its bottom edge. The balloon then rises to y
																	// 900 over the same 2 seconds passed to
																	// animateBaloon, so the two movements stay in step.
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
													
													// Endless pulse between 0.95 and 1.05 scale, one
													// second each way.
													s.registerEntityModifier(new LoopEntityModifier(
														    new SequenceEntityModifier(
														        new ScaleModifier(1f, 0.95f, 1.05f),
														        new ScaleModifier(1f, 1.05f, 0.95f))));
														 
													GameScene.this.attachChild(s);
											}
											
										}
								}
									// Each hit on a coin block starts another 3 second timer. The
									// first timer to fire ends the repeated payout, and the next
									// hit gives the last coin.
									if (pr.size() > 1){
										if ( pr.get(1).getValue().equals("coin")){
											afterCollision(false);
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
									// The obstacle box is centred 48 px above the block centre
									// (half of the 64 px width plus 16), so it lies on top of the
									// broken block's spot. The rows > 1 guard keeps rows-2 at 0 or
									// more.
									if (rows > 1 && blocksArray[rows-2][cols] == null){
										PhysicsFactory.createBoxBody(physicsWorld, this.getX(), this.getY()+this.getWidth()/2 + 16, 64, 32, BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
									}
								}	
								else{
									if (resourcesManager.hitblock_sound != null){
										resourcesManager.hitblock_sound.play();
									}
									afterCollision(false);
								}
								
							
							}
						}
					};
					 // The first property must parse as an integer, or Integer.parseInt throws
					 // while the level loads. A block with no properties is type 0.
					 if (pr.size() > 0){
						 b.type =  Integer.parseInt(pr.get(0).getValue());
					 }
					 else{
						 b.type = 0;
					 }
					
					// maximum_score grows by what the block can pay out, so these amounts must
					// track the addToScore values in the Collided handlers. Blocks with a bonus
					// get z index 2 and plain ones z index 1.
					if ( pr.size() > 1){
						b.setZIndex(2);
						if ( pr.get(1).getValue().equals("coin")){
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
					
					// (type+1)*3-3 is type*3, the intact frame of the block's three-tile set. For
					// type 2 that is tile 6.
					b.setCurrentTileIndex((b.type+1)*3-3);
					
					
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
				 for (TMXObject object : objects){
					 int rows = (int)(object.getY()/32f - 1),
						 cols = (int)(object.getX()/32f - 1);					
					final BlockBonus b = new BlockBonus(0 + object.getX(), 704 - object.getY(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF){
						private boolean touched = false;
						@Override
						public void Collided() {
							// Same from-below test as destroyable blocks. touched makes a bonus
							// block pay once, and afterCollision runs after every accepted hit,
							// with or without properties.
							if ( !isCulled(camera) && canDestroyBlock && !touched && player.collidesWith(this) && player.getBody().getLinearVelocity().y>=0 && player.getY() < this.getY() && Math.abs(player.getX() - this.getX()) < this.getWidth()/2 && !player.dead){
								touched = true;
								canDestroyBlock = false;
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
									// Star, diamond, mushroom and balloon play the hit sound first
									// and then their own sound.
									if ( pr.get(0).getValue().equals("star")){
										if (resourcesManager.bonus_sound != null){
											resourcesManager.bonus_sound.play();
										}
										Star w = new Star(this.getX() + 1, this.getY() + 11,resourcesManager.bonus_star_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 1, 0, false, (short) 4,(short) 129, (short) 0)){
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
										
										behindTMXMap.attachChild(w);
									}
									else
									if ( pr.get(0).getValue().equals("diamond")){
										if (resourcesManager.bonus_sound != null){
											resourcesManager.bonus_sound.play();
										}
										Diamond w = new Diamond(this.getX() + 1, this.getY() + this.getHeight()/2+20, resourcesManager.diamond_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 0.6f, 0, false, (short) 4,(short) 129, (short) 0)){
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
										GameScene.this.attachChild(w);
									}
									else
									if ( pr.get(0).getValue().equals("mush")){
										if (resourcesManager.mushroom_appear_sound != null){
											resourcesManager.mushroom_appear_sound.play();
										}
										if (player.playerState == 0){
											Mushroom m = new Mushroom(this.getX(), this.getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 4,(short) 129, (short) 0)){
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
											// The mushroom from a bonus block is attached to the
											// scene with z index 0 and the children re-sorted.
											// Mushrooms from other blocks go on behindTMXMap
											// instead.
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
								afterCollision();
								
							}
						}
					};
					
					// For bonus blocks the bonus name is the first property, not the second as in
					// destroyable_blocks.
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
				 for (TMXObject object : objects){
					 int rows = (int)(object.getY()/32f - 1),
						 cols = (int)(object.getX()/32f - 1);
					 hiddenBlocksCols.add(cols);
					 hiddenBlocksRows.add(rows);
					final BlockBonus b = new BlockBonus(0 + object.getX(), 704 - object.getY(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF){
						private boolean touched = false;
						@Override
						public void Collided() {
							// Hidden blocks use a tighter hit test than visible ones. The player
							// must be within 16 px horizontally, and the upper part of the player,
							// scaled by its y scale, must be more than 32 px below the block
							// centre.
							if ( !isCulled(camera) && canDestroyBlock && !touched && player.collidesWith(this) && player.getBody().getLinearVelocity().y>=0 
									&& player.getY() - player.getHeight()/2 + player.getHeight()/3*player.getScaleY()< this.getY() - 32 
									&& Math.abs(player.getX() - this.getX()) <= 16 && !player.dead){
								touched = true;
								canDestroyBlock = false;
								
								
								// A hidden block enters blocksArray only once revealed, so before
								// that the grid does not see it. When showHiddenBlocks is set the
								// block is not registered and afterCollision runs instead.
								if(!showHiddenBlocks){
									blocksArray[rows][cols] = this;
									blocksArray[rows][cols+1] = this;
									blocksArray[rows+1][cols] = this;
									blocksArray[rows+1][cols+1] = this;
									editLineBodies(this, true);
								}
								this.stopAnimation();

								// A revealed hidden block always shows its last tile.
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
										// Bonus items use category 4 with mask 129. Diamonds have
										// elasticity 0.6 and stars 1, so they bounce.
										Star w = new Star(this.getX(), this.getY() + 11,resourcesManager.bonus_star_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 1, 0, false, (short) 4,(short) 129, (short) 0)){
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
										
										behindTMXMap.attachChild(w);
									}
									else
									if ( pr.get(0).getValue().equals("diamond")){
										if (resourcesManager.bonus_sound != null){
											resourcesManager.bonus_sound.play();
										}
										Diamond w = new Diamond(this.getX() + 1, this.getY() + this.getHeight()/2+20, resourcesManager.diamond_region, vbom,physicsWorld, PhysicsFactory.createFixtureDef(0, 0.6f, 0, false, (short) 4,(short) 129, (short) 0)){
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
										GameScene.this.attachChild(w);
									}
									else
									if ( pr.get(0).getValue().equals("mush")){
										if (resourcesManager.mushroom_appear_sound != null){
											resourcesManager.mushroom_appear_sound.play();
										}
										if (player.playerState == 0){
											Mushroom m = new Mushroom(this.getX(), this.getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 4,(short) 129, (short) 0)){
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
						
								hiddenBlocksFound++;
								body2.setActive(true);
								if (showHiddenBlocks) {
									afterCollision();
								}
								
							}
						}
					};
					// Same maximum_score amounts as for visible bonus blocks, counted whether or
					// not the block is ever found.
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
					// Hidden blocks start invisible with an inactive body, so the player passes
					// through them until the hit from below reveals them.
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
				 // Only the first object of a finish group is used. An empty group is skipped
				 // without adding the 2500 finish bonus to maximum_score.
				 if ( objects.size() <= 0)
					 continue;
				 maximum_score += 2500;
				 TMXObject object = objects.get(0);
				 

				 final Sprite flag1 = new Sprite(object.getX(), 704 - object.getY(), resourcesManager.flag1_region, vbom);
				 flag1.setY(flag1.getY() + flag1.getHeight()/2);
				 final AnimatedSprite flag2 = new AnimatedSprite(object.getX(), 0, resourcesManager.flag2_region, vbom);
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
						// Triggers once the player is past a quarter of its width before the pole
						// and is alive. collided makes it run once.
						if (!collided && flag1.collidesWith(player) && !player.dead && player.getX() > flag1.getX()-player.getWidth()/4){
							
							Log.e("aa","flaga");

							
							// The body is deactivated and the physics connector removed, so the
							// scripted finish animation can position the sprite without physics
							// moving it back.
							player.getBody().setActive(false);
							
							resourcesManager.score = score;
							flag2.registerEntityModifier(new MoveYModifier(1,flag2.getY(),flag1Y - flag1.getHeight()/2+flag2.getHeight()/2 +40 ));
							player.unregisterPhysicsConnector();
							
							// Caps the player at 100 px below the top of the pole. This clamp runs
							// before the ratio below, so it also caps the flag bonus.
							if (player.getY() > flag1.getY()+flag1.getHeight()/2 - 100){
								player.setY(flag1.getY()+flag1.getHeight()/2 - 100);
							}
							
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
							// The lives bonus is added to score directly, not through addToScore,
							// and is not included in maximum_score.
							score += player.getLifes()*500;
							collided = true;
							Log.e("dupa",player.getY() + "   " + flag2.getY());
							
							// flag2 has not moved yet, because the MoveYModifier only acts on
							// later updates. For example, a player at y 580 against a flag at y
							// 600 gives 0.967, which pays 2000 because it is not above 0.97.
							float scoreCounter = player.getY()/flag2.getY();
							Log.e("scorecounter",scoreCounter + "");
							
							final Text t = new Text(player.getX()+100, player.getY(), resourcesManager.fontSmall, "12345678", vbom);
							
							if (scoreCounter> 0.97f) {
								addToScore(2500);
								t.setText("2500");
							}
							else if (scoreCounter > 0.84f) {
								addToScore( 2000);
								t.setText("2000");
							}
							else if (scoreCounter > 0.71f) {
								addToScore( 1500);
								t.setText("1500");
							}
							else if (scoreCounter > 0.58f) {
								addToScore( 1000);
								t.setText("1000");
							}
							else {
								addToScore( 500);
								t.setText("500");
							}
							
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
				 		
				 // 64x32 ground box under the flag base, tagged "ground".
				 Body bb = PhysicsFactory.createBoxBody(physicsWorld, object.getX(), 704 - object.getY()+16, 64, 32, BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF);bb.setUserData("ground");
				 flag1.setCullingEnabled(true); 
				 flag2.setCullingEnabled(true); 
				 Sprite house = new Sprite(object.getX()+400, 704 - object.getY()+resourcesManager.house_region.getHeight()/2, resourcesManager.house_region, vbom);
				 house.setCullingEnabled(true); 
				 this.attachChild(house);
				 this.attachChild(flag1);
				 this.attachChild(flag2);
			 }
			 else
			 if (group.getName().equals("enemies_obstacles")){
				 for (TMXObject object : objects){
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
						 // Enemy objects without properties are skipped. The first property names
						 // the enemy kind.
						 createEnemy(object, pr.get(0).getValue());
					 }				
				 }
			 }else
			 if (group.getName().equals("player")){
				 TMXObject object = objects.get(0);
				int playerPowerUp = prefs.getInt("playerState", 0);
				int playerPowerUpLevel = prefs.getInt("playerStateInLevel", 0);
				// Carries the saved power-up only into the level right after the one where it was
				// saved. If it was saved at the end of level 3, level 4 keeps it because 3+1 < 4
				// is false. Level 5 resets it to 0 because 4 < 5.
				if (playerPowerUpLevel+1<currentLevel){
					playerPowerUp=0;
				}
				// Groups are handled in map order. Platform groups pass player into their
				// constructors, so the "player" group must come before them in the TMX file or
				// they receive null. The 1995 and 2 passed here repeat the mask and category of
				// PLAYER_FIXTURE_DEF and must stay equal to them.
				player = new Player( object.getX(), 704 - object.getY(), vbom,camera, physicsWorld, PLAYER_FIXTURE_DEF,LINE_FIXTURE_DEF, GameScene.FOOT_SENSOR_FIXTURE_DEF, (short) 1995,(short) 2, playerPowerUp){
					@Override
					protected void preDraw(GLState pGLState, Camera pCamera) {
						super.preDraw(pGLState, pCamera);
						pGLState.enableDither();
					}

					@Override	
					protected void onManagedUpdate(float pSecondsElapsed) {
						super.onManagedUpdate(pSecondsElapsed);
						// Checked on every frame while trap contact lasts. setProtected(8) after a
						// lost life keeps the next frames from taking another one. Reaching 0
						// lives pauses music and ends the run.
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
						// -12.5 physics units is -400 px, moving the body below the map before
						// playerDie runs.
						player.getBody().setTransform(player.getBody().getPosition().x, -12.5f, 0);
						playerDie(false,false);

					}

				};
				
				// Checkpoint restart. The body is moved in physics units and the sprite is then
				// set to those units times 32. The camera's left bound starts 600 px behind the
				// player, and the score saved at the checkpoint replaces the running score.
				if (resourcesManager.checkpointReached){
					player.setLifeStart(2);
					player.getBody().setTransform(new Vector2(resourcesManager.checkpointPositionX,resourcesManager.checkpointPositionY), 0);
					player.setPosition(player.getBody().getPosition().x*32,player.getBody().getPosition().y*32);
					camera.setBounds(player.getX()-600, 0, maxXBounds, mTMXTiledMap.getTileRows()*mTMXTiledMap.getTileHeight());
					player.updateLineBody();
					score = resourcesManager.score;
					scoreText.setText(resourcesManager.activity.getString(R.string.score) + " " + score);
				}
				// Lines up countDownScene with the camera's left bound, which a checkpoint restart
				// has just moved.
				ResourcesManager.getInstance().countDownScene.setX(this.camera.getBoundsXMin());
			 }
			 else
			 if (group.getName().equals("trampoline")){
				 for (TMXObject object : objects){
					 
					 Trampoline tramp = new Trampoline(object.getX(), 704 - object.getY()-32, resourcesManager.trampoline_region, vbom){
	
						@Override
						public void Collided() {
							// Starts only while the player is falling with its feet near the top
							// of the trampoline. 0.02 seconds later it checks again that the
							// player is above it and within 50 px before starting. isAnimating
							// blocks a second start in the meantime.
							if (!isAnimating && player.getY() - player.getHeight()/2 + this.getHeight()/2 + 5f > this.getY()
									&& player.getBody().getLinearVelocity().y < 0  && !player.dead){
								isAnimating = true;	
								final Trampoline trampoline = this;
								this.registerUpdateHandler(new TimerHandler(0.02f, new ITimerCallback() {
						            @Override
						            public void onTimePassed(final TimerHandler pTimerHandler) {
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
					 // The static body is 3/5 of the sprite's height, with its centre 10 px above
					 // the sprite's centre.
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
					// Built solid and then switched to a sensor, so a trap produces contacts
					// tagged "trap" but never blocks movement.
					Body trapBody = PhysicsFactory.createBoxBody(physicsWorld,
							object.getX() + object.getWidth()/2,
							704 - object.getY() - object.getHeight()/2,
							object.getWidth(),
							object.getHeight(), BodyDef.BodyType.StaticBody, FIXTURE_DEF);
					trapBody.setUserData("trap");
					((Fixture) trapBody.getFixtureList().get(0)).setSensor(true);
				}
			
			 }
			 else
			 if (group.getName().equals("platform_horizontal")){
				for (TMXObject object : objects){
					TMXProperties<TMXObjectProperty> pr = object.getTMXObjectProperties();
					// Default travel distance. A first property, if present, replaces it and must
					// parse as a float.
					float distance = 12.5f;
					 if (pr.size() != 0){
						 distance = Float.parseFloat(pr.get(0).getValue());
					 }	
					 
					MovingPlatform p = new MovingPlatform( object.getX()+object.getWidth()/2, 704 - object.getY()-object.getHeight()/2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 0, player,distance,currentLevel){
						// xx is the platform's x at the end of its previous update. The difference
						// from the current x is the distance moved this step, and the player is
						// carried by the same amount.
						float xx = getX();
						@Override
						public void Collided(){

							if (player.collidesWith(this) && !player.runEnabled()
									&& player.getY() - player.getHeight()/2 + this.getHeight()/2 + 5f > this.getY() && !player.dead){
								
								player.setX(player.getX() + (this.getX() - xx));
								// Body positions are pixels / 32. After the sprite is shifted, the
								// body is moved to match so physics does not pull the player back.
								player.getBody().setTransform(new Vector2(player.getX()/32f,player.getY()/32f), 0f);
							}
						}
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							xx = this.getX();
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
					// Default distance for vertical platforms. As with horizontal ones, a first
					// property overrides it.
					float distance = 18.0f;
					 if (pr.size() != 0){
						 distance = Float.parseFloat(pr.get(0).getValue());
					 }	
					 
					 MovingPlatform p = new MovingPlatform( object.getX()+object.getWidth()/2, 704 - object.getY()-object.getHeight()/2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, distance,currentLevel){
						boolean col = false;
						@Override
						public void Collided(){
							
							if (player.collidesWith(this) &&  player.onGround
									&& !player.dead){
									// On the first frame of contact with a platform moving down,
									// the player and the platform both get velocity -vel. col
									// stops this from repeating until contact is lost.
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
					MultiplePlatformsController m = new MultiplePlatformsController();
					// The controller builds several platforms from one object, and each one is
					// attached with z index 2.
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
					
					
					 
					// The y position is always 50, whatever y the object has in the map.
					Platform_ZigZag p = new Platform_ZigZag( object.getX()+object.getWidth()/2, 50, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0f,currentLevel){
						boolean col = false;
						float xx = getX();
						@Override
						public void Collided(){
							
							if (player.collidesWith(this) && !player.runEnabled()
									&& player.getY() - player.getHeight()/2 + this.getHeight()/2 + 5f > this.getY() && !player.dead){
								
								player.setX(player.getX() + (this.getX() - xx));
								player.getBody().setTransform(new Vector2(player.getX()/32f,player.getY()/32f), 0f);
							}
							
							
							if (!goUp && player.collidesWith(this) &&  player.onGround
									&& !player.dead){
									if (!col && this.body.getLinearVelocity().y < 0){
										// Pushes a grounded player down at 6 units per second
										// while the platform is moving down and not going up. col
										// limits this to once per contact.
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
							xx = this.getX();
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
						float xx = this.getX();
						@Override
						public void Collided(){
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
							xx = this.getX();
						}
					 };
					p.setZIndex(2);
					 this.attachChild(p);
				}
			 }
			 else
			 if (group.getName().equals("platform_motor")){
				for (TMXObject object : objects){


					 // The only platform created as a dynamic body. A player touch clears its
					 // entity modifiers.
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
					 PlatformMotorBig p = new PlatformMotorBig(object.getX()+object.getWidth()/2, 704 - object.getY()-object.getHeight()/2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player,0f, this,currentLevel){
						boolean col = false;
						float xx = getX();
						@Override
						public void Collided(){
							
							if (player.collidesWith(this) && !player.runEnabled()
									&& player.getY() - player.getHeight()/2 + this.getHeight()/2 + 5f > this.getY() && !player.dead){
								
								player.setX(player.getX() + (this.getX() - xx));
								player.getBody().setTransform(new Vector2(player.getX()/32f,player.getY()/32f), 0f);
							}
										
						}
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							xx = this.getX();
						}
					 };
					 this.attachChild(p);
				}
			 }
		 }
		 
		 
		 
		 // The player is attached after every other group so it is added to the scene after the
		 // map and the blocks. Its z index 3 is above the 2 used by blocks and platforms.
		 player.setZIndex(3);
		 this.attachChild(player);
		 
		 // Restores the saved bullet count. changeBullets(0) applies it without changing the
		 // number.
		 bulletCount = prefs.getInt("bullets", 0);
		 changeBullets(0);

		
	}

	private int currentLevel;
	public boolean levelFinished = false;
	
	/**
	 * Shows the end-of-level window with the counters, then saves the power-up state, the level it
	 * was reached in and the bullets. These are what the next loadLevel reads back. Each commit is
	 * a separate synchronous write.
	 */
	public void levelFinishPlayer(){
		player.cancelRun();
		resourcesManager.activity.setAdVisible(true);

		levelCompleteWindow.display(this,this.camera,currentLevel,score, maximum_score, coinsCollected, enemiesKilled, blockDestroyed, hiddenBlocksFound);
		

		prefs.edit().putInt("playerState", player.playerState).commit();
		// Read back at loadLevel through the playerPowerUpLevel+1 < currentLevel test.
		prefs.edit().putInt("playerStateInLevel", currentLevel).commit();
		prefs.edit().putInt("bullets", bulletCount).commit();
	}
}
