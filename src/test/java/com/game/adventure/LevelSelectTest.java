package com.game.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.adventure.manager.SceneManager;
import com.game.adventure.manager.SceneManager.SceneType;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.ButtonSprite;
import org.junit.Test;

public class LevelSelectTest extends GameTestBase {
	@Test
	public void playPagesBackAndLevelOne() {
		launch();
		// 600, 130 is the menu's Play button, as in the other tests.
		tap(600, 130);
		idle(0.5f);
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		// the level buttons sit on the paged entity: all (child 1 of the scene), then its child 1
		IEntity pages = SceneManager.getInstance().getCurrentScene().getChildByIndex(1).getChildByIndex(1);
		int open = 0;
		for (int i = 0; i < pages.getChildCount(); i++)
			if (pages.getChildByIndex(i) instanceof ButtonSprite b && b.getTiledTextureRegion() == rm().blank_button_region) {
				// Tile 2 marks a locked level; any other tile counts as open.
				if (b.getCurrentTileIndex() != 2) {
					open++;
					// fresh progress: only level 1 (first button of world 1) is open
					assertEquals(300, b.getX(), 0);
					assertEquals(590, b.getY(), 0);
				}
			}
		assertEquals(1, open);
		// next-world arrow: page 2 slides in, so level 1's spot now holds locked level 21; page 2's
		// arrow, tapped as it slides in, does nothing until the slide ends
		tap(1120, 370);
		idle(0.1f);
		tap(1120, 370);
		idle(0.5f);
		// -1200 is one page's width, so the second tap during the slide moved nothing further.
		assertEquals(-1200, pages.getX(), 0);
		// Level 21 is locked, so this tap leaves the level select as it is.
		tap(300, 590);
		idle(0.5f);
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		tap(120, 120);
		idle(0.5f);
		assertEquals(SceneType.SCENE_MENU, sceneType());
		tap(600, 130);
		idle(0.5f);
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		// Reopened, the pages start at world 1 again, so the same spot now opens level 1.
		tap(300, 590);
		idle(0.5f);
		assertEquals(SceneType.SCENE_GAME, sceneType());
		assertSame(game(), SceneManager.getInstance().getCurrentScene());
		// The countdown runs as a child scene; the game starts only once it has gone.
		assertSame(rm().countDownScene, game().getChildScene());
		assertFalse(game().gameStarted);
		idle(2.6f);
		assertTrue(game().gameStarted);
		assertFalse(game().hasChildScene());
	}
}
