/*
 * Plays level 1 twice and level 2 once up to the finish flag. It checks the level-complete
 * window's score text, lit stars and best line, the "points0" progress string, and the restart,
 * next and select buttons. It ends on the star and lock tiles of the level select page.
 */
package com.game.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.manager.SceneManager.SceneType;
import com.game.adventure.scene.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;

public class LevelCompleteTest extends GameTestBase {
	/** Runs at the flag from 260 px before it and jumps onto its base; a longer hold lands higher, paying more. */
	private IEntity finish(float pole, float hold) {
		// Places the player 260 px before the pole and 176 px up, divided by 32 to give physics
		// units.
		game().player.getBody().setTransform((pole - 260) / 32f, 176 / 32f, 0);
		key(KeyEvent.KEYCODE_D, KeyEvent.ACTION_DOWN);
		for (int i = 0; i < 500 && game().player.getX() < pole - 140; i++)
			idle(0.02f);
		touch(MotionEvent.ACTION_DOWN, 1104, 224);
		idle(hold);
		touch(MotionEvent.ACTION_UP, 1104, 224);
		// Nine seconds lets the finish sequence end. The loop then scans the scene for the window
		// and has no exit if none appears.
		idle(9);
		for (int i = 0; ; i++)
			if (game().getChildByIndex(i) instanceof LevelCompleteWindow)
				return game().getChildByIndex(i);
	}

	private static String text(IEntity window, int i) {
		return ((Text) window.getChildByIndex(i)).getText().toString();
	}

	/** Lit stars in the window (tile 0 is lit). */
	private static String stars(IEntity window) {
		String s = "";
		// Children 1 to 3 are the stars, appended in order, so "001" means two lit stars and one
		// unlit.
		for (int i = 1; i <= 3; i++)
			s += ((TiledSprite) window.getChildByIndex(i)).getCurrentTileIndex();
		return s;
	}

	private void press(IEntity window, int button) {
		float[] c = window.getChildByIndex(button).getSceneCenterCoordinates();
		// tapScene takes away the camera offset, since the window sits at the camera's scene
		// position.
		tapScene(c[0], c[1]);
		idle(0.5f);
	}

	private static TiledSprite at(IEntity parent, float x, float y) {
		for (int i = 0; ; i++)
			if (parent.getChildByIndex(i).getX() == x && parent.getChildByIndex(i).getY() == y)
				return (TiledSprite) parent.getChildByIndex(i);
	}

	@Test
	public void tallyStarsBestAndButtons() {
		launch();
		SharedPreferences levels = activity.getSharedPreferences("levels", 0);
		playLevel(1);
		// level 1 can pay at most 3900: 1000, coins and blocks 400, flag 2500
		IEntity window = finish(2560, 0.1f);
		assertEquals("Score:\t\t\t\n2500", text(window, 5));
		assertEquals("001", stars(window)); // 2500 is 64%: two stars of three
		assertEquals("New High Score!", text(window, 6));
		// points0 keeps one "score,stars;" entry per finished level.
		assertEquals("2500,2;", levels.getString("points0", ""));
		assertEquals(1, activity.getSharedPreferences("play_games", 0).getInt("levelsFinishedGP", 0));
		GameScene first = game();
		press(window, 7); // restart
		assertNotSame(first, game());
		window = finish(2560, 0.02f);
		assertEquals("Score:\t\t\t\n2000", text(window, 5));
		assertEquals("011", stars(window));
		assertEquals("Best: 2500", text(window, 6));
		// The lower score of 2000 leaves the saved best at 2500.
		assertEquals("2500,2;", levels.getString("points0", ""));
		press(window, 9); // next: level 2, whose flag stands at 2144
		window = finish(2144, 0.4f);
		// Level 2's score of 4000 earns three stars.
		assertEquals("2500,2;4000,3;", levels.getString("points0", ""));
		press(window, 8); // select level
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		IEntity page = rm().lvlSelectScene.getChildByIndex(1).getChildByIndex(1);
		// The row at y 540 holds star tiles: tile 1 means two stars and tile 2 means three.
		assertEquals(1, at(page, 300, 540).getCurrentTileIndex()); // two stars under level 1
		assertEquals(2, at(page, 450, 540).getCurrentTileIndex());
		// The button row at y 590 uses tile 0 for an open level and tile 2 for a locked one.
		assertEquals(0, at(page, 600, 590).getCurrentTileIndex()); // level 3 open
		assertEquals(2, at(page, 750, 590).getCurrentTileIndex()); // level 4 locked
	}
}
