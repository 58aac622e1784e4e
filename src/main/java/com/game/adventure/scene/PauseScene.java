/*
 * Builds the pause overlay shown over a running GameScene: a dimmed panel that fades in, centred
 * on the camera, with resume, restart, level select and an optional more-games button. The
 * constructor stores its references and then builds the scene, so createScene depends on the
 * fields assigned before it is called. Each button plays the shared click sound on touch-down and
 * does its work on touch-up. Resume clears the parent's child scene and restores music. Restart
 * and level select reset the camera, unload both scenes and clear the checkpoint flag before
 * SceneManager loads the next scene. Cross-scene state passes through ResourcesManager flags.
 */
package com.game.adventure.scene;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.sylador.adventureninja.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

class PauseScene extends Scene
{

    private BoundCamera camera;
    private ResourcesManager resourcesManager;
    private VertexBufferObjectManager vbom;
    private Engine engine;
    /**
     * Level number used when restarting and to work out which level-select world to show.
     */
    private int currentLevel;
    private GameScene parentScene;
    /**
     * Read only when resume is tapped, so assigning it after createScene in the constructor still
     * leaves it set before any touch arrives.
     */
    private Music music;

    public PauseScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom, GameScene parentScene,
            Engine engine, int currentLevel, Music music)
    {
        this.camera = camera;
        this.resourcesManager = resourcesManager;
        this.vbom = vbom;
        this.parentScene = parentScene;
        this.engine = engine;
        this.currentLevel = currentLevel;

        // Runs inside the constructor, so camera, resourcesManager and vbom must already be
        // assigned; createScene reads all three.
        createScene();

        this.music = music;
    }



    public void createScene()
    {

        // Ads are shown while paused; the resume handler hides them again.
        resourcesManager.activity.setAdVisible(true);

        // With the background off, the frozen game scene stays visible behind the panel.
        setBackgroundEnabled(false);

        Entity entity = new Entity();
        // All panel parts are children of this entity, so their coordinates are offsets from the
        // camera centre wherever the game view has scrolled.
        entity.setPosition(camera.getCenterX(), camera.getCenterY());

        // Starts at alpha 0; the AlphaModifier added at the end raises it to 1.
        entity.setAlpha(0);

        float rectwidth = resourcesManager.dialogrectwidth;
        float rectheight = resourcesManager.dialogrectheight;

        Rectangle rect = new Rectangle(0, 0, rectwidth, rectheight, vbom);
        rect.setColor(Color.BLACK);
        rect.setAlpha(0.5f);
        entity.attachChild(rect);

        Text text = new Text(0, 0, resourcesManager.font, resourcesManager.activity.getString(R.string.pause), vbom);

        entity.attachChild(text);



        // Resume, restart and level select sit in a row 250 units below the centre at x offsets
        // −200, 0 and 200.
        ButtonSprite resume = new ButtonSprite(-200, -250, resourcesManager.resume_button_region, vbom)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {

                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp())
                {
                    // Removing the pause scene and clearing the parent's child scene lets the game
                    // scene run again.
                    resourcesManager.unloadScene(PauseScene.this);
                    parentScene.clearChildScene();
                    camera.getHUD().setY(0);

                    if (music != null) music.resume();

                    resourcesManager.activity.setAdVisible(false);

                    // Resumes the boss sound only during a boss fight; exceptions it throws are
                    // caught so the touch handler still returns normally.
                    if (resourcesManager.isBossFight) try
                    {
                        resourcesManager.bossFightSound.resume();
                    }
                    catch (Exception e){}
                }
                else if (pSceneTouchEvent.isActionDown() && resourcesManager.bubble_sound != null)
                {
                    resourcesManager.bubble_sound.play();
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        ButtonSprite restart = new ButtonSprite(0, -250, resourcesManager.restart_button_region, vbom)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp())
                {
                    // Resets the camera to the 1200×704 area, stops following any entity and
                    // re-centres it, so the restarted level does not start from the paused view.
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 352);

                    parentScene.unloadScene();
                    resourcesManager.unloadScene(PauseScene.this);


                    // The checkpoint flag is cleared before the restart call, which presumably
                    // reads it, so the level begins from its start.
                    resourcesManager.checkpointReached = false;
                    SceneManager.getInstance().restartGameScene(engine, currentLevel);
                }
                else if (pSceneTouchEvent.isActionDown() && resourcesManager.bubble_sound != null)
                {
                    resourcesManager.bubble_sound.play();
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        ButtonSprite level = new ButtonSprite(200, -250, resourcesManager.selectlevel_button_region, vbom)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp())
                {
                    camera.setHUD(null);
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 240);

                    // 20 levels per world
                    resourcesManager.setLevelSelectWorld = (currentLevel - 1) / 20;

                    // Game textures are freed before both scenes are unloaded and the level select
                    // scene loads.
                    ResourcesManager.getInstance().unloadGameTextures();

                    parentScene.unloadScene();
                    resourcesManager.unloadScene(PauseScene.this);


                    resourcesManager.checkpointReached = false;
                    resourcesManager.gameFinishedInApp = true;
                    SceneManager.getInstance().loadLevelSelectScene(engine);
                }
                else if (pSceneTouchEvent.isActionDown() && resourcesManager.bubble_sound != null)
                {
                    resourcesManager.bubble_sound.play();
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        ButtonSprite moreGame = new ButtonSprite(0, 250, resourcesManager.more_game_button_region, vbom)
        {
            // Set on touch-down and cleared on touch-up, so the action fires only when an up
            // follows a down on this button.
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionDown())
                {
                    if (resourcesManager.bubble_sound != null) ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                }
                else if (pSceneTouchEvent.isActionUp() && canExecute)
                {
                    canExecute = false;
                    ResourcesManager.getInstance().activity.moreGameButtonClick();
                }

                // Returns true for every touch, so this button consumes all touches it receives
                // whatever their action.
                return true;
            }
        };

        entity.attachChild(moreGame);

        registerTouchArea(moreGame);

        // Visibility comes from the activity, but the button's touch area is registered either
        // way.
        moreGame.setVisible(resourcesManager.activity.visibleMoreGame());

        registerTouchArea(resume);
        registerTouchArea(restart);
        registerTouchArea(level);

        entity.attachChild(resume);
        entity.attachChild(restart);
        entity.attachChild(level);

        // Touch-up events go to the button that received the matching touch-down, which the
        // up-based actions rely on.
        setTouchAreaBindingOnActionDownEnabled(true);

        attachChild(entity);

        // Fades the panel entity's alpha from 0 to 1 over one second.
        entity.registerEntityModifier(new AlphaModifier(1, 0, 1));
    }


}
