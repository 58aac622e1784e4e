/*
 * Checks the level-select reset dialog. Saved points for world 0 unlock level 2. Cancel closes the
 * dialog, puts the page content back at y 0 and leaves the saved points as they were. Confirm
 * empties the "levels" preferences and replaces the level-select scene with a new one in which
 * level 2 is locked again.
 */
package com.game.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.content.SharedPreferences;

import com.game.adventure.extras.ConfirmWindowBase;
import com.game.adventure.manager.SceneManager.SceneType;
import com.game.adventure.scene.LevelSelectScene;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

public class ResetDialogTest extends GameTestBase {
	/** Opens the dialog as its caller on the level select would, with the page content moved aside. */
	private IEntity open(LevelSelectScene scene) {
		Entity all = (Entity) scene.getChildByIndex(1);
		// The page content is moved up by 704 px while the dialog shows; cancelling must bring it
		// back to y 0.
		all.setY(-704);
		ConfirmWindowBase dialog = new ConfirmWindowBase(rm().vbom, scene, all);
		dialog.display(scene, rm().camera);
		return dialog;
	}

	private void press(IEntity button) {
		float[] c = button.getSceneCenterCoordinates();
		// Taps at the button's scene centre, then gives the scene half a second to react.
		tapScene(c[0], c[1]);
		idle(0.5f);
	}

	/** Level 2's button on the first world page: tile 2 is locked. */
	private static int level2() {
		IEntity page = rm().lvlSelectScene.getChildByIndex(1).getChildByIndex(1);
		for (int i = 0; ; i++)
			if (page.getChildByIndex(i).getX() == 450 && page.getChildByIndex(i).getY() == 590)
				return ((TiledSprite) page.getChildByIndex(i)).getCurrentTileIndex();
	}

	@Test
	public void cancelClosesConfirmClearsProgress() {
		launch();
		SharedPreferences levels = activity.getSharedPreferences("levels", 0);
		// Points saved for level 1 unlock level 2, so its button starts on tile 0.
		levels.edit().putString("points0", "3000,3;").commit();
		tap(600, 130); // Play
		idle(0.5f);
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		LevelSelectScene scene = rm().lvlSelectScene;
		assertEquals(0, level2());
		IEntity dialog = open(scene);
		float[] confirm = dialog.getChildByIndex(1).getSceneCenterCoordinates();
		press(dialog.getChildByIndex(2)); // cancel
		assertFalse(dialog.hasParent());
		assertEquals(0, scene.getChildByIndex(1).getY(), 0);
		// A tap where the confirm button was must do nothing once the dialog has been removed.
		tapScene(confirm[0], confirm[1]); // where confirm was
		idle(0.5f);
		assertEquals("3000,3;", levels.getString("points0", ""));
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		press(open(scene).getChildByIndex(1)); // confirm
		// Confirm clears every key in the "levels" preferences, not just the points.
		assertEquals(0, levels.getAll().size());
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		assertNotSame(scene, rm().lvlSelectScene);
		assertEquals(2, level2());
	}
}
