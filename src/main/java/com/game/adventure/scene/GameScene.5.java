package com.game.adventure.scene;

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
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.extras.ParallaxLayer;
import com.game.adventure.extras.UserDataCustom;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.EnemyBase;
import com.sylador.adventureninja.R;
import java.util.ArrayList;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.util.modifier.IModifier;

public class GameScene extends BaseScene
{
	private HUD gameHUD;
	
	private Text scoreText;
	
	private Text coinText;
	
	private Text timeText;
    
	private PhysicsWorld physicsWorld;
	
	private LevelCompleteWindow levelCompleteWindow;
	
	public Entity bonusBackEntity;
	
	public int coinsCollected = 0;
	
	private int score = 0;
	
	private int destroyableType = 1;

	private boolean collidedWithTrap = false;

	private boolean collidedWithEnemy = false;

	public TMXTiledMap mTMXTiledMap;

	public Player player;
	
	public int beginBeforeEnd = 0;

	  
	/**
	 * Ticks every 0.5 s while pauseTime is false, so the starting time of 400 lasts 400 × 0.5 =
	 * 200 s.
	 */
	private void updateTime()
    {
    	registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() 
        {
        	boolean animationStarted = false;
        	@Override
    	    public void onTimePassed(TimerHandler pTimerHandler) 
            {       
        		if (pauseTime == false)
        		{
	        		if (time > 0)
	        		{
	        			// At 50 ticks (25 s) left, the pulse, the hurry-up text and the sound
	        			// start once; animationStarted belongs to this callback and is never
	        			// reset.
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
	        				
	        				// The hurry-up text stays for 2 s, then fades out over 5 s.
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

	private void createBackground()
	{
		
		// Layer width is tile columns × 2 × 32; for example, 100 columns give 6400.
		ParallaxLayer parallaxLayer = new ParallaxLayer(camera, true, mTMXTiledMap.getTileColumns() * 2 * 32, true);
		
		int ii = 0;
		
		// Regions are walked from last to first, so the last region gets speed -4 and each earlier
		// one gets 0.5 more; with three regions they get -4, -3.5 and -3.
		for (int i = resourcesManager.backgroundRegions.size() - 1; i >= 0; i--)
		{
			Sprite mountainsSprite = new Sprite(600, 352, 1200, 704, ResourcesManager.getInstance().backgroundRegions.get(i), vbom);
			parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(-4 + ii * 0.5f, mountainsSprite, true, 1));
			ii++;
		}
		
		attachChild(parallaxLayer);
		
		// Attached after the parallax layer, so its children draw above the background. It starts
		// hidden.
		bonusBackEntity = new Entity(0,0);
		bonusBackEntity.setVisible(false);
		attachChild(bonusBackEntity);
	}
	
	public void addToScore(int i)
	{
		score += i;
		
		scoreText.setText(resourcesManager.activity.getString(R.string.score) + " " + score);
		
		// Each call pulses the text from 1.0 to 1.1 over 0.5 s, then snaps the scale back to 1.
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
	 * Only shows coinsCollected; callers must update the count before calling.
	 */
	public void addToCoin()
	{
		coinText.setText(resourcesManager.activity.getString(R.string.coins) + " " + String.valueOf(coinsCollected));
			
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
		coinText.setText(resourcesManager.activity.getString(R.string.coins) + " " + String.valueOf(coinsCollected));
	}
	
	public void changeLifes()
	{
	}
	
	private int bulletCount = 0;
	public void changeBullets(int byValue)
	{
	}

	private boolean canDestroyBlock = true;

	private void createPhysics()
	{
		// Runs 60 fixed steps per second with gravity -35 on y, sleeping turned off, and 8
		// velocity and 3 position iterations.
		physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, -35), false, 8, 3);
	
	    physicsWorld.setContactListener(contactListener());
	    registerUpdateHandler(physicsWorld);
	}

	private ContactListener contactListener()
    {
		ContactListener contactListener = new ContactListener()
	    {
	        @Override
			public void beginContact(Contact contact)
	        {	        
	            final Fixture x1 = contact.getFixtureA();
	            final Fixture x2 = contact.getFixtureB();

	            // Contacts where either body has no user data are ignored. Branches are tested in
	            // order, and only the first match runs.
	            if (x1.getBody().getUserData() != null && x2.getBody().getUserData() != null)
	            {
		            if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData().equals("ground")) 
		            {
		            	if (x2.getUserData().toString().equals("foot"))
		            	{
		            		// Any foot landing on ground allows a block to be destroyed again.
		            		canDestroyBlock = true; 
		            		// Foot contacts with ground are counted in beginBeforeEnd; only the
		            		// first one (count 0 to 1) sets the grounded state, so touching two
		            		// ground tiles at once does not start the landing logic twice.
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
		            	// The star's first fixture becomes a sensor when the star's centre is
		            	// below the ground's centre by more than both first-fixture radii, so it
		            	// can pass up through ground from below. Otherwise it collides normally.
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
		            else if (x2.getBody().getUserData().equals("bullet") && (x1.getBody().getUserData().equals("ground") || x1.getBody().getUserData().equals("physics"))) 
		            {
		            	// The bullet keeps its horizontal speed and gets an upward speed of 8 on
		            	// hitting ground or a "physics" body, so it bounces along the floor.
		            	x2.getBody().setLinearVelocity(new Vector2(x2.getBody().getLinearVelocity().x, 8.0f));
		            }
		            else if ((x2.getBody().getUserData().equals("ground") || x2.getBody().getUserData().equals("physics")) && x1.getBody().getUserData().equals("bullet")) 
		            {
		            	x1.getBody().setLinearVelocity(new Vector2(x1.getBody().getLinearVelocity().x, 8.0f));
		            }
		            else if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData() instanceof UserDataCustom) 
		            {
		            	
		            	collidedWithEnemy = true;
		            }
		            else if (x2.getBody().getUserData() instanceof UserDataCustom && x1.getBody().getUserData().equals("player")) 
		            {
		            	collidedWithEnemy = true;
		            }
		            else if (x2.getBody().getUserData() instanceof UserDataCustom && x1.getBody().getUserData().equals("trap"))
		            {
		            	// An enemy that slides into a trap is finished and stops sliding; an enemy
		            	// that is not sliding is unaffected.
		            	EnemyBase e1 = ((UserDataCustom)x2.getBody().getUserData()).getObject();

		            	if (e1.isSliding == true)
		            	{
		            		e1.FinishCollidedFromDestroyableBlock(-1);
		            		e1.isSliding = false;
		            	}
		            }
		            else if (x1.getBody().getUserData() instanceof UserDataCustom && x2.getBody().getUserData().equals("trap")) 
		            {
		            	EnemyBase e1 = ((UserDataCustom)x1.getBody().getUserData()).getObject();
		            	
		            	if (e1.isSliding == true)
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
		            	
		            	// A sliding enemy knocks out any live enemy it hits, and two sliding
		            	// enemies knock out each other. Two enemies that are not sliding both
		            	// reverse their horizontal speed and keep their vertical speed.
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
		            	// The count is only decremented while the player has lives and an active
		            	// body, so contacts that end in other states leave it unchanged.
		            	if (x2.getUserData().toString().equals("foot") && player.getLifes() > 0 && player.getBody().isActive())
		            	{
		            		// The player leaves the ground only when the last overlapping foot
		            		// contact ends. For example, two begins make the count 2; the first
		            		// end takes it to 1 with no change, and the second end (count 1)
		            		// clears onGround and takes it to 0.
		            		if (beginBeforeEnd == 1)
		            		{
			            		player.onGround = false;
			            		
			            		player.decreaseFootContacts();
			            		
			            		player.stopAnimation();
				            	
			            		if (player.getLifes() > 0)
			            		{
					            	// jumped marks a deliberate jump. Otherwise the player walked
					            	// off an edge and only the jump frame is shown; at move speed
					            	// 2 the vertical speed is also set to 3.8.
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
		            		
		                	// The count is clamped so stray end events cannot drive it negative.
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
			            // Box2D re-enables every contact at each step, so player-enemy contacts
			            // are disabled here on every step. The player passes through enemies, and
			            // the hit is still reported through collidedWithEnemy in beginContact and
			            // endContact.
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
		// Unloads the map, the scene and the physics world before removing the level-complete
		// window. Any exception ends the teardown silently, and the later steps do not run.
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
	
	@Override
	public boolean onKeyPressed(final int pKeyCode, final KeyEvent pEvent)
	{
		if (pKeyCode == KeyEvent.KEYCODE_A)
		{
			// For A, a cancelled event and any action other than key down stop the run. For D,
			// only a cancel stops it.
			if(pEvent.isCanceled())
				player.cancelRun();
			
	        switch (pEvent.getAction())
	        {
	            case KeyEvent.ACTION_DOWN:
	            	player.setRun(false);
	            	player.startAnimation();
		            break;
	            case KeyEvent.ACTION_CANCEL:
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
		        case KeyEvent.ACTION_CANCEL:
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
		        case KeyEvent.ACTION_CANCEL:
		        	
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
		        				
		        				float vel = 15.0f;
		        				activeBullets.get(i).setFlippedHorizontal(false);
		        				if (player.isFlippedHorizontal())
		        					vel = -15.0f;
		        				
		        				// vel is used both as the spawn offset in pixels and as the speed.
		        				// Positions are divided by 32 to convert pixels to physics units;
		        				// for example, a player at x = 320 facing right spawns the bullet
		        				// at 335 / 32 ≈ 10.47.
		        				body.setTransform((player.getX() + vel) / 32.0f, player.getY() / 32.0f, 0.0f);
		        				activeBullets.get(i).setCanUpdate();
		        				activeBullets.get(i).initVelocity = vel;
		        				activeBullets.get(i).stopAnimation();
		        				activeBullets.get(i).setCurrentTileIndex(0);
		        				// Launches the bullet at 15 horizontally in the facing direction,
		        				// with an upward speed of 3.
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
		
	    // Every key is reported as handled, including keys with no branch here.
	    return true;
	}	
	
	private ArrayList<FlameBullet> activeBullets;
	
	private ArrayList<Body[]> destroyElements = new ArrayList<Body[]>();
	private void initDestroyElements()
	{
		// Builds 4 sets of 4 pieces parked off screen at (-100, -100).
		for (int q = 0; q < 4; q++)
		{
			Body[] elementsArray = new Body[4];
	        
	        for (int i = 0; i < 4; i++)
	        {
	            TiledSprite element = new TiledSprite(-100f, -100f, resourcesManager.destroyblock_region, vbom);

		        // The tile index depends on destroyableType; type 1 gives index 2.
		        element.setCurrentTileIndex(destroyableType * 3 - 1);
		        element.setZIndex(3);
	            element.setScale(0.3f);
	            attachChild(element);
	            
				// Category and mask bits of 0 mean these bodies collide with nothing.
				FixtureDef fixture = PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, (short) 0, (short)0, (short) 0);
				Body body = PhysicsFactory.createBoxBody(physicsWorld, element, BodyDef.BodyType.DynamicBody, fixture);
				physicsWorld.registerPhysicsConnector(new PhysicsConnector(element, body));
				// The user data is the sprite, not a string, so no branch in the contact listener
				// matches these bodies.
				body.setUserData(element);

				elementsArray[i] = body;
	        }
	        
	        destroyElements.add(elementsArray);
		}
	}
	
	public boolean pauseTime = false;
    private int time = 400;
    
}
