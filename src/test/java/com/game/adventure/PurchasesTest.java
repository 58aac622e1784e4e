/*
 * Writes purchase flags to the "in_app_billing_prefs" preferences during level 4 and uses a pause
 * and resume to have the game apply them. The test then checks the player's state, the star and
 * the hidden block, and that no flag is left true. It unlocks the second world by the same route
 * from level select and plays level 21. Z fires nothing until the player has caught that level's
 * mushroom, and finishing the level then saves 9 bullets.
 */
package com.game.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.adventure.manager.SceneManager.SceneType;
import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.FlameBullet;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

public class PurchasesTest extends GameTestBase {
	private static IEntity at(IEntity parent, float x, float y) {
		// Precondition: a child sits at exactly (x, y); the loop has no bound to end it otherwise.
		for (int i = 0; ; i++)
			if (parent.getChildByIndex(i).getX() == x && parent.getChildByIndex(i).getY() == y)
				return parent.getChildByIndex(i);
	}

	/**
	 * Only bullets whose bodies are active are counted, so a bullet still in the scene with its
	 * body switched off adds nothing.
	 */
	private static int fired() {
		int n = 0;
		for (int i = 0; i < game().getChildCount(); i++)
			if (game().getChildByIndex(i) instanceof FlameBullet && ((FlameBullet) game().getChildByIndex(i)).body.isActive())
				n++;
		return n;
	}

	private void shoot() {
		key(KeyEvent.KEYCODE_Z, KeyEvent.ACTION_DOWN);
		idle(0.1f);
	}

	@Test
	public void flagsAppliedOnceOnResumeAndBullets() {
		launch();
		SharedPreferences inApp = activity.getSharedPreferences("in_app_billing_prefs", 0);
		playLevel(4);
		IEntity hidden = at(game(), 640, 288); // level 4's hidden block
		assertFalse(hidden.isVisible());
		inApp.edit().putBoolean("mushroom", true).putBoolean("star", true).putBoolean("hidden_block", true).commit();
		// The flags are read on resume, so writing them alone changes nothing until this pause and
		// resume.
		controller.pause().resume();
		assertEquals(1, game().player.playerState);
		assertTrue(game().player.isProtectedByStar());
		assertTrue(hidden.isVisible());
		assertTrue(((BlockBonus) hidden).body2.isActive());
		inApp.edit().putBoolean("flower", true).commit();
		controller.pause().resume();
		assertEquals(2, game().player.playerState);
		// Every applied flag is set back to false, so a later resume cannot apply the same
		// purchase twice.
		assertFalse(inApp.getAll().containsValue(true));
		tap(800, 102); // pause's select level
		idle(0.5f);
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		// Child 1 of the level select holds the world pages, and its child 1 is the page whose
		// level 21 button starts on tile 2, the locked tile.
		IEntity page = rm().lvlSelectScene.getChildByIndex(1).getChildByIndex(1);
		TiledSprite level21 = (TiledSprite) at(page, 1500, 590);
		assertEquals(2, level21.getCurrentTileIndex());
		inApp.edit().putBoolean("world_unlocked1", true).commit();
		controller.pause().resume();
		assertEquals(0, level21.getCurrentTileIndex());
		tap(1120, 370); // next world
		idle(0.5f);
		tap(300, 590); // level 21, whose mushroom block stands at 1632
		idle(0.5f);
		for (int i = 0; i < 100 && !game().gameStarted; i++)
			idle(0.1f);
		at(game(), 1632, 288);
		// no bullets yet: Z fires nothing
		shoot();
		assertEquals(0, fired());
		// jump into the block from below, then run on and let the mushroom walk into the player
		game().player.getBody().setTransform(1632 / 32f, 176 / 32f, 0);
		idle(0.3f);
		touch(MotionEvent.ACTION_DOWN, 1104, 224);
		idle(0.3f);
		touch(MotionEvent.ACTION_UP, 1104, 224);
		idle(0.6f);
		key(KeyEvent.KEYCODE_D, KeyEvent.ACTION_DOWN);
		for (int i = 0; i < 500 && game().player.getX() < 1850; i++)
			idle(0.02f);
		key(KeyEvent.KEYCODE_A, KeyEvent.ACTION_UP);
		idle(3);
		assertEquals(1, game().player.playerState);
		shoot();
		assertEquals(1, fired());
		game().levelFinishPlayer();
		// The default of -1 would show that finishing the level saved no bullet count at all.
		assertEquals(9, activity.getSharedPreferences("levels", 0).getInt("bullets", -1));
	}
}
