/*
 * Builds a dialog that asks before resetting level progress, and places it on a given scene. The
 * constructor puts a half-transparent black backdrop inside an invisible box and registers a
 * confirm and a cancel button as touch areas of the scene passed in. display then adds a title,
 * drops the camera's HUD and chase entity, centres the dialog on the camera and attaches it.
 * Confirming clears the "levels" preferences and switches to level select. Cancelling removes both
 * touch areas, detaches the dialog and resets the Y of the entity given to the constructor.
 */
package com.game.adventure.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.game.adventure.GameActivity;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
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

public class ConfirmWindowBase extends Rectangle {

    private float center;
    private String bestScore="0";
	private float centerY;
	private TiledSprite star1, star2, star3;
	private Entity all;

    public ConfirmWindowBase(VertexBufferObjectManager pSpriteVertexBufferObject,Scene scene,Entity all) 
    {
        // The outer box uses dialogrectwidth for both sides and is made transparent, so only the
        // backdrop and the buttons show.
        super(0, 0,ResourcesManager.getInstance().dialogrectwidth,ResourcesManager.getInstance().dialogrectwidth, pSpriteVertexBufferObject);
       
        this.setColor(Color.TRANSPARENT);
        
		float rectwidth = ResourcesManager.getInstance().dialogrectwidth;
		float rectheight = ResourcesManager.getInstance().dialogrectheight;
		// Button positions come from these values: confirm sits 120 right of center, cancel 120
		// left of it, and both sit 400 below centerY.
		center = rectwidth / 2;
		centerY = rectheight / 2;

		Rectangle rect = new Rectangle(this.getWidth() / 2,
				this.getHeight() / 2, rectwidth, rectheight,
				pSpriteVertexBufferObject);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		this.attachChild(rect);
        this.all=all;
        attachButtons(ResourcesManager.getInstance(),scene);
    }

   
    private void attachButtons(final ResourcesManager rmanager,final Scene scene) {
        VertexBufferObjectManager pSpriteVertexBufferObject= rmanager.vbom;
        ButtonSprite confirm = new ButtonSprite(120f + center, centerY -400,
                rmanager.confirmbutton_region, pSpriteVertexBufferObject) {
           boolean canExecute=false;
			@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
			
				// The button acts on release. commit() writes synchronously, so the cleared file
				// is stored before the scene is unloaded and level select is loaded.
				if (pSceneTouchEvent.isActionUp())
				{
					// Confirmed: wipe all saved level progress
					GameActivity act=ResourcesManager.getInstance().activity;
				SharedPreferences prefs=act.getSharedPreferences("levels",	Context.MODE_PRIVATE);
			    Editor edit=prefs.edit();
			    edit.clear().commit();
			    ResourcesManager.getInstance().unloadScene(scene);
					SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
				}
				else if(pSceneTouchEvent.isActionDown())
				{
					// A press only plays the click sound, and only when that sound is loaded.
					if(ResourcesManager.getInstance().bubble_sound!=null)
						 ResourcesManager.getInstance().bubble_sound.play();
				}
				// Returning true consumes every touch on the button, whatever its action.
				return true;
			}
        };
        ButtonSprite cancel = new ButtonSprite(center -120f, centerY - 400,
                rmanager.cancelbutton_region, pSpriteVertexBufferObject) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);

            	if (pSceneTouchEvent.isActionUp())
				{
                	// Both touch areas are removed together so no later tap reaches either button.
                	// The detach is posted to the update thread so the entity tree changes between
                	// frames rather than during touch handling.
                	scene.unregisterTouchArea(confirm);
                	scene.unregisterTouchArea(this);
                	rmanager.engine.runOnUpdateThread(new Runnable()
        			{
        				@Override
        				public void run() 
        				{
        					scene.detachChild(ConfirmWindowBase.this);
        					// Returns the entity passed to the constructor to Y 0.
        					all.setY(0f);
        				}		
        			});
            		
				}
				else if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getInstance().bubble_sound!=null)
						 ResourcesManager.getInstance().bubble_sound.play();
				}
                return true;
            }
        };

        this.attachChild(confirm);
        this.attachChild(cancel);

        scene.registerTouchArea(confirm);
        scene.registerTouchArea(cancel);
    }
    
    
    
    public  void display(Scene scene,Camera camera)    
    {
    	// Each call attaches a new Text, so showing the same dialog twice stacks the titles.
    	Text Titletext =new	Text(296,centerY-100, ResourcesManager.getInstance().font, "",new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
		Titletext.setScale(.85f);
		attachChild(Titletext);
		// Cancel does not restore the HUD or the chase entity cleared here.
		camera.setHUD(null);
		camera.setChaseEntity(null);
        
        // The position is set to the camera's current centre, so the dialog shows mid-view
        // wherever the camera was.
        setPosition(camera.getCenterX(),camera.getCenterY());
        scene.attachChild(this); 
    }
      
  
}
