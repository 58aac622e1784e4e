package com.game.adventure.scene;

import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.game.adventure.base.BaseScene;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.EnemyBase;
import com.sylador.adventureninja.R;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class GameScene extends BaseScene
{
	 public TMXTiledMap mTMXTiledMap;
	
	 private TiledSprite rightArrow;
	 private TiledSprite leftArrow;
	 private ButtonSprite downArrow;
	 
	 private TiledSprite jumpArrow;
	 private TiledSprite shotArrow;
	 
	 private HUD gameHUD;
	 private Text scoreText;
	 private Text coinText;
	 public int coinsCollected=0;
	 private ButtonSprite pauseSprite;
	 
	 public Player player;
	 
	 private boolean canEnterPipe=false;
	 private boolean isWaterBonus=false;
	 public boolean levelFinished=false;
	 
	 private float maxXBounds;
	 private float maxXBounds2;
	 private float pipeEnterX;
	 private float pipeEndX;
	 private float pipeEndY;
	 private boolean pipeTypeDownArrowEnter=false;
	 
	 private ArrayList<FlameBullet> activeBullets;
	 private Text timeText;
	 
	 private int score=0;
	 private int time=400;
	 private int currentLevel;
	 public Music music;
	 private SharedPreferences prefs;
	 
	 
	private enum COLLISION_STATE
	{
		PLAYER_DIE, ENEMY_DIE,NO_COLLISION,DEFAULT
	} 
	 
	private COLLISION_STATE EnemyCollisionDetection(final Player player,final EnemyBase enemy, boolean collidedWithDestroyedBlock, boolean canKill)
	{
		if(enemy!=null && player!=null && player.collidesWith(enemy) && !enemy.isProtected)
		{
			if(!enemy.isProtected)
			{
				if(collidedWithEnemy && !collidedWithDestroyedBlock && !enemy.isDead() && !player.dead)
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
							player.enemyBounce();
							// Cleared so the same contact is not handled again after the bounce.
							collidedWithEnemy = false;
						}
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
						// Non-killable enemies still take the hit but report no collision.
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
						// decreaseLife returns the lives left, and only zero ends the run.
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
							player.setProtected(8);
						}
						return COLLISION_STATE.PLAYER_DIE;
					}
				}
			}
			else player.enemyBounce();
			return COLLISION_STATE.DEFAULT;
		}
		return COLLISION_STATE.NO_COLLISION;
	}
	
	private boolean collidedWithEnemy = false;
	
	private void playerDie(boolean jumpAnimation, boolean timeOver)
	{
		// This guard makes repeated calls do nothing, e.g. a timeout arriving after a fatal hit.
		if(!player.dead)
		{
			final boolean timeOut=timeOver;
			
			if(resourcesManager.bossFightSound!=null)
			{
				resourcesManager.bossFightSound.pause();
			}
			player.isSwimming = false;
			player.setDead();
			// Stops the camera following, so the falling body leaves the screen.
			resourcesManager.camera.setChaseEntity(null);
			
			if(music!=null)
			{
				music.pause();
			}
			if(resourcesManager.gameover_sound!=null)
				resourcesManager.gameover_sound.play();
			
			// Moves the HUD off-screen instead of detaching it; pausing uses the same offset.
			gameHUD.setY(-1000);
			
			// Bullets and player state go back to 0 so the next attempt starts without them.
			prefs.edit().putInt("bullets", 0).commit();
			prefs.edit().putInt("playerState", 0).commit();
			
			player.getBody().setLinearVelocity(0, 0); 
			
			int direction=1;
			
			if(player.isFlippedHorizontal())
				direction=-1;
			
			final int direction2=direction;
			
			player.setProtectedInfinite(true);
			
			// Turning every fixture into a sensor lets the body fall through the level once it is
			// reactivated.
			for (int i=0;i<player.getBody().getFixtureList().size();i++)
			{
				player.getBody().getFixtureList().get(i).setSensor(true);
			}
			
			// The body stays frozen until the 0.8 s timer reactivates it and pushes it up and
			// against the facing direction.
			player.getBody().setActive(false);
			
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
				    	player.getBody().applyLinearImpulse(new Vector2(-30.0f*direction2,40.0f), player.getBody().getWorldCenter());
				    }
				}));
				
				// The game-over scene waits 2.5 s so the hop and fall are seen.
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
				// Without the hop the game-over scene comes sooner, at 1.5 s.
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
	
	private void createHUD()
	{
		gameHUD = new HUD();
		final float arrowAlpha=0.4f;
		
		final Rectangle controlsLeftRight = new Rectangle(180,150, 400, 160, vbom)
		{
			// 0 means no touch, 1 the left half, 2 the right half. Run state changes only when the
			// finger crosses halves, so MOVE events do not restart the animation each frame.
			int area=0;
			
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
		    		// Depending on pipeTypeDownArrowEnter, the down arrow enters or exits a pipe.
		    		// sortLayers runs first so the player is drawn behind the map while going in.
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
		    		
		    		// Only a player standing on ground and outside a pipe returns to idle on
		    		// release.
		    		if(!player.isInPipe2  && player.footContacts>0)
		    			player.setIdleTileIndex();
			    	break;
		    	}
				return true;
			}
		};
		downArrow.setAlpha(arrowAlpha);
		
		final Rectangle controls = new Rectangle(1020,110 ,360,160, vbom)
		{
			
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
		    		
		    		// The left half holds the shot arrow and the right half the jump arrow, with
		    		// tile 1 marking the pressed one. Local coordinates are in the rectangle's own
		    		// rotated frame.
		    		if(pTouchAreaLocalX< this.getWidth()/2)
			    	{
			    		if(area==2 || area==0)
			    		{
			    			jumpArrow.setCurrentTileIndex(0);
			    			shotArrow.setCurrentTileIndex(1);
			    			// This clears every update handler on this scene, not only this
			    			// control's, so the repeating jump handler and any pending run timers
			    			// stop here.
			    			clearUpdateHandlers();
			    			area=1;
			    			touched=true;
			    			// Holding the shot side for 0.7 s switches to fast running unless the
			    			// player is swimming.
			    			registerUpdateHandler(new TimerHandler(0.7f, new ITimerCallback()
							{   
							    public void onTimePassed(TimerHandler pTimerHandler) 
							    {
							    	if(touched && !player.isSwimming)
							    		player.setRunFast();
							    }
							}));
			    			
				    		if(player.playerState==2 && canShot)
				    		{
				    			// Cleared before the pool search and set again only on ACTION_UP,
				    			// so one press fires at most once.
				    			canShot=false;
				    			// Bullets come from a pool. The first inactive body is fired and
				    			// the loop stops, so with every bullet in flight the press fires
				    			// nothing.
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
				    						
				    					
				    					// Box2D works in meters, so pixels are divided by 32 to
				    					// place the bullet 25 px ahead. A player at x=320 facing
				    					// right gives 345/32 ≈ 10.78.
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
			    		// A jump cannot start while the player is resizing.
			    		if((area==1 || area==0) && !player.resizing)
			    		{
			    			jumpArrow.setCurrentTileIndex(1);
			    			shotArrow.setCurrentTileIndex(0);
			    			area=2;
			    			
			    			touched=false;
			    			
			    			// If no new press arrives within 3.5 s, running drops back to slow.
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
			    			
			    			// Repeats every 0.01 s, calling addJump until a later
			    			// clearUpdateHandlers removes it, so holding the jump side lengthens
			    			// the jump.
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
		
		controls.setY(controls.getY()+50);
		controls.setX(controls.getX()+20);
		
		controls.setColor(Color.TRANSPARENT);
		jumpArrow = new TiledSprite(controls.getWidth()/4*3, controls.getHeight()/2, resourcesManager.jump_arrow_button_region, vbom);
		jumpArrow.setAlpha(arrowAlpha);
		
		shotArrow = new TiledSprite(controls.getWidth()/4, controls.getHeight()/2, resourcesManager.shot_button_region, vbom);
		shotArrow.setAlpha(arrowAlpha);	
		
		// Rotating the pad by -45 tilts both halves, and the arrows are turned back so their icons
		// stay upright.
		controls.setRotation(-45);
	    jumpArrow.setRotation(-controls.getRotation());
	    shotArrow.setRotation(-controls.getRotation());

		pauseSprite = new ButtonSprite(80,650 - resourcesManager.activity.padYBanner(), resourcesManager.pause_button_region, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
			    	
			    	// Pause opens on release, while the press only plays the sound.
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
		
		// The initial string fixes the Text's character capacity, so later score text must stay
		// within its length.
		scoreText = new Text(180, 630- resourcesManager.activity.padYBanner(), resourcesManager.fontSmall, "Score:0123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
		scoreText.setAnchorCenter(0, 0);
		scoreText.setText(resourcesManager.activity.getString(R.string.score)+" "+0);
		
		timeText = new Text(scoreText.getX()+200+150, 630- resourcesManager.activity.padYBanner(), resourcesManager.fontSmall, resourcesManager.activity.getString(R.string.time)+" "+time, new TextOptions(HorizontalAlign.LEFT), vbom);
		timeText.setAnchorCenter(0, 0);
		
		gameHUD.attachChild(timeText);
		
		// The long placeholder reserves room for the coin label and count before the real text is
		// set.
		coinText= new Text(timeText.getX()+200+150, 630- resourcesManager.activity.padYBanner(), resourcesManager.fontSmall, "Coins:XXXXXXXXXXXXXXXXXXXX"+coinsCollected, new TextOptions(HorizontalAlign.LEFT), vbom);
		coinText.setText(resourcesManager.activity.getString(R.string.coins)+" "+coinsCollected);
		coinText.setAnchorCenter(0, 0);
		gameHUD.attachChild(coinText);
		
		// Binding keeps MOVE and UP events on the area that took the DOWN, so a finger sliding off
		// a control still delivers the UP that resets it.
		gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
		gameHUD.registerTouchArea(pauseSprite);
		gameHUD.registerTouchArea(controls);
		gameHUD.registerTouchArea(controlsLeftRight);
		
		gameHUD.registerTouchArea(downArrow);
		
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
	 * These positions must match those in createHUD, with each label 350 px right of the previous
	 * one.
	 */
	public void updatePositionByAds(){
		pauseSprite.setPosition(80,650- resourcesManager.activity.padYBanner());
		scoreText.setPosition(180,630- resourcesManager.activity.padYBanner());
		timeText.setPosition(scoreText.getX()+200+150, 630- resourcesManager.activity.padYBanner());
		coinText.setPosition(timeText.getX()+200+150, 630- resourcesManager.activity.padYBanner());
	}
	
	public void pauseScene(){
		// No pause once the level is finished.
		if(!levelFinished){
			gameHUD.setY(-1000);
			setChildScene(new PauseScene(camera, resourcesManager, vbom, GameScene.this,engine, currentLevel, music), false, true, true);
		}
	}
	
	
	public void sortLayersBack() {
		mTMXTiledMap.setZIndex(0);
		player.setZIndex(3);
		this.sortChildren();
	}
	/**
	 * The map goes above the player so the player disappears into a pipe; sortLayersBack restores
	 * the order.
	 */
	public void sortLayers() {
		mTMXTiledMap.setZIndex(1);
		player.setZIndex(0);
		this.sortChildren();
	}
}
