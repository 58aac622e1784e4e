/*
 * Builds the level-select screen: a horizontally scrolling strip of worlds, each a 5-by-4 grid of
 * level buttons, over a wide background sprite. createScene reads saved progress from the "levels"
 * preferences and world unlocks from both preference files, then createLevels lays every world out
 * on one entity and shifts it to the starting world. Prev and next buttons slide that entity by
 * 1200 and the background by 1250 per world, and canChangeWorld blocks new slides until the
 * background animation ends. The back button, the back key and the level buttons unload the scene
 * and clear resourcesManager.lvlSelectScene, which createScene sets to this scene.
 */
package com.game.adventure.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.adventure.base.BaseScene;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.sylador.adventureninja.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseStrongOut;

public class LevelSelectScene extends BaseScene
{
	private Entity all;
	private Sprite bg;
	private Music music;
	private Entity entity;
	/**
	 * First level button of each world, indexed by world; updateUnlockedWorlds reopens these when
	 * a world is bought.
	 */
	private ButtonSprite [] worldButtons;
	private SharedPreferences inAppBillingPreferences;
	/**
	 * Index of the world scrolled into view; the arrows step it by one and createLevels sets it to
	 * the start world.
	 */
	private int currentWorld ;
	
	/**
	 * False while a slide runs, so rapid taps cannot start overlapping moves; it is set back to
	 * true in the background modifier's finish listener.
	 */
	boolean canChangeWorld= true;
	
	@Override
	public void createScene() 
	{
		ResourcesManager.getInstance().activity.actionUtils("level");
		// World unlocks bought in-app are read from here as well as from "levels".
		inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE);
		currentWorld = 0;
		resourcesManager.activity.setAdVisible(true);
		resourcesManager.gameFinishedInApp = true;
		all = new Entity();
		createBackground();
		createLevels();
		
		music = ResourcesManager.getInstance().menu_music;
		// The menu music restarts from the beginning only when it is not already playing, so a
		// track that is already playing carries on.
		if(music != null && !music.isPlaying())
		{
			music.seekTo(0);
			music.play();
		}
		resourcesManager.lvlSelectScene = this;
		resourcesManager.activity.ShowBanner();
	}
	
	private void  createBackground()
	{
		// The 5000-wide background is centred at x 2475; scrolling moves it 1250 per world against
		// 1200 for the buttons, so it drifts slightly faster than the grid.
		bg = new Sprite(2475, 352, 5000, 720, resourcesManager.load_screen_region, vbom)
        {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera)
                {
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
                }
        };
        attachChild(bg);
	}
	
	public void cancelButton()
	{
		all.setVisible(true);
	}
	
	private void createLevels()
	{
		entity = new Entity();
		
		ButtonSprite backbutton = new ButtonSprite(120, 120, resourcesManager.back_button_region, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp())
				{
					// On release, hides the ad, frees the level-select textures and drops the
					// scene reference before the menu loads.
					resourcesManager.activity.setAdVisible(false);
					ResourcesManager.getInstance().unloadLevelSelectTextures();
					resourcesManager.lvlSelectScene = null;
					resourcesManager.unloadScene(LevelSelectScene.this);
					SceneManager.getInstance().loadMenuScene(engine);
				}
				else if (pSceneTouchEvent.isActionDown() && resourcesManager.bubble_sound!=null) {
					resourcesManager.bubble_sound.play();
				}
				return true;
			}
		};
		all.attachChild(backbutton);
		
		registerTouchArea(backbutton);
		
		SharedPreferences prefs = ResourcesManager.getInstance().activity.getSharedPreferences("levels",Context.MODE_PRIVATE);
		// The level total comes from a string resource. Each world holds 20 levels, rounded up: 70
		// levels give 3 full worlds plus one of 10, so 4 worlds.
		int lvlsCount = Integer.parseInt(resourcesManager.activity.getString(R.string.show_levels_count));
		final int worlds_count;
		if(lvlsCount%20>0)
			worlds_count = lvlsCount/20+1;
		else
			worlds_count = lvlsCount/20;
		worldButtons = new ButtonSprite[worlds_count];
		boolean unlockAll= false;
		// isFreeLock opens every level, overriding all progress and world locks below.
		if(resourcesManager.activity.isFreeLock())
			unlockAll = true;
		int unlockLevelsCount = 0; 
		int shiftCount= 0; 
		for(int k =0; k<worlds_count; k++  )
		{
			// The first world gets no prev button and the last no next button; world k's panel
			// spans x k*1200 to k*1200+1200 inside entity.
			if(k>0)
			{
				ButtonSprite prevB = new ButtonSprite(k*1200 + 80, 370, resourcesManager.change_button_region, vbom) {
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
						if(pSceneTouchEvent.isActionUp() && canChangeWorld)
						{
							currentWorld--;
							canChangeWorld = false;
							// The grid and the background slide together over 0.35 s; only the
							// background's animation carries the listener that allows world
							// changes again.
							entity.registerEntityModifier(new MoveXModifier(0.35f,entity.getX(), entity.getX()+1200, EaseStrongOut.getInstance()));
							bg.registerEntityModifier(new MoveXModifier(0.35f,bg.getX(), bg.getX()+1250, new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
									canChangeWorld = true;
									
								}
							},EaseStrongOut.getInstance()));
						}
						else if (pSceneTouchEvent.isActionDown() && resourcesManager.bubble_sound!=null) {
							resourcesManager.bubble_sound.play();
						}
						return true;
					}
				};
				entity.attachChild(prevB);
				registerTouchArea(prevB);
			}
			if(k<worlds_count-1)
			{
				ButtonSprite nextB = new ButtonSprite(k*1200 + 1120, 370, resourcesManager.change_button_region, vbom) {
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
						if(pSceneTouchEvent.isActionUp() && canChangeWorld)
						{
							currentWorld++;
							canChangeWorld = false;
							entity.registerEntityModifier(new MoveXModifier(0.35f,entity.getX(), entity.getX()-1200, EaseStrongOut.getInstance()));
							bg.registerEntityModifier(new MoveXModifier(0.35f,bg.getX(), bg.getX()-1250, new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
									canChangeWorld = true;
									
								}
							},EaseStrongOut.getInstance()));
						}
						else if (pSceneTouchEvent.isActionDown() && resourcesManager.bubble_sound!=null) {
							resourcesManager.bubble_sound.play();
						}
						return true;
					}
				};
				// One arrow texture serves both directions, flipped for next.
				nextB.setFlippedHorizontal(true);
				entity.attachChild(nextB);
				registerTouchArea(nextB);
			}
			
			// Labels the world's level range; world 1 shows "21 - 40".
			Text worldNumber = new Text(k*1200+385, 640, resourcesManager.font, (k*20+1)+" - "+(k*20+20), vbom);
			worldNumber.setScale(0.75f);
			entity.attachChild(worldNumber);
		
			// Progress for world k is a ";"-separated list with one entry per completed level, in
			// order, whose second comma field is the star count. An empty string splits into one
			// empty element, which the code below treats as no progress.
			String points = prefs.getString("points"+k, "");
			String [] pp = points.split(";");
			
			// Opens on the world after the last full one, excluding the final world: if worlds 0
			// and 1 each have 20 entries, shiftCount ends at 2. Skipped when a start world was
			// requested.
			if(k!=worlds_count-1 && resourcesManager.setLevelSelectWorld<0 && pp.length>=20 )
			{
				shiftCount = k+1; 
			}
				
			
			// Rows j run from the top (y 590) to the bottom (y 140) and columns i from left to
			// right. The level number is k*20 + j*5 + i + 1, so j=1, i=2 in world 1 is level 28.
			for(int j = 0; j<4; j++ )
			{
				for(int i = 0; i<5; i++)
				{
					// lvlsCount counts down once per cell, so cells past the last level in the
					// final world get no button.
					if(lvlsCount>0)
					{
						final int kk = k;
						final int jj = j;
						final int ii = i; 
						
						ButtonSprite button = new ButtonSprite (k*1200+300+i*150, 590-j*150,resourcesManager.blank_button_region, vbom) {
							// Set on ACTION_DOWN, so a release starts the level only when the
							// press began on this button; other actions return false.
							boolean canExecute = false;
							@Override
							public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
								super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
								switch (pSceneTouchEvent.getAction()) 
								{
								case MotionEvent.ACTION_DOWN:
									if(resourcesManager.bubble_sound!=null)
										resourcesManager.bubble_sound.play();
									canExecute = true;
									break;
								case MotionEvent.ACTION_UP:
									if(canExecute)
									{
										if(music != null)
											music.pause();
										resourcesManager.lvlSelectScene = null;
										resourcesManager.unloadScene(LevelSelectScene.this);
										
										// The loading scene reads this to choose its background
										// section, so it is set before the game scene loads.
										resourcesManager.currentLevelForLoading = kk*20+(ii+1)+jj*5;
										
										SceneManager.getInstance().loadGameScene(engine,kk*20+(ii+1)+jj*5);
									}
									break;
								default:
									return false;
								}
								return true;
								
							}
						};
						if(j==0&&i==0)
						{
							worldButtons[k] = button;
						}
						entity.attachChild(button);
						
						// only the first level of a world and the one after the last completed level are open
						if(k*20+(i+1)+j*5 == k*20+1 || ((pp.length+k*20+1)>= k*20+(i+1)+j*5 && !(pp.length==1&&pp[0].equals(""))))
						{
						}
						else
						{
							// With no progress, only level 1 of the world is open. Otherwise
							// levels up to one past the completed count are open: with 3 entries
							// in world 1, levels 21 to 24 are playable and 25 onwards get tile 2,
							// the locked frame.
							if(pp.length==1&&pp[0].equals(""))
							{
								if(unlockAll || (k*20+(i+1)+j*5 <= unlockLevelsCount))
								{
									
								}
								else
								{
									button.setCurrentTileIndex(2);
								}
							}
							else if( (pp.length+k*20+1)< k*20+(i+1)+j*5)
							{
								if(unlockAll || (k*20+(i+1)+j*5 <= unlockLevelsCount))
								{
									
								}
								else
								{
									button.setCurrentTileIndex(2);
								}
							}
						}
						
						// A world after the first also stays locked, whatever its progress, unless
						// "world_unlocked"+k is set in either preferences file.
						if(k==0 || prefs.getBoolean("world_unlocked"+k, false) || inAppBillingPreferences.getBoolean("world_unlocked"+k, false)) 
						{
						}
						else
						{
							button.setCurrentTileIndex(2);
						}
							
						if(unlockAll)
						{
							button.setCurrentTileIndex(0);
						}
						// Only unlocked buttons get touch areas, so locked ones never react to
						// taps.
						if(button.getCurrentTileIndex()!=2)
						{
							registerTouchArea(button);
							// Every 10th and 20th level shows a castle instead of a number.
							if((k*20+(i+1)+j*5)%20 == 0 || (k*20+(i+1)+j*5)%20 == 10 )
							{
								Sprite castle = new Sprite(button.getX(), button.getY(), resourcesManager.castle_lvlselect_region, vbom);
								entity.attachChild(castle);
							}
							else
							{
								Text lvlText = new Text(button.getX(),button.getY()-5, resourcesManager.font, String.valueOf((k*20+(i+1)+j*5)), vbom);
								lvlText.setScale(0.75f);
								entity.attachChild(lvlText);
							}
							
							// Stars appear only on completed levels. The entry index j*5+i is the
							// level's position in its world, so level 28 reads pp[7]. Star counts
							// 1, 2 and 3 map to tiles 0, 1 and 2.
							if((pp.length+k*20)>= k*20+(i+1)+j*5 && !pp[0].equals(""))
							{
								TiledSprite stars = new TiledSprite(button.getX(), button.getY()-50, resourcesManager.stars_levelselect_region, vbom);
								String sCount = pp[j*5+i].split(",")[1];
								if(sCount.equals("1"))
								{
									stars.setCurrentTileIndex(0);
								}
								else if(sCount.equals("2"))
								{
									stars.setCurrentTileIndex(1);
								}
								else if(sCount.equals("3"))
								{
									stars.setCurrentTileIndex(2);
								}
								entity.attachChild(stars);
							}
						}
					}
					lvlsCount--;
						
				}
			}
		}
		// A non-negative setLevelSelectWorld forces the start world; otherwise the progress-based
		// shiftCount is used. Both shift the grid and the background by the same per-world steps
		// the arrows use.
		if(resourcesManager.setLevelSelectWorld<0)
		{
			entity.setX(entity.getX()-shiftCount*1200);
			bg.setX(bg.getX()-shiftCount*1250);
			
			currentWorld = shiftCount;
			Log.e("aa", "curr "+currentWorld);
		}
		else if(resourcesManager.setLevelSelectWorld>=0)
		{
			Log.e("", "dd"+resourcesManager.setLevelSelectWorld);
			entity.setX(entity.getX()-resourcesManager.setLevelSelectWorld*1200);
			bg.setX(bg.getX()-resourcesManager.setLevelSelectWorld*1250);
			currentWorld = resourcesManager.setLevelSelectWorld;
			
		}
		// Reset to -1, so the next build uses progress unless a caller sets a world again.
		resourcesManager.setLevelSelectWorld = -1;
		all.attachChild(entity);
		
		attachChild(all);
		// Binds each touch to the area that received ACTION_DOWN, so the release reaches the same
		// button even if the finger moves off it.
		this.setTouchAreaBindingOnActionDownEnabled(true);
	}
	
	@Override
	public void onBackKeyPressed() 
	{
		// Same exit path as the back button, plus the tap sound.
		if(resourcesManager.bubble_sound!=null)
			resourcesManager.bubble_sound.play();
		resourcesManager.activity.setAdVisible(false);
		ResourcesManager.getInstance().unloadLevelSelectTextures();
		resourcesManager.lvlSelectScene = null;
		resourcesManager.unloadScene(LevelSelectScene.this);
		SceneManager.getInstance().loadMenuScene(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() 
	{
		return SceneManager.SceneType.SCENE_LEVELSELECT;
	}

	@Override
	public void disposeScene() 
	{
		
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) 
	{
		
		return false;
	}

	/**
	 * Reopens worlds 1 to 3 when their in-app flag is set while the world's first button is still
	 * locked, registering that button and adding its label (21, 41, 61). It indexes worldButtons
	 * up to 3, so it needs at least four worlds, which means more than 60 levels. Only each
	 * world's first level opens; the rest keep tile 2 until the scene is rebuilt.
	 */
	public void updateUnlockedWorlds() 
	{
		if(inAppBillingPreferences.getBoolean("world_unlocked1", false) && worldButtons[1].getCurrentTileIndex() == 2)
		{
			worldButtons[1].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[1]);
			Text lvlText = new Text(worldButtons[1].getX(),worldButtons[1].getY()-5, resourcesManager.font, "21", vbom);
			lvlText.setScale(0.75f);
			entity.attachChild(lvlText);
		}
		if(inAppBillingPreferences.getBoolean("world_unlocked2", false) && worldButtons[2].getCurrentTileIndex() == 2)
		{
			worldButtons[2].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[2]);
			Text lvlText = new Text(worldButtons[2].getX(),worldButtons[2].getY()-5, resourcesManager.font, "41", vbom);
			lvlText.setScale(0.75f);
			entity.attachChild(lvlText);
		}
		if(inAppBillingPreferences.getBoolean("world_unlocked3", false) && worldButtons[3].getCurrentTileIndex() == 2)
		{
			worldButtons[3].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[3]);
			Text lvlText = new Text(worldButtons[3].getX(),worldButtons[3].getY()-5, resourcesManager.font, "61", vbom);
			lvlText.setScale(0.75f);
			entity.attachChild(lvlText);
		}
	}
}
