/*
 * Shows a level-start countdown overlay on top of a parent scene, made of a translucent white
 * layer, two black bars and a level caption. The constructor builds these entities once and shows
 * the ad. start must then be called with the parent scene, music and level. After 1.5 seconds the
 * bars slide apart over one second. When they finish, the music restarts from the beginning, the
 * overlay is cleared from the parent, the game is flagged as started and the ad is hidden.
 */
package com.game.adventure.scene;

import com.game.adventure.manager.ResourcesManager;
import com.sylador.adventureninja.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

public class CountDownScene extends Scene
{
    /**
     * Set by start and read in the modifier listener. It stays null until start runs.
     */
    private Scene parent;
    /**
     * Set by start and may be null, in which case no music is played when the countdown ends.
     */
    private Music music;

    private int x = 3;

    private CountDownScene thisScene = this;

    private Rectangle rect1;
    private Rectangle rect2;
    private Text text;

    public CountDownScene(ResourcesManager resourcesManager, VertexBufferObjectManager vbom, Scene parentScene, Music music)
    {
        ResourcesManager.getInstance().activity.setAdVisible(true);

        // Keeps the parent scene visible under the overlay.
        setBackgroundEnabled(false);

        Rectangle rect = new Rectangle(600, 350, 1200, 800, vbom);
        rect.setColor(Color.WHITE);
        rect.setAlpha(0.3f);
        attachChild(rect);

        // Each bar is 1200 by 200, centred at y 604 for rect1 and y 100 for rect2.
        rect1 = new Rectangle(600, 604, 1200, 200, vbom);
        rect1.setColor(Color.BLACK);

        rect2 = new Rectangle(600, 100, 1200, 200, vbom);
        rect2.setColor(Color.BLACK);

        attachChild(rect1);
        attachChild(rect2);

        // The appended digits make the first string long enough that the Text reserves room for
        // the caption plus a level number of up to eight digits, which start later writes with
        // setText.
        text = new Text(600, 352, resourcesManager.font, resourcesManager.activity.getString(R.string.count_down_scene_text)+" 99999999", new TextOptions(HorizontalAlign.CENTER), vbom);
        attachChild(text);
    }

    public void start(Scene parentScene, Music music, int lvl)
    {
        parent = parentScene;

        this.music = music;

        text.setText(ResourcesManager.getInstance().activity.getString(R.string.count_down_scene_text)+" "+lvl);

        // Returns the bars to their starting places, so the same scene can be started again after
        // an earlier run slid them away.
        rect1.setY(604);
        rect2.setY(100);

        // The TimerHandler is not set to auto-reset, so it fires once, 1.5 seconds after start.
        registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback()
        {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // rect1 moves from 604 to 804 and rect2 from 100 to -100, so each bar travels its
                // own height of 200 in one second.
                rect1.registerEntityModifier(new MoveYModifier(1f, rect1.getY(), rect1.getY() + rect1.getHeight()));
                // Only rect2 carries a listener. Both modifiers last one second, so its finish
                // marks the end of the whole slide.
                rect2.registerEntityModifier(new MoveYModifier(1f, rect2.getY(), rect2.getY() - rect2.getHeight(), new IEntityModifier.IEntityModifierListener()
                {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                    {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        if(CountDownScene.this.music != null)
                        {
                            CountDownScene.this.music.seekTo(0);
                            CountDownScene.this.music.play();
                        }
                        // Clears the parent's child scene, which removes this overlay when it is
                        // that child. It then lets gameplay run, returns the HUD to y 0 and hides
                        // the ad.
                        parent.clearChildScene();
                        ResourcesManager.getInstance().gameScene.gameStarted = true;
                        ResourcesManager.getInstance().camera.getHUD().setY(0);
                        ResourcesManager.getInstance().activity.setAdVisible(false);
                    }
                }));

            }
        }));
    }
}
