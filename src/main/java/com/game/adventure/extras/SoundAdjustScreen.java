/*
 * Builds a half-transparent dialog with two volume sliders, one for sound effects and one for
 * music, plus a confirm button that switches the host scene to the given menu. The constructor
 * draws the backdrop and slider tracks, then calls attachButtons and display in that order. Slider
 * positions and volumes share one 400-unit scale read from and written to the "sound" preferences,
 * and the sliders' bounds xMin and xMax are shared fields that attachButtons sets.
 */
package com.game.adventure.extras;

import android.app.Activity;
import android.content.SharedPreferences;

import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class SoundAdjustScreen extends Scene {
	
	private ButtonSprite mfx, sfx;
	private Text titletext, titletext1;
	private TiledSprite star1, star2, star3;
	private float centerY = 400f;
	private String bestScore = "0";
	private Rectangle rect;
	private SharedPreferences prefs;
	private float centerX;
	int xMin, xMax;
	private MenuScene all;
	
	public SoundAdjustScreen(VertexBufferObjectManager pSpriteVertexBufferObject, 
    		final Scene scene, MenuScene all)
	{
		// These bounds are computed while centerX is still 0; attachButtons sets them again once
		// centerX is known.
		xMin = (int) (centerX - 200f);
		xMax = (int) (centerX + 200f);
		
		this.setBackgroundEnabled(false);
		this.all = all;
		// prefs must be set before attachButtons, which reads the stored volumes to place the
		// sliders.
		prefs = ResourcesManager.getInstance().activity.getSharedPreferences("sound", Activity.MODE_PRIVATE);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		float rectwidth = ResourcesManager.getInstance().dialogrectwidth;
		float rectheight = ResourcesManager.getInstance().dialogrectheight;
		// centerX must be set before attachButtons and display, which place every child relative
		// to it.
		centerX = rectwidth/2;
		rect = new Rectangle(0, 0, rectwidth, rectheight, pSpriteVertexBufferObject);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		this.attachChild(rect);
		
		Sprite slide1 = new Sprite(centerX, centerY + 280f, 
				ResourcesManager.getInstance().sound_adjust_region, pSpriteVertexBufferObject);
		Sprite slide2 = new Sprite(centerX, centerY + 115f, 
				ResourcesManager.getInstance().sound_adjust_region, pSpriteVertexBufferObject);
		
		rect.attachChild(slide1);
		rect.attachChild(slide2);
		
		// attachButtons must run before display, because display repositions the mfx and sfx
		// sliders that attachButtons creates.
		this.attachButtons(ResourcesManager.getInstance(), scene);
		this.display(scene, ResourcesManager.getInstance().camera, all);
	}
	
	
	private void attachButtons(final ResourcesManager rmanager, final Scene scene)
	{
		VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom;
		
		final ButtonSprite select = new ButtonSprite(centerX, centerY - 130f, 
				rmanager.confirmbutton_region, pSpriteVertexBufferObject)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
                      final float pTouchAreaLocalX, 
                      final float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                // Switching to the menu happens on the engine's update thread, where scene-graph
                // changes are made. The sound plays on press, and the switch happens on release.
                if(pSceneTouchEvent.isActionUp()) {
                	rmanager.engine.runOnUpdateThread(new Runnable() {   
                    	@Override
					    public void run() {   
                    		scene.setChildScene(all);
						}   
					});   
                }
                else if(pSceneTouchEvent.isActionDown())
                {
                	if(ResourcesManager.getInstance().bubble_sound != null)
                		ResourcesManager.getInstance().bubble_sound.play();
                }
                // Returning true marks the touch as handled, whichever action it was.
                return true;
			}
		};
		
		// With centerX known, the slider covers 400 units centred on it. For example, if centerX
		// is 300, then xMin is 100 and xMax is 500.
		xMin = (int) (centerX - 200f);
		xMax = (int) (centerX + 200f);
		// A stored value v from 0 to 1 maps to x = centerX - 200 + v * 400. With centerX 300 and
		// the default of 1, the knob starts at 500.
		sfx = new ButtonSprite(centerX - 200 + prefs.getFloat("sound_effects", 1f) * 400f, 
				centerY + 280f, 
				ResourcesManager.getInstance().slider_button_region, 
				ResourcesManager.getInstance().vbom)
		{
			// canMove is set on press and cleared on any other action that is not a move, so the
			// knob only follows drags that began on it.
			boolean canMove = false;
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
                      final float pTouchAreaLocalX, 
                      final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionDown()) {
					canMove = true;
				}
				else if(pSceneTouchEvent.isActionMove()) {
					if(canMove) {
						if(this.getX() >= xMin && this.getX() <= xMax) 
						{
							// The touch X, minus 300, is clamped into [xMin, xMax]. With xMin 100,
							// a touch at 600 puts the knob at 300, and a touch at 900 puts it at
							// 500.
							if(pSceneTouchEvent.getX() - 300f < xMin)
								this.setX(xMin);
							else if(pSceneTouchEvent.getX() - 300f > xMax)
								this.setX(xMax);
							else
								this.setX(pSceneTouchEvent.getX() - 300f);
							// The volume is the knob's offset divided by 400. With xMin 100, a
							// knob at 300 gives 0.5, and a knob at xMin gives 0.
							ResourcesManager.getInstance().engine.getSoundManager().setMasterVolume( (this.getX() - 
									xMin)/ 400f);
						}
					}
				}
				else {
					// The value is saved on release or any other non-move action, using the same 0
					// to 1 scale that the constructor and display read back.
					canMove = false;
					prefs.edit().putFloat("sound_effects", (this.getX() - 
							xMin)/ 400f).commit();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		// This is the music slider. It mirrors sfx but uses the "sound_music" key and the music
		// manager's master volume.
		mfx = new ButtonSprite(centerX - 200 + prefs.getFloat("sound_music", 1f) * 400f, 
				centerY + 115f, 
				ResourcesManager.getInstance().slider_button_region, 
				ResourcesManager.getInstance().vbom)
		{
			boolean canMove = false;
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
                      final float pTouchAreaLocalX, 
                      final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionDown()) {
					canMove = true;                                                                                   
				}
				else if(pSceneTouchEvent.isActionMove()) {
					if(canMove) {
						if(this.getX() >= xMin && this.getX() <= xMax) 
						{
							if(pSceneTouchEvent.getX() - 300f < xMin)
								this.setX(xMin);
							else if(pSceneTouchEvent.getX() - 300f > xMax)
								this.setX(xMax);
							else
								this.setX(pSceneTouchEvent.getX() - 300f);
							ResourcesManager.getInstance().engine.getMusicManager().setMasterVolume( (this.getX() - 
									xMin)/ 400f);
						}
					}
				}
				else {
					canMove = false;
					prefs.edit().putFloat("sound_music", (this.getX() - 
							xMin)/ 400f).commit();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		rect.attachChild(sfx);
		rect.attachChild(mfx);
		// The sliders only get touch events once they are registered as touch areas of this scene,
		// even though they are attached to rect.
		registerTouchArea(sfx);
		registerTouchArea(mfx);
		
		rect.attachChild(select);
		registerTouchArea(select);
	}
	
	/**
	 * Puts the sliders back at their stored positions, detaches the HUD and chase target from the
	 * camera, adds the labels, and centres the dialog on the camera. If no music value is stored,
	 * it falls back to 0.3 here.
	 */
	public void display(final Scene scene, Camera camera, final MenuScene all)
	{
		this.all = all;
		mfx.setX(centerX - 200 + prefs.getFloat("sound_music", 0.3f) * 400f);
		sfx.setX(centerX - 200 + prefs.getFloat("sound_effects", 1f) * 400f);
		
		// Touches stay bound to the area pressed first, so a drag that leaves a knob keeps
		// reaching it.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		
		camera.setHUD(null);
		camera.setChaseEntity(null);
		
		titletext = new Text(centerX-160, centerY + 172f, ResourcesManager.getInstance().font,
				"MFX", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
		titletext.setScale(0.55f);
		rect.attachChild(titletext);
		
		titletext1 = new Text(centerX-160, centerY + 336f, ResourcesManager.getInstance().font,
				"SFX", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
		titletext1.setScale(0.55f);
		rect.attachChild(titletext1);
		
		// The dialog is placed at the camera centre, shifted up by 20.
		this.setPosition(camera.getCenterX(), camera.getCenterY() + 20f);
	}
	

}
