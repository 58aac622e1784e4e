/*
 * Loads levels 1 to 80 in turn in one launched game and checks each one. Each must be the current
 * scene with the player attached. Every tenth level must have a skeleton boss and no goal flag,
 * and the other levels a flag. Nothing logged may carry a throwable.
 */
package com.game.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.game.adventure.manager.SceneManager;
import com.game.adventure.object.enemies.Skeleton;
import com.game.adventure.scene.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LevelsTest extends GameTestBase {
	@Test
	public void everyLevelLoadsWithPlayerAndGoal() {
		launch();
		for (int lvl = 1; lvl <= 80; lvl++) {
			// Level 1 has no earlier game scene to unload.
			if (lvl > 1)
				game().unloadScene();
			SceneManager.getInstance().loadGameScene(rm().engine, lvl);
			idle(0.2f);
			GameScene g = game();
			String at = "level " + lvl;
			assertSame(at, g, SceneManager.getInstance().getCurrentScene());
			assertSame(at, g, g.player.getParent());
			boolean flag = false, boss = false;
			for (int i = 0; i < g.getChildCount(); i++) {
				IEntity e = g.getChildByIndex(i);
				flag |= e instanceof Sprite && ((Sprite) e).getTextureRegion() == rm().flag1_region;
				boss |= e instanceof Skeleton;
			}
			// For level 30, 30 % 10 == 0, so a skeleton is expected and no flag; level 31 expects
			// the reverse.
			assertEquals(at, lvl % 10 == 0, boss);
			assertEquals(at, lvl % 10 != 0, flag);
			if (boss)
				for (TMXObjectGroup group : g.mTMXTiledMap.getTMXObjectGroups())
					for (TMXObject o : group.getTMXObjects())
						if (group.getName().equals("enemies") && o.getTMXObjectProperties().get(0).getValue().equals("skeleton"))
							assertEquals(at, "" + lvl / 10, o.getTMXObjectProperties().get(1).getValue());
			for (ShadowLog.LogItem item : ShadowLog.getLogs())
				assertFalse(at + " " + item.tag + ": " + item.msg, item.throwable != null);
		}
	}
}
