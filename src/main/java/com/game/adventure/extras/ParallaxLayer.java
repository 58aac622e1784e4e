package com.game.adventure.extras;

import com.game.adventure.manager.ResourcesManager;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

/**
 * Background layer that scrolls its entities against the camera. An entity lines up with the
 * screen while the camera centre is at the entity's own x, and from there drifts across the screen
 * by factor/10 of the camera's motion (a negative factor drifts the opposite way). A repeated
 * entity is laid out in copies across the layer's width, starting at its own x.
 */
public class ParallaxLayer extends Entity {

	private final Camera camera;
	private final boolean scroll;
	private final float width;
	private final boolean cull;
	private final ArrayList<ParallaxEntity> parallaxEntities = new ArrayList<ParallaxEntity>();

	/**
	 * scroll off keeps every entity where it was put; cull lets off-screen copies skip drawing.
	 */
	public ParallaxLayer(Camera camera, boolean scroll, float width, boolean cull) {
		this.camera = camera;
		this.scroll = scroll;
		this.width = width;
		this.cull = cull;
	}

	public void attachParallaxEntity(ParallaxEntity entity) {
		parallaxEntities.add(entity);
		Sprite sprite = entity.sprite;
		// The sprite's x when it is attached is its home: at that camera centre the layer adds no
		// offset.
		entity.homeX = sprite.getX();
		entity.spacing = sprite.getWidth() * entity.step;
		// For example, width 2400 with a 400 px sprite and step 2 gives spacing 800 and ceil(3) =
		// 3 copies; a non-repeated entity always gets 1.
		int count = entity.repeat ? (int) Math.ceil(width / entity.spacing) : 1;
		for (int i = 0; i < count; i++) {
			// The first copy is the passed sprite itself, so copies.get(0) is entity.sprite and
			// only later copies are new sprites.
			Sprite copy = i == 0 ? sprite : new Sprite(sprite.getX(), sprite.getY(), sprite.getWidth(),
					sprite.getHeight(), sprite.getTextureRegion(), ResourcesManager.getInstance().vbom);
			copy.setCullingEnabled(cull);
			entity.copies.add(copy);
			attachChild(copy);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!scroll)
			return;
		for (ParallaxEntity entity : parallaxEntities) {
			// For example, homeX 100, camera centre 500 and factor 5 give 100 + 400 * 1.5 = 700,
			// and copy i sits i spacings further right.
			float x = entity.homeX + (camera.getCenterX() - entity.homeX) * (1 + entity.factor / 10);
			for (int i = 0; i < entity.copies.size(); i++)
				entity.copies.get(i).setX(x + i * entity.spacing);
		}
	}

	/**
	 * One sprite of the layer with its drift factor. A repeated one gets a copy every step sprite
	 * widths (1 puts them edge to edge).
	 */
	public static class ParallaxEntity {

		private final float factor;
		private final Sprite sprite;
		private final boolean repeat;
		private final int step;
		private final ArrayList<Sprite> copies = new ArrayList<Sprite>();
		private float homeX;
		private float spacing;

		public ParallaxEntity(float factor, Sprite sprite, boolean repeat, int step) {
			this.factor = factor;
			this.sprite = sprite;
			this.repeat = repeat;
			this.step = step;
		}
	}
}
