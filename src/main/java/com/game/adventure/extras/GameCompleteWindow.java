/*
 * Shows the level-complete dialog and records the result. The constructor builds an invisible box
 * with a half-transparent backdrop and three star sprites. display is then called when the level
 * ends. It writes the level's score and star count into the world's entry in the "levels"
 * preferences and adds this run's stats to running totals in the "play_games" preferences. It then
 * adds the texts and buttons, registers touch areas on the game scene and attaches the dialog near
 * the camera centre. The select button unloads textures and the scene and loads level select; the
 * more-games button hands off to the activity.
 */
package com.game.adventure.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.scene.GameScene;
import com.sylador.adventureninja.R;

import org.andengine.engine.camera.Camera;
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

public class GameCompleteWindow extends Rectangle {

    private float center;
    private String bestScore="0";
	private TiledSprite star1, star2, star3;
	public Scene store;
	/**
	 * Gates the release actions of the restart, select and next buttons. display sets it to true
	 * before it builds them.
	 */
	private boolean canExit=false;

    public GameCompleteWindow(VertexBufferObjectManager pSpriteVertexBufferObject)
    {
        super(0, 0,ResourcesManager.getInstance().dialogrectwidth,ResourcesManager.getInstance().dialogrectwidth, pSpriteVertexBufferObject);
        
        this.setColor(Color.TRANSPARENT);
        
		float rectwidth = ResourcesManager.getInstance().dialogrectwidth;
		float rectheight = ResourcesManager.getInstance().dialogrectheight;
		center = rectwidth / 2;

		Rectangle rect = new Rectangle(this.getWidth() / 2,
				this.getHeight() / 2, rectwidth, rectheight,
				pSpriteVertexBufferObject);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		this.attachChild(rect);
		// The outer box has zero alpha as well as a transparent colour, while the backdrop keeps
		// its own 0.5 alpha.
		this.setAlpha(0);
		attachStars(pSpriteVertexBufferObject);
    }

    private void attachStars(VertexBufferObjectManager pSpriteVertexBufferObject) {
    	// The stars sit 100 apart at y 250 and share one tiled region. Each starts on the region's
    	// first tile.
    	star1 = new TiledSprite(350, 250, ResourcesManager.getInstance().complete_stars_region,pSpriteVertexBufferObject);
    	star2 = new TiledSprite(450, 250, ResourcesManager.getInstance().complete_stars_region,pSpriteVertexBufferObject);
    	star3 = new TiledSprite(550, 250, ResourcesManager.getInstance().complete_stars_region,pSpriteVertexBufferObject);
    	this.attachChild(star1);
    	this.attachChild(star2);
    	this.attachChild(star3);
	}

	private void attachButtons(final ResourcesManager rmanager,final GameScene scene,final int currentLevel) {
        VertexBufferObjectManager pSpriteVertexBufferObject= rmanager.vbom;
        ButtonSprite restart = new ButtonSprite(center -200, -20,
                rmanager.restart_button_region, pSpriteVertexBufferObject) {
           // canExecute is set on press, so a release counts only after a press that landed on
           // this button.
           boolean canExecute=false;
			@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
			if(pSceneTouchEvent.isActionDown())
			{
				if(ResourcesManager.getInstance().bubble_sound!=null)
					 ResourcesManager.getInstance().bubble_sound.play();
				canExecute=true;
			}
			else if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
            {
				// Before the scene is unloaded and restarted, the camera is reset to the 1200 by
				// 704 area and centred on its midpoint (600, 352).
				rmanager.camera.setBounds(0, 0, 1200, 704);
                rmanager.camera.setChaseEntity(null);
                rmanager.camera.setCenter(600, 352);

            	scene.unloadScene();
            	ResourcesManager.getInstance().checkpointReached=false;
         		SceneManager.getInstance().restartGameScene(rmanager.engine, currentLevel);
            }
				return true;
			}
        };
        ButtonSprite select = new ButtonSprite(center  , -20,
                rmanager.selectlevel_button_region, pSpriteVertexBufferObject) {
            boolean canExecute=false;
        	@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
                if(pSceneTouchEvent.isActionDown())
    			{
    				if(ResourcesManager.getInstance().bubble_sound!=null)
    					 ResourcesManager.getInstance().bubble_sound.play();
    				canExecute=true;
    			}
    			else if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
                {
                	// Unlike restart and next, select also drops the HUD and centres the camera
                	// lower, at y 240.
                	rmanager.camera.setHUD(null);
                    rmanager.camera.setBounds(0, 0, 1200, 704);
                	rmanager.camera.setChaseEntity(null);
                    rmanager.camera.setCenter(600, 240);
                	// Stores the finished level's world index at 20 levels per world: level 40
                	// gives 39/20 = 1.
                	ResourcesManager.getInstance().setLevelSelectWorld=(currentLevel-1)/20;
					// Textures and then the game scene are unloaded, and the checkpoint flag is
					// cleared, before level select is loaded.
					ResourcesManager.getInstance().unloadGameTextures();
                	scene.unloadScene();
                	ResourcesManager.getInstance().checkpointReached=false;

					SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
                }
                return true;
            }
        };
        ButtonSprite next = new ButtonSprite(center +200, -20, rmanager.arrow150_button_region,pSpriteVertexBufferObject) {
            boolean canExecute=false;
        	@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
                if(pSceneTouchEvent.isActionDown())
    			{
    				if(ResourcesManager.getInstance().bubble_sound!=null)
    					 ResourcesManager.getInstance().bubble_sound.play();
    				canExecute=true;
    			}
    			else if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
                {
                	rmanager.camera.setBounds(0, 0, 1200, 704);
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

        
        this.attachChild(select);
        
        ButtonSprite moreGame = new ButtonSprite(0,250, rmanager.more_game_button_region,pSpriteVertexBufferObject) {
            boolean canExecute=false;
        	@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
                if(pSceneTouchEvent.isActionDown())
    			{
    				if(rmanager.bubble_sound!=null)
    					 ResourcesManager.getInstance().bubble_sound.play();
    				canExecute=true;
    			}
    			else if(pSceneTouchEvent.isActionUp() && canExecute )
                {
    				// This button ignores canExit. It clears canExecute after acting, so each
    				// press fires at most once.
    				canExecute=false;
    				ResourcesManager.getInstance().activity.moreGameButtonClick();
                }
                return true;
            }
        };

        this.attachChild(moreGame);
        scene.registerTouchArea(moreGame);
        moreGame.setVisible(rmanager.activity.visibleMoreGame());
        scene.registerTouchArea(select);
    }
    
    
    
    public  void display(GameScene scene,Camera camera,int currentLevel,int score, int maxScore, int coinsCollected, int killedEnemies, int blocksDestroyed, int hiddenFound) 
    {
    	// canExit is set before the buttons exist, so their release actions are live as soon as
    	// they are built.
    	canExit=true;
    	ResourcesManager.getInstance().gameFinishedInApp=true;
    	// Reset so a value read by an earlier call does not remain when this level has no stored
    	// score.
    	bestScore="0";
    	SharedPreferences prefs=ResourcesManager.getInstance().activity.getSharedPreferences("levels",Context.MODE_PRIVATE);
		
    	// Progress of one world (20 levels): "score,stars;" per finished level
    	String point= prefs.getString("points"+(currentLevel-1)/20,"");

	    // Splitting "" yields one empty element, which the check below treats as no levels
	    // recorded. A stored "100,2;250,3;" yields two entries, because the trailing empty piece
	    // is dropped.
	    String pp[]=point.split(";");

	    SharedPreferences prefsGP=ResourcesManager.getInstance().activity.getSharedPreferences("play_games",Context.MODE_PRIVATE);
	    Editor edit=prefsGP.edit();
	    // Running totals for the play_games file; the scene's coin count starts from the stored
	    // total, so coinsCollectedGP is stored as it is.
	    int totalScoreGP=prefsGP.getInt("totalScoreGP", 0);
	    int coinsCollectedGP=coinsCollected;
	    int enemiedKilledGP=prefsGP.getInt("enemiesKilledGP", 0);
	    int blocksDestroyedGP=prefsGP.getInt("blocksDestroyedGP", 0);
	    int hiddenBlocksGP=prefsGP.getInt("hiddenBlocksGP", 0);
	    totalScoreGP+=score;
	    enemiedKilledGP+=killedEnemies;
	    blocksDestroyedGP+=blocksDestroyed;
	    hiddenBlocksGP+=hiddenFound;

	    // The slot is (currentLevel-1)%20. Level 23 reads key points1 and slot 2, so it counts as
	    // unrecorded while that world holds fewer than three entries, and it is then appended at
	    // the end of the string.
	    if(pp.length<((currentLevel-1)%20)+1 || pp[0].equals(""))
	    {
			String stars="1";
			
		  	// Stars come from the share of maxScore reached. With maxScore 1000, a score of 700
		  	// passes 600 for two stars but not 800 for three.
		  	if(score>=maxScore*6f/10f)
		  	{
		  		stars="2";
		  		if(score>=maxScore*8f/10f)
		  			stars="3";
		  	}
		  	
		  	point+=score+","+stars+";";
	    }
	    else
	    {
	    	// The stored score comes before the comma. Integer.valueOf throws
	    	// NumberFormatException if it is not a whole number.
	    	bestScore=pp[(currentLevel-1)%20].split(",")[0];
	   
		   
		    // Only a strictly higher score replaces the entry. An equal or lower score leaves the
		    // string as it was read.
		    if(score> Integer.valueOf(bestScore))
		    {
		    	String stars="1";
				
		    	if(score>=maxScore*6f/10f)
			  	{
			  		stars="2";
			  		// On improvement the third-star threshold is 80%, as on a first finish.
			  		if(score>=maxScore*8f/10f)
			  			stars="3";
			  	}
		    	// The world string is rebuilt with a ';' after each entry, which matches the
		    	// format used when appending.
		    	pp[(currentLevel-1)%20]=score+","+stars;
		    	point="";
		    	for(String lvl:pp)
		    		point+=lvl+";";
		    }
	    }
	    
	    // The string is written back even when unchanged, under the same world key it was read
	    // from.
	    prefs.edit().putString("points"+(currentLevel-1)/20, point).commit();

	    int levelsFinishedGP=0;
	    // Counts entries in keys points0 to points3, so only four worlds (up to 80 levels) are
	    // included. An empty key is skipped because its split would report one entry.
	    for(int i=0;i<4;i++)
	    {
	    	String point1= prefs.getString("points"+i,"");
	    	if(!point1.equals(""))
	    	{
	    		String pp1[]=point1.split(";");
	    		levelsFinishedGP+=pp1.length;
	    	}
	    }

	    Log.e("aa",levelsFinishedGP+"");
	    // This count is read after the current level is saved above, so a first finish is included.
	    edit.putInt("levelsFinishedGP", levelsFinishedGP);
	    // Each total is the stored value plus this run, so every display call adds the run again.
	    edit.putInt("totalScoreGP", totalScoreGP);
	    edit.putInt("coinsCollectedGP", coinsCollectedGP);
	    edit.putInt("enemiesKilledGP", enemiedKilledGP);
	    edit.putInt("blocksDestroyedGP", blocksDestroyedGP);
	    edit.putInt("hiddenBlocksGP", hiddenBlocksGP);
	    
	    edit.commit();

       // The title sits at y 400 and the message at y 220, both at center in the box's local
       // coordinates, scaled to 75% and 60%.
       final Text Titletext =new Text(center,400, ResourcesManager.getInstance().font,ResourcesManager.getInstance().activity.getString(R.string.game_finished_title), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
       Titletext.setScale(.75f);
       this.attachChild(Titletext);
       Text textBest =new Text(center,220, ResourcesManager.getInstance().font,ResourcesManager.getInstance().activity.getString(R.string.game_finished), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
       textBest.setScale(.6f);
       this.attachChild(textBest);
       


        // Buttons are built and registered on every call, so calling display twice duplicates
        // them.
        attachButtons(ResourcesManager.getInstance(),scene,currentLevel);
       // Clearing the chase entity stops the camera from following the player while the dialog
       // shows.
       camera.setHUD(null);
		camera.setChaseEntity(null);
       Log.e("a", ""+camera.getCenterX()+"  "+camera.getCenterY());
       setPosition(camera.getCenterX(),camera.getCenterY() +80);
       
       scene.registerTouchArea(star1);
       // The dialog is attached after both commits, which write synchronously, so the results are
       // stored before it appears.
       scene.attachChild(this); 
    }
      
  
}
