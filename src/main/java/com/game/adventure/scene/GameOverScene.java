/*
 * Builds the game-over dialog shown over a GameScene: a half-transparent black panel with a
 * message and three buttons. All of them sit in one entity centred on the camera, which fades in
 * over one second. The constructor stores its collaborators, reports the "over" action to the
 * activity and builds the dialog at once; building marks the game as finished in the app and shows
 * the ad. The restart button asks SceneManager to reload the same level. The level button returns
 * to level select at the world that holds the level. The third button forwards to the activity's
 * more-game handler. Both scene-changing paths reset the camera and unload the game scene and this
 * dialog before requesting the next scene.
 */
package com.game.adventure.scene;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;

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

public class GameOverScene extends Scene
{
    private BoundCamera camera;
    private ResourcesManager resourcesManager;
    private VertexBufferObjectManager vbom;
    private GameScene parentScene;
    private Engine engine;

    /**
     * The level number that restart reloads and from which the level-select world is derived.
     */
    private int currentLevel;

    private String textString;

    public GameOverScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom, GameScene parentScene, Engine engine, int currentLevel, String text)
    {
        this.camera = camera;
        this.resourcesManager = resourcesManager;
        this.vbom = vbom;
        this.parentScene = parentScene;
        this.engine = engine;
        this.currentLevel = currentLevel;
        this.textString = text;

        ResourcesManager.getInstance().activity.actionUtils("over");

        createScene();
    }

    public void createScene()
    {
        resourcesManager.gameFinishedInApp = true;
        resourcesManager.activity.setAdVisible(true);
        setBackgroundEnabled(false);

        Entity entity = new Entity();
        // Children use coordinates relative to this entity, so the buttons at y -250 sit below the
        // camera centre and the third button at y 200 sits above it.
        entity.setPosition(camera.getCenterX(), camera.getCenterY());
        entity.setAlpha(0);

        float rectwidth = resourcesManager.dialogrectwidth;
        float rectheight = resourcesManager.dialogrectheight;

        Rectangle rect = new Rectangle(0, 0, rectwidth, rectheight, vbom);
        rect.setColor(Color.BLACK);
        rect.setAlpha(0.5f);
        entity.attachChild(rect);

        Text text = new Text(0, 0, resourcesManager.font, textString, vbom);
        entity.attachChild(text);

        ButtonSprite restart = new ButtonSprite(-120, -250, resourcesManager.restart_button_region, vbom)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp())
                {
                    // Frees the camera from the chased entity and resets it to the 1200 by 704
                    // area, centred at 600, 352. The HUD stays set on this path, unlike the level
                    // path.
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 352);

                    parentScene.unloadScene();
                    resourcesManager.unloadScene(GameOverScene.this);

                    SceneManager.getInstance().restartGameScene(engine, currentLevel);
                }
                else if (pSceneTouchEvent.isActionDown())
                {
                    // Sound plays on press and the action runs on release. The null check lets the
                    // button work when no sound was loaded.
                    if(resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };


        ButtonSprite level = new ButtonSprite(120, -250, resourcesManager.selectlevel_button_region, vbom)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp())
                {
                    // Removing the HUD and centring the camera at y 240 prepare it for level
                    // select.
                    camera.setHUD(null);
                    camera.setBounds(0, 0, 1200, 704);
                    camera.setChaseEntity(null);
                    camera.setCenter(600, 240);


                    // Each world holds twenty levels, numbered from zero: levels 1 to 20 give
                    // world 0, level 21 gives 1, and level 40 gives 39 / 20 = 1.
                    resourcesManager.setLevelSelectWorld = (currentLevel - 1) / 20;

                    ResourcesManager.getInstance().unloadGameTextures();
                    parentScene.unloadScene();
                    resourcesManager.unloadScene(GameOverScene.this);

                    // Cleared only on this path. Restart leaves the checkpoint flag unchanged.
                    resourcesManager.checkpointReached = false;
                    SceneManager.getInstance().loadLevelSelectScene(engine);
                }
                else if (pSceneTouchEvent.isActionDown())
                {
                    if(resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        ButtonSprite moreGame = new ButtonSprite(0, 200, resourcesManager.more_game_button_region, vbom)
        {
            // Prevents a release that began outside the button from firing the click. The flag is
            // set on the down event and cleared by the click.
            boolean canExecute = false;
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionDown())
                {
                        if (resourcesManager.bubble_sound != null)
                            ResourcesManager.getInstance().bubble_sound.play();

                    canExecute = true;
                }
                else if (pSceneTouchEvent.isActionUp() && canExecute)
                {
                    canExecute = false;
                    ResourcesManager.getInstance().activity.moreGameButtonClick();
                }
                // Reports every touch as handled, whatever the event type.
                return true;
            }
        };

        entity.attachChild(moreGame);
        this.registerTouchArea(moreGame);
        // Visibility is read from the activity once, when the dialog is built.
        moreGame.setVisible(resourcesManager.activity.visibleMoreGame());

        this.registerTouchArea(restart);
        this.registerTouchArea(level);

        entity.attachChild(restart);
        entity.attachChild(level);


        // With binding on action down, a button that received the press also receives the later
        // move and up events of that touch, even after the finger leaves it.
        setTouchAreaBindingOnActionDownEnabled(true);
        this.attachChild(entity);

        // Fades the dialog entity from alpha 0 to 1 over one second.
        entity.registerEntityModifier(new AlphaModifier(1f, 0, 1));
    }
}
