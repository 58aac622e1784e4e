/*
 * Builds and shows the level-complete dialog. The constructor lays out a transparent rectangle
 * with a half-transparent black panel and three star sprites. `display()` is the entry point: it
 * saves the level's best score and star count per world in the "levels" preferences, updates
 * running totals in the "play_games" preferences and animates a score count-up that lights stars.
 * It then attaches navigation buttons and adds the window to the scene near the camera centre.
 * `canExit` is cleared by `display()` and set by a 2.5 second timer, so the restart, level-select
 * and next-level buttons do nothing until that timer fires.
 */
package com.game.adventure.extras;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.scene.GameScene;
import com.sylador.adventureninja.R;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class LevelCompleteWindow extends Rectangle
{
	/**
	 * Half the panel width; the buttons and texts are placed relative to it.
	 */
	private float center;
	/**
	 * The stored best for the current level, as text; `display()` resets it to "0", and the
	 * count-up callback parses it once the count ends.
	 */
	private String bestScore="0";
	private TiledSprite star1;
	private TiledSprite star2;
	private TiledSprite star3;
	private Activity activity;
	
	public Scene store;
	
	/**
	 * Gates the three navigation buttons; only the `display()` timer sets it to true.
	 */
	private boolean canExit=false;
	public LevelCompleteWindow(VertexBufferObjectManager pSpriteVertexBufferObject)
	{
		super(0, 0,ResourcesManager.getInstance().dialogrectwidth,ResourcesManager.getInstance().dialogrectwidth,pSpriteVertexBufferObject);
		this.setColor(Color.TRANSPARENT);
		activity=ResourcesManager.getInstance().activity;

		float rectwidth=ResourcesManager.getInstance().dialogrectwidth;
		float rectheight=ResourcesManager.getInstance().dialogrectheight;
		center=rectwidth/2;
		Rectangle rect=new Rectangle(getWidth()/2, getHeight()/2, rectwidth,rectheight, pSpriteVertexBufferObject);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		this.attachChild(rect);
		this.setAlpha(0);
		attachStars(pSpriteVertexBufferObject);
	}
	
	/**
	 * The three stars share one tiled region. `display()` uses tile 0 as lit and tile 1 as unlit.
	 */
	private void attachStars(VertexBufferObjectManager pSpriteVertexBufferObject)
	{
		star1=new TiledSprite(350, 250, ResourcesManager.getInstance().complete_stars_region, pSpriteVertexBufferObject);
		star2=new TiledSprite(450, 250, ResourcesManager.getInstance().complete_stars_region, pSpriteVertexBufferObject);
		star3=new TiledSprite(550, 250, ResourcesManager.getInstance().complete_stars_region, pSpriteVertexBufferObject);
		this.attachChild(star1);
		this.attachChild(star2);
		this.attachChild(star3);
	}

	/**
	 * Each button arms its own `canExecute` on touch-down and acts on touch-up only when armed and
	 * `canExit` is set. Restart and next-level reset the camera to 1200x704 bounds centred at
	 * 600,352. Restart does not unload game textures, while the other two buttons do.
	 */
	private void attachButtons(final ResourcesManager rmanager,final GameScene scene,final int currentLevel)
	{
		final VertexBufferObjectManager pSpriteVertexBufferObject=rmanager.vbom;
		ButtonSprite restart =new ButtonSprite(center-200,-20,rmanager.restart_button_region,pSpriteVertexBufferObject)
		{
			boolean canExecute=false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getInstance().bubble_sound != null) ResourcesManager.getInstance().bubble_sound.play();
					canExecute=true;
				}
				else if(pSceneTouchEvent.isActionUp()&& canExecute && canExit)
				{
					rmanager.camera.setBounds(0,0,1200,704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 352);
					scene.unloadScene();
					ResourcesManager.getInstance().checkpointReached=false;
					SceneManager.getInstance().restartGameScene(rmanager.engine,currentLevel);
				}
				return true;
			}
		};

		ButtonSprite select =new ButtonSprite(center,-20,rmanager.selectlevel_button_region,pSpriteVertexBufferObject)
		{
			boolean canExecute=false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getInstance().bubble_sound != null) ResourcesManager.getInstance().bubble_sound.play();
					canExecute=true;
				}
				else if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
				{
					rmanager.camera.setHUD(null);
					rmanager.camera.setBounds(0,0,1200,704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 240);
					// Worlds hold 20 levels, so level 25 gives world (25-1)/20 = 1 for the
					// level-select screen.
					ResourcesManager.getInstance().setLevelSelectWorld=(currentLevel -1)/20;
					ResourcesManager.getInstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getInstance().checkpointReached=false;
					SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
				}
				return true;
			}
		};
			
		ButtonSprite nextlvl =new ButtonSprite(center+200,-20,rmanager.arrow150_button_region,pSpriteVertexBufferObject)
		{
			boolean canExecute=false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{

				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getInstance().bubble_sound != null) ResourcesManager.getInstance().bubble_sound.play();
					canExecute=true;
				}
				else if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
				{
					rmanager.camera.setBounds(0,0,1200,704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 352);
					ResourcesManager.getInstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getInstance().checkpointReached=false;
					SceneManager.getInstance().loadGameScene(rmanager.engine,currentLevel+1);
				}
				return true;
			}
		};

		this.attachChild(restart);
		this.attachChild(select);
		this.attachChild(nextlvl);
		
		ButtonSprite moreGame=new ButtonSprite(0, 200, rmanager.more_game_button_region, pSpriteVertexBufferObject)
		{
			boolean canExecute=false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					if(rmanager.bubble_sound != null) ResourcesManager.getInstance().bubble_sound.play();
					canExecute=true;
				}
				else if(pSceneTouchEvent.isActionUp() && canExecute)
				{
					// Only this button clears `canExecute` after firing, so each action needs a
					// new touch-down; it is not gated by `canExit`.
					canExecute=false;
					ResourcesManager.getInstance().activity.moreGameButtonClick();
				}

				return true;
			}
		};
		this.attachChild(moreGame);
		// The buttons receive touches through the game scene's touch areas, not through being
		// children of this window.
		scene.registerTouchArea(moreGame);
		moreGame.setVisible(rmanager.activity.visibleMoreGame());
		scene.registerTouchArea(restart);
		scene.registerTouchArea(select);
		scene.registerTouchArea(nextlvl);

	
	}

	/**
	 * Must run after construction, because it sets star tiles. It attaches new texts and buttons
	 * on every call.
	 */
	public void display(GameScene scene, final Camera camera, final int currentLevel, final int score, final int maxScore,int coinsCollected,final int killedEnemies, final int blocksDestroyed, final int hiddenFound)
	{
		// Cleared again so a repeated call waits for its own timer before the buttons work.
		canExit=false;
		
		// after a short delay report the win and allow leaving the window
		this.registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback()
		{
		      @Override
		      public void onTimePassed(final TimerHandler pTimerHandler)
		      {
		    	  ResourcesManager.getInstance().activity.actionUtils("win");
		    	  
		    	  canExit=true;
		    	 
		      }
		}));

		ResourcesManager.getInstance().gameFinishedInApp=true;
		
		// get best score for the particular level	
		bestScore="0";
		// Each world's results live under key "points"+world as "score,stars;" entries in level
		// order. Level 23 reads "points1" and uses index 2.
		SharedPreferences prefs=ResourcesManager.getInstance().activity.getSharedPreferences("levels",Context.MODE_PRIVATE);
		String points=prefs.getString("points"+ (currentLevel-1)/20, "");

		// An empty string splits to [""], so `pp[0]` is "" and the check below sends it to the
		// first-finish branch.
		String[] pp=points.split(";");
		
		SharedPreferences prefsGP=ResourcesManager.getInstance().activity.getSharedPreferences("play_games",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefsGP.edit();
		int totalScoreGP=prefsGP.getInt("totalScoreGP", 0) + score;
		// The scene's count starts from the stored total, so it is stored as it is.
		int coinsCollectedGP=coinsCollected;
		int enemiedKilledGP=prefsGP.getInt("enemiesKilledGP", 0) +killedEnemies;
		int blocksDestroyedGP=prefsGP.getInt("blocksDestroyedGP", 0) +blocksDestroyed;
		int hiddenBlocksGP=prefsGP.getInt("hiddenBlocksGP", 0)+hiddenFound;
		
		// For example, level 3 with stored "500,2;800,3;" splits to 2 entries. Since 2 < 3, the
		// result is appended instead of compared.
		int levelInWorld=((currentLevel-1)%20)+1;
		if(pp.length >= levelInWorld && !pp[0].equals(""))
		{
			bestScore=pp[(currentLevel-1)%20].split(",")[0];
			// Only a strictly higher score replaces the entry, so a tie keeps the old stars.
			if(score>Integer.valueOf(bestScore))
			{
				String stars="1";
				// Stars here use the 60% and 80% thresholds, as a first finish and the count-up
				// animation do.
				if(score>=maxScore*6f/10f)
				{
					stars="2";
					if(score>=maxScore*8f/10f)
						stars="3";
				}
				// The rebuilt string keeps a trailing ';' on every entry, the same format the
				// first-finish branch appends.
				pp[(currentLevel-1)%20]=score+","+stars;
				
				points="";
				for(String lvl: pp)
				{
					points+=lvl + ";";
				}
			}
		}
		else //first time finish the level
		{
			// With `maxScore` 1000, a score of 700 is at least 600, which gives "2", but below
			// 800, so it stays "2".
			String stars="1";
			if(score>=maxScore*6f/10f)
			{
				stars="2";
				if(score>=maxScore*8f/10f)
					stars="3";
			}
					
			// The new entry is appended, so its index equals levelInWorld-1 only when every
			// earlier level of the world already has an entry.
			points+=score+","+stars+";";
		}
		
		// `commit()` writes synchronously, so the loop below reads the updated string.
		prefs.edit().putString("points"+(currentLevel-1)/20, points).commit();

		int levelsFinishedGP=0;
		// Only worlds 0 to 3 are counted, and the count is taken after this level's result is
		// saved above, so a first finish is included.
		for(int i=0;i<4;i++)
		{
			String point=prefs.getString("points"+ i, "");
			if(!point.equals(""))
			{
				String[] pp1=point.split(";");
				// `split` drops trailing empty strings, so "a;b;" counts as 2 finished levels.
				levelsFinishedGP+=pp1.length;
			}
		}
		Log.e("aa",""+levelsFinishedGP);
		editor.putInt("levelsFinishedGP", levelsFinishedGP);
		editor.putInt("totalScoreGP", totalScoreGP);
		editor.putInt("coinsCollectedGP", coinsCollectedGP);
		editor.putInt("enemiesKilledGP", enemiedKilledGP);
		editor.putInt("blocksDestroyedGP", blocksDestroyedGP);
		editor.putInt("hiddenBlocksGP", hiddenBlocksGP);
		editor.commit();

		// The first star is always lit; the other two start unlit and are lit by the count-up.
		star1.setCurrentTileIndex(0);
		star2.setCurrentTileIndex(1);
		star3.setCurrentTileIndex(1);
		
		final Text Titletext=new Text(center, 400,ResourcesManager.getInstance().font,ResourcesManager.getInstance().activity.getString(R.string.levelcomplete),new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
		Titletext.setScale(0.85f);
		this.attachChild(Titletext);
		// The 20-character placeholder sizes the Text's buffer, since AndEngine caps later
		// `setText` calls at the initial length.
		final Text text=new Text(center-150, 260,ResourcesManager.getInstance().font,"00000000000000000000",new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
		text.setScale(0.85f);
		text.setText("0");
		this.attachChild(text);

		final Text textBest=new Text(center, 130,ResourcesManager.getInstance().font,"00000000000000000000",new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
		textBest.setScale(0.7f);
		textBest.setText("");
		this.attachChild(textBest);

		// count the score up and light the stars as thresholds are passed

		text.registerUpdateHandler(new TimerHandler(0.05f,true, new ITimerCallback()
		{

			// The step is score/40 but at least 1, so the count takes about 40 ticks of 0.05 s. A
			// score of 1000 climbs by 25 per tick, and a score of 0 ends on the first tick.
			int increase=Math.max(1, score/40);
			int counter=0;

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				counter +=increase;
				if(counter>=maxScore*6f/10f)
				{
					star2.setCurrentTileIndex(0);
					if(counter>=maxScore*8f/10f)
						star3.setCurrentTileIndex(0);
				}
				
				// Once the counter passes the score, it is clamped and the best-score line is
				// chosen.
				if(counter > score)
				{
					counter=score;
					// `bestScore` still holds the value read before saving. After a first finish
					// it is "0", so any positive score shows the new-high message.
					if(score>Integer.parseInt(bestScore))
					{
						LevelCompleteWindow.this.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
						{
						      @Override
						      public void onTimePassed(final TimerHandler pTimerHandler)
						      {
						    	  if(ResourcesManager.getInstance().highScore_sound != null) ResourcesManager.getInstance().highScore_sound.play();
						      }
						}));
						  
						textBest.setText(ResourcesManager.getInstance().activity.getString(R.string.newhigh));
					}
					else
					{
						textBest.setText(ResourcesManager.getInstance().activity.getString(R.string.highscore) + " " + Integer.parseInt(bestScore));
					}
					// Stops the repeating timer; the `setText` below still runs this tick and
					// shows the clamped score.
					text.clearUpdateHandlers();
				}
				text.setText(ResourcesManager.getInstance().activity.getString(R.string.score) + "\t\t\t\n" +counter);
			}
		}));

		// display navigation buttons
		
		attachButtons(ResourcesManager.getInstance(), scene, currentLevel);

		// With the HUD gone and chasing stopped, the camera stays still, so the position taken
		// from its centre holds.
		camera.setHUD(null);
		camera.setChaseEntity(null);
		
		Log.e("a", camera.getCenterX()+"  "+camera.getCenterY());
		// The window is placed at the camera centre, shifted 80 units up.
		this.setPosition(camera.getCenterX(), camera.getCenterY() + 80);
		scene.registerTouchArea(star1);
		
		// Attached last, after all children and touch areas are set up.
		scene.attachChild(this);
	}
}
