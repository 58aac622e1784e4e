/*
 * A single shared instance owns the game's scenes and switches the engine between them.
 * setScene(BaseScene) hands a scene to the engine and records it as current, and
 * setScene(SceneType) maps a type to the cached scene field. The splash scene is created first.
 * createMenuScene then loads shared resources, builds the menu and loading scenes, and disposes
 * the splash. Each later transition shows loadingScene first, then uses a one-shot 0.1 second
 * timer to load resources and build or reuse the target scene.
 */
package com.game.adventure.manager;

import com.game.adventure.base.BaseScene;
import com.game.adventure.scene.GameScene;
import com.game.adventure.scene.LevelSelectScene;
import com.game.adventure.scene.LoadingScene;
import com.game.adventure.scene.MainMenuScene;
import com.game.adventure.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

//Manages creating and switching between the game's scenes
public class SceneManager{
	//---------------------------------------------
    // SCENES
    //---------------------------------------------
	
	//All of the different type of scenes in the game
    public enum SceneType
    {
        SCENE_SPLASH,
        SCENE_MENU,
        SCENE_GAME,
        SCENE_LOADING,
        SCENE_LEVELSELECT,
    }
    /**
     * The type starts as splash, because createSplashScene sets currentScene without going through
     * setScene.
     */
    private SceneType currentSceneType = SceneType.SCENE_SPLASH;
    
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------
    private Engine engine = ResourcesManager.getInstance().engine;
    
    private static final SceneManager INSTANCE = new SceneManager();
    
    private BaseScene splashScene;
    private BaseScene menuScene;
    private BaseScene levelSelectScene;
    /**
     * loadingScene exists only after createMenuScene, and every load and restart method below
     * needs it.
     */
    public LoadingScene loadingScene; 
    private BaseScene gameScene;
    
    private BaseScene currentScene;
    
    
    //---------------------------------------------
    // CLASS LOGIC
    //---------------------------------------------
    
    //Any class that deals with the BaseScene class can use this method to set the current scene
    public void setScene(BaseScene scene)
    {
        engine.setScene(scene);
        currentScene = scene;
        // The scene must be non-null, because its type is read here.
        currentSceneType = scene.getSceneType();
    }
    
    //Separate method where we can pass the scene type, and it will handle the setting of the scene
    public void setScene(SceneType sceneType)
    {
        // The matching field must already hold a scene. For example, splashScene is null after
        // createMenuScene disposes it.
        switch (sceneType)
        {
            case SCENE_MENU:
                setScene(menuScene);
                break;
            case SCENE_SPLASH:
                setScene(splashScene);
                break;
            case SCENE_GAME:
                setScene(gameScene);
                break;
            case SCENE_LOADING:
                setScene(loadingScene);
                break;
            case SCENE_LEVELSELECT:
                setScene(levelSelectScene);
                break;
            default:
                break;
        }
    }
    
    /**
     * This must run after createSplashScene, because it disposes the splash scene. Resources are
     * loaded before the scenes that use them are built.
     */
    public void createMenuScene()
    {
    	ResourcesManager.getInstance().loadLoadingBack();
    	ResourcesManager.getInstance().LoadSounds();
    	ResourcesManager.getInstance().LoadFonts();
    	ResourcesManager.getInstance().loadMenuResources();
    	ResourcesManager.getInstance().loadSharedGraphics();
        menuScene = new MainMenuScene();
        loadingScene = new LoadingScene();
        setScene(menuScene);
        disposeSplashScene();
    }
    
    public void loadLevelSelectScene(final Engine mEngine)
    {
        // Setting loadingScene before registering the timer means the heavy loading runs on a
        // later update, after the engine has switched to the loading scene.
        loadingScene.changeFrame();
        setScene(loadingScene);
        gameScene = null;
        ResourcesManager.getInstance().unloadMenuTextures();
        // The timer is one-shot (false) and also unregisters itself when it fires.
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback()             
        {
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                // The first visit loads the level-select graphics. Later visits call
                // loadLevelSelect instead. Either way, a new LevelSelectScene is built.
                if(levelSelectScene == null)
                	ResourcesManager.getInstance().loadLevelSelectGraphics();
                else
                	ResourcesManager.getInstance().loadLevelSelect();
                levelSelectScene = new LevelSelectScene();
                setScene(levelSelectScene);
            }
        }));
        // This runs as soon as the timer is registered, before the level-select scene exists.
        ResourcesManager.getInstance().activity.actionUtils("loadlvscene");
    }
   
    
    //Creates the splash scene and hands it to the engine's callback once it is ready
    public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
    {
        ResourcesManager.getInstance().loadSplashScreen();
        splashScene = new SplashScene();
        currentScene = splashScene;
        pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
    }
  
    private void disposeSplashScene()
    {
    	ResourcesManager.getInstance().unloadSplashScreen();
        splashScene.disposeScene();
        splashScene = null;
    }
    
    public void loadGameScene(final Engine mEngine, final int lvl)
    {
        loadingScene.changeFrame();
        setScene(loadingScene);
        // Only boss levels load extra sounds. For example, lvl 30 or 40 loads the Boss34 set, lvl
        // 50 loads Boss5, and lvl 15 loads none.
        if(lvl == 10 || lvl == 20)
        {
        	ResourcesManager.getInstance().loadBoss12Sounds();
        } else if(lvl == 30 || lvl == 40) {
        	ResourcesManager.getInstance().loadBoss34Sounds();
        } else if(lvl == 50) {
        	ResourcesManager.getInstance().loadBoss5Sounds();
        } else if(lvl == 60) {
        	ResourcesManager.getInstance().loadBoss6Sounds();
        } else if(lvl == 70 || lvl == 80) {
        	ResourcesManager.getInstance().loadBoss78Sounds();
        }
        ResourcesManager.getInstance().unloadMenuTextures();
        ResourcesManager.getInstance().unloadLevelSelectTextures();
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback()             
        {
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                // Game resources are loaded for lvl before the GameScene for that level is built.
                ResourcesManager.getInstance().loadGameResources(lvl);
                gameScene = new GameScene(lvl);
                setScene(gameScene);
                
            }
        }));
       
    }
    
    /**
     * This builds a new GameScene for lvl without loading resources, so it relies on the ones
     * loadGameScene already loaded.
     */
    public void restartGameScene(final Engine mEngine, final int lvl)
    {
        loadingScene.changeFrame();
        setScene(loadingScene);
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback()             
        {
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                gameScene = new GameScene(lvl);
                setScene(gameScene);
            }
        }));
    }
    
    
    /**
     * This reloads the menu textures and reuses the menuScene built by createMenuScene.
     */
    public void loadMenuScene(final Engine mEngine)
    {
        loadingScene.changeFrame();
        setScene(loadingScene);
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback()             
        {
            public void onTimePassed(final TimerHandler pTimerHandler) 
            {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getInstance().loadMenuTextures();
                setScene(menuScene);
            }
        }));
    }
    
    //---------------------------------------------
    // GET/SET
    //---------------------------------------------
    
    public static SceneManager getInstance()
    {
        return INSTANCE;
    }
    
    public SceneType getCurrentSceneType()
    {
        return currentSceneType;
    }
    
    /**
     * During the splash, this is the splash scene set by createSplashScene.
     */
    public BaseScene getCurrentScene()
    {
        return currentScene;
    }
}
