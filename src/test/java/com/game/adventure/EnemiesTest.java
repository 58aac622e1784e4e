package com.game.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.adventure.object.enemies.Beetle;
import com.game.adventure.object.enemies.EnemyBase;
import com.game.adventure.object.enemies.Snail;
import com.game.adventure.scene.GameScene;

import java.lang.reflect.Field;

import org.junit.Test;

/** Level 1: a worm's side hit, then a stomp. Level 2: a snail stomped to a shell, kicked into the worm, then shot. */
public class EnemiesTest extends GameTestBase {
	/**
	 * The first child of the given class, cast to EnemyBase; null if there is none.
	 */
	static EnemyBase find(Class<?> c) {
		for (int i = 0; i < game().getChildCount(); i++)
			if (c.isInstance(game().getChildByIndex(i)))
				return (EnemyBase) game().getChildByIndex(i);
		return null;
	}

	static int score() throws Exception {
		// score is private in GameScene.
		Field f = GameScene.class.getDeclaredField("score");
		f.setAccessible(true);
		return f.getInt(game());
	}

	/** Presses (action 0) or releases (1) the right or left half of the HUD's pad. */
	void pad(int action, boolean right) {
		// Both touch at height 150; x 300 is the right half and x 80 the left.
		touch(action, right ? 300 : 80, 150);
	}

	/** The HUD's jump arrow, held 0.25 s for a full jump. */
	void jump() {
		touch(0, 1104, 274);
		idle(0.25f);
		touch(1, 1104, 274);
	}

	@Test
	public void wormAndSnail() throws Exception {
		launch();
		playLevel(1);
		EnemyBase worm = find(Beetle.class);
		pad(0, true);
		// Walks right for up to 10 s until the worm costs a life.
		for (int i = 0; i < 200 && game().player.getLifes() == 3; i++)
			idle(0.05f);
		pad(1, true);
		assertEquals(2, game().player.getLifes());
		assertFalse(worm.isDead());
		// still protected, the player jumps; the worm turns at its post and walks back under
		jump();
		idle(1);
		assertTrue(worm.isDead());
		// One stomp is worth 100.
		assertEquals(100, score());
		assertEquals(1, game().enemiesKilled);
		assertEquals(2, game().player.getLifes());
		idle(1);
		assertFalse(worm.hasParent());

		// level 2 with fire power and a bullet, saved as a finished level saves them
		game().unloadScene();
		activity.getSharedPreferences("levels", 0).edit().putInt("bullets", 1).putInt("playerState", 2)
				.putInt("playerStateInLevel", 1).commit();
		playLevel(2);
		worm = find(Beetle.class);
		EnemyBase snail = find(Snail.class);
		// once the snail turns at its left post, chase it and jump onto it
		for (int i = 0; i < 100 && snail.body.getLinearVelocity().x < 0; i++)
			idle(0.05f);
		pad(0, true);
		// Jumps once within 122 px.
		for (int i = 0; i < 100 && snail.getX() - game().player.getX() > 122; i++)
			idle(0.02f);
		jump();
		// Tile 2, the last, is the resting shell.
		for (int i = 0; i < 100 && snail.getCurrentTileIndex() < 2; i++)
			idle(0.02f);
		pad(1, true);
		assertEquals(100, score());
		assertFalse(snail.isDead());
		// back off, land, then walk into the shell: the touch kicks it into the worm
		pad(0, false);
		idle(0.6f);
		pad(1, false);
		idle(0.5f);
		// A resting shell has no horizontal speed.
		assertEquals(0, snail.body.getLinearVelocity().x, 0);
		pad(0, true);
		for (int i = 0; i < 100 && !worm.isDead(); i++)
			idle(0.02f);
		pad(1, true);
		assertTrue(worm.isDead());
		assertTrue(snail.isSliding);
		assertEquals(1, game().enemiesKilled);
		assertEquals(100, score());
		// the shot arrow fires the bullet after the sliding shell
		touch(0, 976, 146);
		idle(0.5f);
		touch(1, 976, 146);
		assertTrue(snail.isDead());
		assertEquals(200, score());
		assertEquals(2, game().enemiesKilled);
		assertEquals(3, game().player.getLifes());
	}
}
