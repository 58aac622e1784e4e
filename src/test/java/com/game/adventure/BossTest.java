package com.game.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.adventure.extras.GameCompleteWindow;
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.object.enemies.BossBone;
import com.game.adventure.object.enemies.Skeleton;

import org.junit.Test;

/** The castle boss throws bones and takes five bullets; level 10's opens the level-complete window, level 80's the game-complete one. */
public class BossTest extends GameTestBase {
	static Object find(Class<?> c) {
		for (int i = 0; i < game().getChildCount(); i++)
			if (c.isInstance(game().getChildByIndex(i)))
				return game().getChildByIndex(i);
		return null;
	}

	void killBoss(int level) {
		// 30 bullets with fire power, saved as if the level before this one were finished.
		activity.getSharedPreferences("levels", 0).edit().putInt("bullets", 30).putInt("playerState", 2)
				.putInt("playerStateInLevel", level - 1).commit();
		playLevel(level);
		Skeleton boss = (Skeleton) find(Skeleton.class);
		// past the castle's traps, into the arena; then walk up to the boss
		game().player.getBody().setTransform((boss.getX() - 900) / 32, 176 / 32f, 0);
		idle(0.5f);
		// Holds the right half of the pad until the boss is within 400 px.
		touch(0, 300, 150);
		for (int i = 0; i < 200 && boss.getX() - game().player.getX() > 400; i++)
			idle(0.02f);
		touch(1, 300, 150);
		assertTrue(rm().isBossFight);
		// its bones fly straight left at 6 m/s
		BossBone bone = null;
		for (int i = 0; i < 200 && (bone = (BossBone) find(BossBone.class)) == null; i++)
			idle(0.02f);
		float x = bone.getX(), y = bone.getY();
		idle(0.25f);
		// 0.25 s at 6 m/s is 1.5 m, which is 48 px.
		assertEquals(x - 48, bone.getX(), 2);
		assertEquals(y, bone.getY(), 1);
		// one shot at a time, each once the last hit's second of protection is over
		int hits = 0;
		for (int i = 0; i < 20 && !boss.isDead(); i++) {
			touch(0, 976, 146);
			touch(1, 976, 146);
			// Up to 1.2 s for the shot to land.
			for (int j = 0; j < 60 && !boss.isProtected; j++)
				idle(0.02f);
			if (boss.isProtected)
				hits++;
			// Up to 1.2 s for the second of protection to pass, so the next shot can count.
			for (int j = 0; j < 60 && boss.isProtected && !boss.isDead(); j++)
				idle(0.02f);
		}
		assertEquals(5, hits);
		assertFalse(rm().isBossFight);
		// The level finishes only once the dead boss has fallen off.
		assertFalse(game().levelFinished);
		idle(2);
		assertTrue(game().levelFinished);
		assertEquals(3, game().player.getLifes());
	}

	@Test
	public void bossFights() {
		launch();
		killBoss(10);
		assertNotNull(find(LevelCompleteWindow.class));
		assertNull(find(GameCompleteWindow.class));
		// The previous level's scene is unloaded before the next is played.
		game().unloadScene();
		killBoss(80);
		assertNotNull(find(GameCompleteWindow.class));
		assertNull(find(LevelCompleteWindow.class));
	}
}
