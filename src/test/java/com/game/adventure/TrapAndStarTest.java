package com.game.adventure;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.Player;
import com.game.adventure.object.bonus.Star;
import com.game.adventure.object.enemies.EnemyBase;
import com.game.adventure.object.enemies.Hedgehog;

import org.andengine.entity.IEntity;
import org.junit.Test;

/** Level 4 by the HUD: the hidden block's star, with which a hedgehog's touch kills the hedgehog, then the trap. */
public class TrapAndStarTest extends GameTestBase {
	int held; // the half of the pad held: 1 right, -1 left, 0 neither

	static Player p() {
		return game().player;
	}

	/** Holds the pad's right (dir 1) or left (-1) half, or neither (0), for one frame. */
	void pad(int dir) {
		// The held half is released only when the direction changes.
		if (dir != held && held != 0)
			touch(ACTION_UP, held > 0 ? 280 : 80, 150);
		if (dir != held && dir != 0)
			touch(ACTION_DOWN, dir > 0 ? 280 : 80, 150);
		// Each call advances exactly one frame.
		held = dir;
		idle(1 / 60f);
	}

	/** The star let out of a block (it sits on a layer behind the map). */
	static Star star() {
		// The star is a grandchild of the scene, so it looks one level down; null if none is out
		// yet.
		for (int i = 0; i < game().getChildCount(); i++)
			for (int j = 0; j < game().getChildByIndex(i).getChildCount(); j++)
				if (game().getChildByIndex(i).getChildByIndex(j) instanceof Star s)
					return s;
		return null;
	}

	@Test
	public void starThenTrap() {
		launch();
		playLevel(4);
		// a jump under the hidden block lets its star out
		IEntity block = PlayerMovesTest.at(BlockBonus.class, 640);
		// Stops 8 px short of the block's x before the jump.
		for (int i = 0; i < 600 && p().getX() < block.getX() - 8; i++)
			pad(1);
		pad(0);
		touch(ACTION_DOWN, 1140, 160);
		idle(0.5f);
		touch(ACTION_UP, 1140, 160);
		Star star = star();
		// without the star the hedgehog's touch costs a life
		EnemyBase hedgehog = EnemiesTest.find(Hedgehog.class);
		// Waits up to 5 s for the hedgehog to reach the player.
		for (int i = 0; i < 300 && p().getLifes() == 3; i++)
			idle(1 / 60f);
		assertEquals(2, p().getLifes());
		// after the star: it pays 250
		for (int i = 0; i < 600 && !p().isProtectedByStar(); i++)
			pad(star.getX() > p().getX() ? 1 : 0);
		assertTrue(p().isProtectedByStar());
		assertEquals(250, PlayerMovesTest.score());
		// with the star, the touch kills the hedgehog (which no stomp kills), pays 100 and costs no life
		for (int i = 0; i < 600 && !hedgehog.isDead(); i++)
			pad(hedgehog.getX() > p().getX() ? 1 : -1);
		pad(0);
		assertTrue(hedgehog.isDead());
		assertEquals(350, PlayerMovesTest.score());
		assertEquals(2, p().getLifes());

		// the trap ahead takes a life on touch, and the next ones while the player stands on it
		for (int i = 0; i < 900 && p().getLifes() == 2; i++)
			pad(1);
		pad(0);
		float x = p().getX();
		// The player stays on the trap until the last life goes.
		for (int i = 0; i < 300 && !p().dead; i++)
			idle(1 / 60f);
		assertTrue(p().dead);
		assertEquals(0, p().getLifes());
		// Within 8 px: the player died on the trap without moving away.
		assertEquals(x, p().getX(), 8);
	}
}
