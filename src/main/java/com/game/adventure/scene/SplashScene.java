package com.game.adventure.scene;

import android.view.KeyEvent;

import com.game.adventure.base.BaseScene;
import com.game.adventure.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;

/**
 * Full-screen splash image shown at start-up until SceneManager builds the menu and disposes this
 * scene.
 */
public class SplashScene extends BaseScene
{
	private Sprite splash;

	@Override
	public void createScene()
	{
		// Centre coordinates. 600, 352 is the middle of a 1200 by 704 camera.
		splash = new Sprite(600, 352, resourcesManager.splash_region, vbom);
		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed()
	{

	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	// Called after the splash texture is unloaded.
	@Override
	public void disposeScene()
	{
		splash.detachSelf();
		splash.dispose();
		// The sprite is detached and disposed before the scene itself.
		this.dispose();
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event)
	{
		// Returning false leaves every key unhandled here.
		return false;
	}
}
