/*
 * Shows a loading text over the same wide background the level-select screen uses. changeFrame
 * moves the background to the section for the world that holds
 * resourcesManager.currentLevelForLoading, matching level select's 1250-per-world offsets. The
 * level buttons set that value before loading a game scene.
 */
package com.game.adventure.scene;

import android.view.KeyEvent;

import com.game.adventure.base.BaseScene;
import com.game.adventure.manager.SceneManager;
import com.sylador.adventureninja.R;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;

public class LoadingScene extends BaseScene 
{
	Sprite bg;

	@Override
	public void createScene() 
	{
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
		Text text = new Text(600, 352, resourcesManager.fontLoad, activity.getString(R.string.loading), vbom);
		attachChild(text);
	}
	@Override
	public void onBackKeyPressed() 
	{
		
	}
	public void changeFrame()
	{
		// Levels 1 to 20 map to x 2475, and each further 20 levels shift 1250 left. Anything above
		// 60 uses the fourth section; level 45 gives -25.
		int cl = resourcesManager.currentLevelForLoading;
		if(cl<=20)
			bg.setX(2475);
		else if(cl>20&&cl<=40)
			bg.setX(1225);
		else if(cl>40&&cl<=60)
			bg.setX(-25);
		else
			bg.setX(-1275);
	}

	@Override
	public SceneManager.SceneType getSceneType() 
	{
		return SceneManager.SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene() 
	{
		
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		return false;
	}
}
