/*
 * Central store for engine handles, state shared between scenes, and every texture, font, sound
 * and music. prepareManager must run before any load method, because the helpers use activity and
 * engine and rely on the asset base paths it sets. Each graphic gets its own atlas sized to its
 * image, and that atlas is appended to a group list. load and unload then walk a whole group, so a
 * group can be reloaded later without rebuilding its regions. Game graphics are built once, while
 * the two background regions are rebuilt for each level's world. Teardown of scenes and physics is
 * queued onto the update thread.
 */
package com.game.adventure.manager;

import android.graphics.Color;

import com.game.adventure.GameActivity;
import com.game.adventure.scene.CountDownScene;
import com.game.adventure.scene.GameScene;
import com.game.adventure.scene.LevelSelectScene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXTileSet;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * Singleton holding the engine handles, the state the scenes share, and every texture region,
 * font, sound and music. Textures are loaded and unloaded in groups as SceneManager moves between
 * scenes; each region has its own atlas the size of its image.
 */
public class ResourcesManager
{
    /**
     * Created eagerly when the class loads; every field stays null or at its default until
     * prepareManager and the load methods fill it.
     */
    private static final ResourcesManager INSTANCE = new ResourcesManager();

    /**
     * These four are set only by prepareManager. atlas, createFont, sound and music all
     * dereference activity or engine, so calling a load method earlier throws
     * NullPointerException.
     */
    public Engine engine;
    public GameActivity activity;
    public BoundCamera camera;
    /**
     * ParallaxLayer passes this manager to each repeated sprite copy it creates.
     */
    public VertexBufferObjectManager vbom;

    //---------------------------------------------
    // SHARED STATE
    //---------------------------------------------

    public GameScene gameScene;
    public LevelSelectScene lvlSelectScene;
    public CountDownScene countDownScene;
    // World page the level select opens on; -1 lets it pick the first world not yet cleared.
    public int setLevelSelectWorld = -1;
    public int currentLevelForLoading;
    public boolean checkpointReached;
    // In metres.
    public float checkpointPositionX, checkpointPositionY;
    public int timeCheckpoint, score;
    public float maxXBounds;
    public boolean gameFinishedInApp;
    public float dialogrectwidth = 600, dialogrectheight = 800;
    public boolean isBossFight;
    /**
     * Holds whichever fight sound the most recent loadBoss call returned. It is null if that file
     * failed to load.
     */
    public Sound bossFightSound;
    public boolean storeOpened, showAppGratisInfo;
    public String reward_message;
    // Parallax layers of the level's world, nearest first.
    public List<ITextureRegion> backgroundRegions;

    //---------------------------------------------
    // TEXTURES, FONTS, SOUNDS
    //---------------------------------------------

    public ITextureRegion splash_region, load_screen_region;
    public ITextureRegion menu_background_region, play_region;
    /**
     * A 32x32 sheet with a 1x1 grid, so this tiled region has a single tile.
     */
    public ITiledTextureRegion menu_effects_region;
    public ITextureRegion sound_adjust_region;
    public ITiledTextureRegion slider_button_region, confirmbutton_region, cancelbutton_region, restart_button_region,
            selectlevel_button_region, resume_button_region, more_game_button_region, arrow150_button_region,
            complete_stars_region;
    public ITiledTextureRegion back_button_region, change_button_region, blank_button_region, stars_levelselect_region;
    public ITextureRegion castle_lvlselect_region;
    public ITextureRegion dpad, background_under_bonus, sea_back_region, baloon_region, flag1_region, house_region;
    public ITiledTextureRegion dpad_button, down_button_region, jump_arrow_button_region, shot_button_region,
            pause_button_region, player_region, coin_region, bonus_block_region, destroyblock_region,
            stand_destroyblock_region, platforms_region, trampoline_region, flag2_region, clouds_bonus_region,
            bonus_star_region, diamond_region, mushroom_region, flower_shot_region, flame_bullet_region;
    public ITiledTextureRegion beetle_region, snail_region, turtle_region, hedgehog_region, falling_block_enemy_region,
            flying_fish_enemy_region, sea_bomb_region, sea_fish_region, crab_region, octopus_region, spider_region,
            bird_region, vbird_region, egg_region, bee_region, frog_region, chain_region, chain2_region,
            fireball_enemy_region, saw_region, cactus_region, skeleton_region, cannon_region, boss_bone_region,
            snowball_region;

    /**
     * Each font owns a 512x512 atlas outside every group, so none of the unload methods here touch
     * fonts.
     */
    public Font font, fontSmall, fontLoad;

    /**
     * Every Music built by music() loops.
     */
    public Music menu_music, world1_music, castle_music;
    public Sound bubble_sound, coin_sound, hitblock_sound, bonus_sound, mushroom_appear_sound, baloon_sound,
            block_destroyed_sound, flag_down_sound, gameover_sound, levelcomplete_sound, highScore_sound,
            runningtime_sound, shot_sound, killed_by_bullet_sound, bird_stone_sound, trampoline_sound,
            trampoline_jump_sound, iceblock3_sound, falling_block_sound;
    /**
     * Set only by loadBoss78Sounds; they keep their earlier value or stay null until that runs.
     */
    public Sound boss7_catch_music, boss7_shot_music;

    /**
     * Each group collects the atlases created for one screen, so load and unload can act on all of
     * them at once.
     */
    private final List<BitmapTextureAtlas> splashAtlases = new ArrayList<BitmapTextureAtlas>();
    private final List<BitmapTextureAtlas> menuAtlases = new ArrayList<BitmapTextureAtlas>();
    private final List<BitmapTextureAtlas> levelSelectAtlases = new ArrayList<BitmapTextureAtlas>();
    private final List<BitmapTextureAtlas> gameAtlases = new ArrayList<BitmapTextureAtlas>();
    /**
     * Refilled on every loadGameResources call, so it only ever holds the current world's two
     * backgrounds.
     */
    private final List<BitmapTextureAtlas> backgroundAtlases = new ArrayList<BitmapTextureAtlas>();
    /**
     * Cache keyed by file name. A file that failed to load gets no entry, so the next request
     * tries it again.
     */
    private final Map<String, Sound> bossSounds = new HashMap<String, Sound>();

    //---------------------------------------------
    // SPLASH, LOADING, SOUNDS, FONTS
    //---------------------------------------------

    public void loadSplashScreen()
    {
        // The atlas is 1200x704, the same size as the image, and the region starts at 0,0.
        splash_region = region(splashAtlases, "splash.png", 1200, 704);
        // Regions are created first and the group is loaded afterwards, so every atlas already has
        // its source when it is sent to the GPU.
        load(splashAtlases);
    }

    public void unloadSplashScreen()
    {
        unload(splashAtlases);
    }

    // Loaded once and kept: the loading scene and the level select draw it.
    public void loadLoadingBack()
    {
        // The list is local and is dropped after this call. Nothing can reach this atlas through a
        // group to unload it.
        List<BitmapTextureAtlas> atlases = new ArrayList<BitmapTextureAtlas>();
        load_screen_region = region(atlases, "loading_back.png", 2000, 288);
        load(atlases);
    }

    // A missing file leaves the rest of the sounds null, and every caller checks for null.
    public void LoadSounds()
    {
        try
        {
            // Music is created before the sounds. An IOException here therefore leaves every sound
            // below unset as well.
            menu_music = music("menu.ogg");
            world1_music = music("world1.ogg");
            castle_music = music("castle.ogg");
            bubble_sound = sound("bubble.ogg");
            coin_sound = sound("coin.ogg");
            hitblock_sound = sound("hitblock.ogg");
            bonus_sound = sound("bonus.ogg");
            mushroom_appear_sound = sound("mushroom_appear.ogg");
            baloon_sound = sound("baloon.ogg");
            block_destroyed_sound = sound("block_destroyed.ogg");
            flag_down_sound = sound("flag_down.ogg");
            gameover_sound = sound("gameover.ogg");
            levelcomplete_sound = sound("levelcomplete.ogg");
            highScore_sound = sound("highscore.ogg");
            runningtime_sound = sound("runningtime.ogg");
            shot_sound = sound("shot.ogg");
            killed_by_bullet_sound = sound("killed_by_bullet.ogg");
            bird_stone_sound = sound("bird_stone.ogg");
            trampoline_sound = sound("trampoline.ogg");
            trampoline_jump_sound = sound("trampoline_jump.ogg");
            iceblock3_sound = sound("iceblock3.ogg");
            falling_block_sound = sound("falling_block.ogg");
        }
        catch (IOException e)
        {
            // Logs the exception and does not rethrow it, so startup carries on with whatever
            // loaded before the failure.
            Debug.e(e);
        }
    }

    public void LoadFonts()
    {
        // Sizes are in pixels. Each font is loaded as soon as it is created, so it can be used
        // without a separate load call.
        font = createFont(48);
        fontSmall = createFont(30);
        fontLoad = createFont(60);
    }

    //---------------------------------------------
    // MENU AND SHARED GRAPHICS
    //---------------------------------------------

    public void loadMenuResources()
    {
        menu_background_region = region(menuAtlases, "menu/menu_background.png", 1200, 704);
        play_region = region(menuAtlases, "menu/play.png", 300, 120);
        menu_effects_region = tiled(menuAtlases, "menu/menu_effects.png", 32, 32, 1, 1);
        // The regions above are built only here. loadMenuTextures alone can bring the menu back
        // after unloadMenuTextures without creating duplicate atlases.
        loadMenuTextures();
    }

    public void loadMenuTextures()
    {
        load(menuAtlases);
    }

    public void unloadMenuTextures()
    {
        unload(menuAtlases);
    }

    // Dialog graphics used by the menu, pause, game-over and level-complete screens; never unloaded.
    public void loadSharedGraphics()
    {
        // This uses a local list, as loadLoadingBack does, so these atlases are loaded once and no
        // group holds them.
        List<BitmapTextureAtlas> atlases = new ArrayList<BitmapTextureAtlas>();
        sound_adjust_region = region(atlases, "shared/sound_adjust.png", 400, 24);
        // The 144x48 sheet is split into 3 columns, giving three 48x48 tiles.
        slider_button_region = tiled(atlases, "shared/slider_button.png", 144, 48, 3, 1);
        // The 450x100 sheet with 3 columns gives three 150x100 button tiles. The other 450x100
        // buttons are split the same way.
        confirmbutton_region = tiled(atlases, "shared/confirm_button.png", 450, 100, 3, 1);
        cancelbutton_region = tiled(atlases, "shared/cancel_button.png", 450, 100, 3, 1);
        restart_button_region = tiled(atlases, "shared/restart_button.png", 450, 100, 3, 1);
        selectlevel_button_region = tiled(atlases, "shared/selectlevel_button.png", 450, 100, 3, 1);
        resume_button_region = tiled(atlases, "shared/resume_button.png", 450, 100, 3, 1);
        more_game_button_region = tiled(atlases, "shared/more_game_button.png", 450, 100, 3, 1);
        arrow150_button_region = tiled(atlases, "shared/arrow150_button.png", 450, 100, 3, 1);
        // The 160x80 sheet with 2 columns gives two 80x80 star tiles.
        complete_stars_region = tiled(atlases, "shared/complete_stars.png", 160, 80, 2, 1);
        load(atlases);
    }

    //---------------------------------------------
    // LEVEL SELECT
    //---------------------------------------------

    public void loadLevelSelectGraphics()
    {
        back_button_region = tiled(levelSelectAtlases, "levelselect/back_button.png", 450, 100, 3, 1);
        // The 300x100 sheet with 3 columns gives 100x100 tiles.
        change_button_region = tiled(levelSelectAtlases, "levelselect/change_button.png", 300, 100, 3, 1);
        blank_button_region = tiled(levelSelectAtlases, "levelselect/blank_button.png", 360, 120, 3, 1);
        castle_lvlselect_region = region(levelSelectAtlases, "levelselect/castle_lvlselect.png", 80, 80);
        stars_levelselect_region = tiled(levelSelectAtlases, "levelselect/stars_levelselect.png", 360, 40, 3, 1);
        // The level select can later be reloaded through loadLevelSelect alone, reusing these
        // regions.
        loadLevelSelect();
    }

    public void loadLevelSelect()
    {
        load(levelSelectAtlases);
    }

    public void unloadLevelSelectTextures()
    {
        unload(levelSelectAtlases);
    }

    //---------------------------------------------
    // GAME
    //---------------------------------------------

    // The regions are made on the first level; each call picks the backgrounds of the level's world.
    public void loadGameResources(int lvl)
    {
        // unloadGameTextures unloads the atlases but does not remove them from the list. After the
        // first level the list is never empty, so later calls reuse the regions and only reload
        // them.
        if (gameAtlases.isEmpty())
            createGameGraphics();
        // Twenty levels per world: levels 1 to 20 give world 1, level 21 gives (20/20)+1 = 2, and
        // level 41 gives 3.
        int world = (lvl - 1) / 20 + 1;
        // Drops the previous level's background atlases from the group, so load and unload only
        // touch this level's two new ones.
        backgroundAtlases.clear();
        // Index 0 is the front layer and index 1 the back layer.
        backgroundRegions = new ArrayList<ITextureRegion>();
        backgroundRegions.add(region(backgroundAtlases, "background/world" + world + "_front.png", 1200, 704));
        backgroundRegions.add(region(backgroundAtlases, "background/world" + world + "_back.png", 1200, 704));
        load(gameAtlases);
        // Backgrounds are loaded after the game atlases, from atlases created on this call.
        load(backgroundAtlases);
    }

    public void unloadGameTextures()
    {
        unload(gameAtlases);
        // Only backgroundAtlases is cleared, and that happens on the next loadGameResources call;
        // gameAtlases stays filled for reuse.
        unload(backgroundAtlases);
    }

    private void createGameGraphics()
    {
        // Alias for the game group, used only to keep the lines below short.
        List<BitmapTextureAtlas> g = gameAtlases;
        dpad = region(g, "game/dpad.png", 260, 120);
        dpad_button = tiled(g, "game/dpad_button.png", 160, 100, 2, 1);
        down_button_region = tiled(g, "game/down_button.png", 300, 60, 3, 1);
        jump_arrow_button_region = tiled(g, "game/jump_arrow_button.png", 280, 140, 2, 1);
        shot_button_region = tiled(g, "game/shot_button.png", 280, 140, 2, 1);
        pause_button_region = tiled(g, "game/pause_button.png", 240, 80, 3, 1);
        // The 512x240 sheet with 8 columns and 3 rows gives 24 frames of 64x80.
        player_region = tiled(g, "game/player.png", 512, 240, 8, 3);
        coin_region = tiled(g, "game/coin.png", 128, 32, 4, 1);
        // Four 64x64 tiles. BlockBonus animates the first three and stops on the last one once
        // hit.
        bonus_block_region = tiled(g, "game/bonus_block.png", 256, 64, 4, 1);
        // The 192x256 sheet with 3 columns and 4 rows gives twelve 64x64 tiles. DestroyableBlock
        // uses three tiles per type, so types 0 to 3 are available.
        destroyblock_region = tiled(g, "game/destroyblock.png", 192, 256, 3, 4);
        stand_destroyblock_region = tiled(g, "game/stand_destroyblock.png", 192, 64, 3, 1);
        // One column of five 128x32 tiles, indices 0 to 4. MovingPlatform picks 3 for underground
        // levels, 4 when lvl % 10 == 0, and lvl / 20 otherwise.
        platforms_region = tiled(g, "game/platforms.png", 128, 160, 1, 5);
        trampoline_region = tiled(g, "game/trampoline.png", 192, 64, 3, 1);
        flag1_region = region(g, "game/flag1.png", 16, 384);
        flag2_region = tiled(g, "game/flag2.png", 128, 48, 2, 1);
        house_region = region(g, "game/house.png", 192, 192);
        baloon_region = region(g, "game/baloon.png", 64, 96);
        clouds_bonus_region = tiled(g, "game/clouds_bonus.png", 512, 128, 2, 1);
        // Its own repeating texture: the water bonus stretches the region over the whole bonus width.
        sea_back_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                atlas(g, 512, 512, TextureOptions.REPEATING_BILINEAR), activity, "game/sea_back.png", 0, 0);
        // Screen-sized, 1200x704, like the splash and menu backgrounds.
        background_under_bonus = region(g, "game/background_under_bonus.png", 1200, 704);
        bonus_star_region = tiled(g, "game/bonus_star.png", 96, 48, 2, 1);
        diamond_region = tiled(g, "game/diamond.png", 96, 48, 2, 1);
        mushroom_region = tiled(g, "game/mushroom.png", 96, 48, 2, 1);
        flower_shot_region = tiled(g, "game/flower_shot.png", 96, 48, 2, 1);
        flame_bullet_region = tiled(g, "game/flame_bullet.png", 64, 32, 2, 1);
        beetle_region = tiled(g, "enemies/beetle.png", 192, 64, 3, 1);
        snail_region = tiled(g, "enemies/snail.png", 192, 64, 3, 1);
        turtle_region = tiled(g, "enemies/turtle.png", 192, 64, 3, 1);
        hedgehog_region = tiled(g, "enemies/hedgehog.png", 192, 64, 3, 1);
        falling_block_enemy_region = tiled(g, "enemies/falling_block_enemy.png", 128, 64, 2, 1);
        flying_fish_enemy_region = tiled(g, "enemies/flying_fish_enemy.png", 192, 64, 3, 1);
        sea_bomb_region = tiled(g, "enemies/sea_bomb.png", 192, 64, 3, 1);
        sea_fish_region = tiled(g, "enemies/sea_fish.png", 320, 64, 5, 1);
        crab_region = tiled(g, "enemies/crab.png", 192, 64, 3, 1);
        octopus_region = tiled(g, "enemies/octopus.png", 192, 64, 3, 1);
        spider_region = tiled(g, "enemies/spider.png", 256, 64, 4, 1);
        bird_region = tiled(g, "enemies/bird.png", 512, 64, 8, 1);
        vbird_region = tiled(g, "enemies/vbird.png", 256, 64, 4, 1);
        egg_region = tiled(g, "enemies/egg.png", 64, 32, 2, 1);
        bee_region = tiled(g, "enemies/bee.png", 192, 64, 3, 1);
        frog_region = tiled(g, "enemies/frog.png", 192, 64, 3, 1);
        // One column with 2 rows, giving two 192x32 tiles.
        chain_region = tiled(g, "enemies/chain.png", 192, 64, 1, 2);
        chain2_region = tiled(g, "enemies/chain2.png", 256, 64, 1, 2);
        fireball_enemy_region = tiled(g, "enemies/fireball.png", 96, 48, 2, 1);
        saw_region = tiled(g, "enemies/saw.png", 96, 96, 1, 1);
        cactus_region = tiled(g, "enemies/cactus.png", 128, 96, 2, 1);
        // The 384x256 sheet with 4 columns and 2 rows gives eight 96x128 frames.
        skeleton_region = tiled(g, "enemies/skeleton.png", 384, 256, 4, 2);
        // The 480x128 sheet with 5 columns gives five 96x128 frames.
        cannon_region = tiled(g, "enemies/cannon.png", 480, 128, 5, 1);
        boss_bone_region = tiled(g, "enemies/boss_bone.png", 96, 48, 2, 1);
        snowball_region = tiled(g, "enemies/snowball.png", 48, 48, 1, 1);
    }

    //---------------------------------------------
    // BOSS SOUNDS (each file is loaded once, on its first boss level)
    //---------------------------------------------

    public void loadBoss12Sounds()
    {
        // The cache returns the same Sound on later boss levels that use this file.
        bossFightSound = bossSound("boss12_fight.ogg");
    }

    public void loadBoss34Sounds()
    {
        bossFightSound = bossSound("boss34_fight.ogg");
    }

    public void loadBoss5Sounds()
    {
        bossFightSound = bossSound("boss5_fight.ogg");
    }

    public void loadBoss6Sounds()
    {
        bossFightSound = bossSound("boss6_fight.ogg");
    }

    public void loadBoss78Sounds()
    {
        bossFightSound = bossSound("boss78_fight.ogg");
        // Despite the field names, both are Sounds loaded through the same cache.
        boss7_catch_music = bossSound("boss7_catch.ogg");
        boss7_shot_music = bossSound("boss7_shot.ogg");
    }

    private Sound bossSound(String file)
    {
        // Uses containsKey instead of a null check, because a successful load always stores a
        // non-null Sound.
        if (!bossSounds.containsKey(file))
        {
            try
            {
                bossSounds.put(file, sound(file));
            }
            catch (IOException e)
            {
                Debug.e(e);
            }
        }
        // Returns null when the file could not be loaded, and callers then receive that null.
        return bossSounds.get(file);
    }

    //---------------------------------------------
    // SCENE TEARDOWN
    //---------------------------------------------

    // Runs on the update thread, after the scene that replaces this one has been set.
    public void unloadScene(final Scene scene)
    {
        // Queued onto the update thread so the scene is not taken apart while an engine update is
        // still running on it.
        engine.runOnUpdateThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Child scene, touch areas and handlers go first so nothing reacts during detach,
                // and dispose runs last, once every child is off the scene.
                scene.clearChildScene();
                scene.clearTouchAreas();
                scene.clearUpdateHandlers();
                scene.detachChildren();
                scene.dispose();
            }
        });
    }

    // Every level load builds its own tileset textures.
    public void unloadTMXMap(TMXTiledMap map)
    {
        // Unloads only the tileset textures. Entities built from the map are not touched here.
        for (TMXTileSet tileSet : map.getTMXTileSets())
            tileSet.getTexture().unload();
    }

    // Queued after unloadScene, so the world is no longer stepped when it is disposed with its bodies.
    public void unloadPhysics(final PhysicsWorld physicsWorld)
    {
        engine.runOnUpdateThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Connectors are cleared first so no sprite keeps reading a body after the world
                // is disposed.
                physicsWorld.clearPhysicsConnectors();
                physicsWorld.dispose();
            }
        });
    }

    //---------------------------------------------
    // HELPERS
    //---------------------------------------------

    private BitmapTextureAtlas atlas(List<BitmapTextureAtlas> group, int width, int height, TextureOptions options)
    {
        // Each atlas is sized by the caller to exactly one image and recorded in the given group.
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(activity.getTextureManager(), width, height, options);
        group.add(atlas);
        return atlas;
    }

    private ITextureRegion region(List<BitmapTextureAtlas> group, String file, int width, int height)
    {
        // The image fills the atlas from 0,0, so width and height must be at least the image's
        // size.
        return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                atlas(group, width, height, TextureOptions.BILINEAR), activity, file, 0, 0);
    }

    // width and height are the whole sheet's.
    private ITiledTextureRegion tiled(List<BitmapTextureAtlas> group, String file, int width, int height, int columns, int rows)
    {
        // Tile size is the sheet size divided by columns and rows. For example, 192x64 with 3
        // columns gives 64x64 tiles.
        return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                atlas(group, width, height, TextureOptions.BILINEAR), activity, file, 0, 0, columns, rows);
    }

    // The engine skips atlases already loaded or unloaded, so both are safe to repeat.
    private static void load(List<BitmapTextureAtlas> group)
    {
        // Uploads every atlas in the group; the regions created earlier stay valid across unload
        // and load.
        for (BitmapTextureAtlas atlas : group)
            atlas.load();
    }

    private static void unload(List<BitmapTextureAtlas> group)
    {
        for (BitmapTextureAtlas atlas : group)
            atlas.unload();
    }

    private Font createFont(float size)
    {
        // Reads font.ttf under the font/ base path, antialiased and white, so colour must be
        // applied when text is drawn.
        Font f = FontFactory.createFromAsset(engine.getFontManager(),
                new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR),
                activity.getAssets(), "font.ttf", size, true, Color.WHITE);
        f.load();
        return f;
    }

    private Sound sound(String file) throws IOException
    {
        // The file is resolved under sfx/; an asset that cannot be read surfaces as the
        // IOException.
        return SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, file);
    }

    private Music music(String file) throws IOException
    {
        Music music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, file);
        // Looping is set here, so every music track repeats until it is stopped.
        music.setLooping(true);
        return music;
    }

    //---------------------------------------------
    // GET/SET
    //---------------------------------------------

    public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom)
    {
        // Stores the handles on the single shared instance used by every other class.
        getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().vbom = vbom;
        // Base paths are static on each factory, so file names elsewhere are relative:
        // "splash.png" loads gfx/splash.png and "coin.ogg" loads sfx/coin.ogg.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        FontFactory.setAssetBasePath("font/");
        SoundFactory.setAssetBasePath("sfx/");
        MusicFactory.setAssetBasePath("mfx/");
    }

    public static ResourcesManager getInstance()
    {
        return INSTANCE;
    }

    public void setGameScene(GameScene gameScene)
    {
        // MovingPlatform reads this scene through getInstance().gameScene each frame, so it must
        // be set before platforms update.
        this.gameScene = gameScene;
    }
}
