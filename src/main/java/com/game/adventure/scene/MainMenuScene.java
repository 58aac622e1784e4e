/*
 * Builds and runs the main menu: a full-screen background with looping sparkle animations, and a
 * menu child scene holding a single play button. createScene works in order: background, menu,
 * then the "sound" preferences, which count menu openings, seed default music and effect volumes
 * and apply them as master volumes, then an optional reward dialog and the shared menu music.
 * Clicks come back through onMenuItemClicked, which plays a click sound and dispatches by item ID
 * to level select, the sound settings child scene, the store page or process exit.
 * ResourcesManager is the shared state: it supplies textures, sounds and music, and it receives
 * the new countdown scene.
 */
package com.game.adventure.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;

import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.SoundAdjustScreen;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;

import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{
    /**
     * Item IDs that onMenuItemClicked matches against IMenuItem.getID(); only MENU_PLAY is given
     * to an item in createMenuChildScene.
     */
    private final int MENU_PLAY = 0;
    private final int MENU_OPTIONS = 1;
    private final int MENU_EXIT = 2;
    private final int MENU_SOUND = 3;
    private final int MENU_RATE = 4;
    private final int MENU_SHARE = 5;
    private final int MENU_OTHER = 6;
    /**
     * Kept as a field because it is handed to SoundAdjustScreen when the sound item is chosen.
     */
    private MenuScene menuChildScene;
    private Music music;
    private SharedPreferences prefs;
    SequenceEntityModifier modifier = null;

    @Override
    public void createScene()
    {

        resourcesManager.activity.setAdVisible(false);

        // Binding touch areas on action down sends the later move and up events to the item that
        // received the down, even if the finger drifts off it.
        setTouchAreaBindingOnActionDownEnabled(true);

        createBackground();

        createMenuChildScene();

        // Clears any chase target left by a game scene so the shared camera stays fixed on the
        // menu.
        camera.setChaseEntity(null);

        prefs = ResourcesManager.getInstance().activity.getSharedPreferences("sound",
                Activity.MODE_PRIVATE);

        // Counts how often the menu has been opened
        prefs.edit()
                .putInt("firstStart", prefs.getInt("firstStart", 0) + 1).commit();

        // A missing key returns the -100 sentinel, which is below zero, so the first run stores a
        // music volume of 0.2; any stored negative value is also reset this way.
        if (prefs.getFloat("sound_music", -100) < 0)
            prefs.edit().putFloat("sound_music", 0.2f).commit();

        if (prefs.getFloat("sound_effects", -100) < 0)
            prefs.edit().putFloat("sound_effects", 1.0f).commit();

        // By this point both keys hold non-negative values, so the stored levels, not the 1.0
        // fallbacks, become the engine's master volumes.
        ResourcesManager.getInstance().engine.getMusicManager()
                .setMasterVolume(prefs.getFloat("sound_music", 1.0f));

        ResourcesManager.getInstance().engine.getSoundManager()
                .setMasterVolume(prefs.getFloat("sound_effects", 1.0f));

        if (resourcesManager.showAppGratisInfo)
        {
            // Android dialogs must be built on the UI thread, so the builder runs inside
            // runOnUiThread rather than on the caller's thread.
            resourcesManager.activity.runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(resourcesManager.activity);
                    dialog.setTitle("Congrats!");
                    dialog.setMessage(resourcesManager.reward_message);
                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {


                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    });
                    dialog.show();

                }
            });
        }

        music = ResourcesManager.getInstance().menu_music;

        // Starts the track only when it is not already playing, so coming back to the menu does
        // not restart it from the beginning.
        if (music != null && !music.isPlaying()) music.play();
        // A new countdown scene is stored on the resources manager each time the menu is created,
        // bound to this scene and the menu music.
        ResourcesManager.getInstance().countDownScene = new CountDownScene(resourcesManager, vbom, this, music);

        SharedPreferences prefsGP = ResourcesManager.getInstance().activity.getSharedPreferences("play_games",
                Activity.MODE_PRIVATE);

        // Increments a separate counter in the "play_games" preferences file on every menu
        // creation, in the same way as the "firstStart" count.
        prefsGP.edit().putInt("timesPlayedGP", prefsGP.getInt("timesPlayedGP", 0) + 1).commit();
    }

    @Override
    public void onBackKeyPressed()
    {
        // Ends the whole process at once; the menu does not step back to any earlier scene.
        System.exit(0);

    }

    @Override
    public SceneManager.SceneType getSceneType()
    {
        return SceneManager.SceneType.SCENE_MENU;
    }

    @Override
    public void disposeScene()
    {
    }

    @Override
    public boolean onKeyPressed(final int keyCode, final KeyEvent event)
    {
        // Returning false leaves every key event unconsumed by this scene.
        return false;
    }

    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY)
    {
        // IDs with no case of their own, such as MENU_SHARE and MENU_OTHER, reach the default
        // branch and return false, meaning the click was not handled.
        boolean ret = true;

        // The click sound plays before the switch, so it sounds for every item ID, handled or not.
        if (resourcesManager.bubble_sound != null) resourcesManager.bubble_sound.play();

        switch (pMenuItem.getID())
        {
            case MENU_PLAY:
                // Menu textures are freed before the level select scene is loaded, so this scene
                // must not be drawn again afterwards.
                ResourcesManager.getInstance().unloadMenuTextures();
                SceneManager.getInstance().loadLevelSelectScene(engine);
                break;
            case MENU_OPTIONS:
                break;
            case MENU_SOUND:
                // The settings screen replaces menuChildScene as the child scene and receives it,
                // along with this scene, so it can hand control back.
                setChildScene(new SoundAdjustScreen(vbom, this, menuChildScene));
                break;
            case MENU_RATE:

                // Opens the store page for this app's own package through an ACTION_VIEW intent.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + activity.getPackageName())));
                break;
            case MENU_EXIT:
                System.exit(0);
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    private void createBackground()
    {


        // AndEngine positions sprites by their centre, so a 1200×704 sprite at (600, 352) covers
        // the area from (0, 0) to (1200, 704).
        attachChild(new Sprite(600, 352, 1200, 704, resourcesManager.menu_background_region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                // Dithering is turned on just for this sprite's draw to smooth colour banding in
                // the background image.
                pGLState.enableDither();
            }
        });


    }

    private void createMenuChildScene()
    {
        menuChildScene = new MenuScene(camera);
        IMenuItem playMenuItem =
                new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_PLAY, resourcesManager.play_region, vbom), 1.1f, 1.0f);

        menuChildScene.addMenuItem(playMenuItem);
        // buildAnimations lays out the items added so far, so it runs after addMenuItem; items
        // added later would not be laid out.
        menuChildScene.buildAnimations();
        // With its background off, the menu layer is transparent and the background and sparkles
        // stay visible beneath it.
        menuChildScene.setBackgroundEnabled(false);

        // Set after buildAnimations, which positions items itself, so this explicit position is
        // the one that lasts.
        playMenuItem.setPosition(600, 130);

        menuChildScene.setOnMenuItemClickListener(this);

        // Positions of the sparkle effects on the menu background
        float[] xx = {410, 314, 450, 530, 670, 750, 890, 640, 320, 790};
        // xx and yy pair up by index, so both arrays must keep the same length; the loop bound
        // comes from xx.
        float[] yy = {530, 370, 430, 370, 460, 370, 470, 360, 460, 450};

        for (int i =0; i < xx.length; i++)
        {
            final AnimatedSprite sparkle = new AnimatedSprite(xx[i], yy[i], resourcesManager.menu_effects_region, vbom);
            // Starts at scale 0, so each sparkle stays invisible until its first scale-up.
            sparkle.setScale(0);

            attachChild(sparkle);

            Random rand = new Random();

            // The delay is (1 or 2) × a value in [1, 2), giving a wait from 1 to just under 4
            // seconds; for example 2 × 1.5 gives 3 s. Each cycle is that delay, a 0.6 s grow to
            // 0.35 and a 0.6 s shrink to 0, and the delay is drawn once and reused on every loop.
            LoopEntityModifier modifier = new LoopEntityModifier(
                    new SequenceEntityModifier(new DelayModifier((rand.nextInt(2) + 1) * (rand.nextFloat() + 1f)),
                            new ScaleModifier(0.6f, 0, 0.35f), new ScaleModifier(0.6f, 0.35f, 0,
                            new IEntityModifier.IEntityModifierListener()
                            {

                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                                {
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                                {

                                }
                            })));

            // Each 0.06 s step rotates by a value in [1, 3) degrees, looped forever; a value of 2
            // gives about 33 degrees per second. It runs alongside the scale loop.
            sparkle.registerEntityModifier(new LoopEntityModifier(
                    new RotationByModifier(0.06f, rand.nextInt(2) + 1 + rand.nextFloat())));

            sparkle.registerEntityModifier(modifier);
        }



        // Attached last, so the menu is set up with its items, animations and listener before it
        // becomes the active child scene.
        setChildScene(menuChildScene);
    }

}
