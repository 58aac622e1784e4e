package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Spider that climbs up and down its thread (a line up past the top of the level). The first
 * hit cuts the thread: it drops with the filter (mask, category) and walks; the second kills it.
 * The plain spider loops tiles 0-1, the white one tiles 2-3.
 */
public abstract class Spider extends EnemyBase
{

	private final Rectangle line;
	private final short mask, category;
	private final boolean white;

	public Spider(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, short mask, short category,
			BoundCamera camera, boolean white)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
		this.mask = mask;
		this.category = category;
		this.white = white;
		if (white)
			setCurrentTileIndex(2);
		// The 800 px line is centred 400 px above the spider, so it runs from the spider up 800
		// px.
		line = new Rectangle(pX, pY + 400, 2, 800, vbom);
		// The line sits on the scene, not on the spider, so move() repositions it and onDie()
		// removes it.
		scene().attachChild(line);
	}

	public Rectangle getLine()
	{
		return line;
	}

	@Override
	public void startMovement()
	{
		body.setLinearVelocity(0, -velocity);
		// Zero durations on tiles 0-1 leave the white spider showing only tiles 2-3.
		animate(white ? new long[] { 0, 0, 100, 100 } : new long[] { 100, 100 });
	}

	@Override
	void move(float pSecondsElapsed)
	{
		// More than one life left means the thread still holds.
		if (life > 1)
		{
			patrol(true, 100);
			line.setPosition(getX(), getY() + 400);
		}
		else
			walk(velocity);
	}

	@Override
	public void ManageCollision()
	{
		super.ManageCollision();
		// super has already taken the life, so life 1 here means the thread has just been cut.
		if (life == 1)
		{
			line.setVisible(false);
			// A dynamic body falls under gravity, then walks.
			body.setType(BodyDef.BodyType.DynamicBody);
			setFilter(category, mask);
		}
	}

	@Override
	public void onDie()
	{
		// Removes the scene-level line, which the spider's own removal would leave behind.
		line.detachSelf();
	}

}
