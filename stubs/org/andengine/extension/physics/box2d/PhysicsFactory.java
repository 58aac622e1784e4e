// Stand-in for AndEngine's Box2D physics extension (not the real engine): builds fixture definitions and bodies; pixel values are divided by 32.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.IEntity;

public final class PhysicsFactory {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

	private PhysicsFactory() {
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor, final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
		final FixtureDef fixtureDef = createFixtureDef(pDensity, pElasticity, pFriction);
		fixtureDef.isSensor = pSensor;
		fixtureDef.filter.categoryBits = pCategoryBits;
		fixtureDef.filter.maskBits = pMaskBits;
		fixtureDef.filter.groupIndex = pGroupIndex;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		return createBoxBody(pPhysicsWorld, pEntity.getX(), pEntity.getY(), pEntity.getWidth() * pEntity.getScaleX(), pEntity.getHeight() * pEntity.getScaleY(), pEntity.getRotation(), pBodyType, pFixtureDef);
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pWidth, final float pHeight, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		return createBoxBody(pPhysicsWorld, pCenterX, pCenterY, pWidth, pHeight, 0, pBodyType, pFixtureDef);
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pWidth, final float pHeight, final float pRotation, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pWidth * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT, pHeight * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT);
		return createBody(pPhysicsWorld, pCenterX, pCenterY, pRotation, pBodyType, pFixtureDef, box);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		return createCircleBody(pPhysicsWorld, pEntity.getX(), pEntity.getY(), pEntity.getWidth() * pEntity.getScaleX() * 0.5f, pEntity.getRotation(), pBodyType, pFixtureDef);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRadius, final float pRotation, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final CircleShape circle = new CircleShape();
		circle.setRadius(pRadius / PIXEL_TO_METER_RATIO_DEFAULT);
		return createBody(pPhysicsWorld, pCenterX, pCenterY, pRotation, pBodyType, pFixtureDef, circle);
	}

	/** A static edge from (x1, y1) to (x2, y2), in pixels. */
	public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final float pX1, final float pY1, final float pX2, final float pY2, final FixtureDef pFixtureDef) {
		final EdgeShape line = new EdgeShape();
		line.set(pX1 / PIXEL_TO_METER_RATIO_DEFAULT, pY1 / PIXEL_TO_METER_RATIO_DEFAULT, pX2 / PIXEL_TO_METER_RATIO_DEFAULT, pY2 / PIXEL_TO_METER_RATIO_DEFAULT);
		return createBody(pPhysicsWorld, 0, 0, 0, BodyType.StaticBody, pFixtureDef, line);
	}

	/** Entity rotation is in degrees, clockwise; the body angle is in radians, counter-clockwise. */
	private static Body createBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRotation, final BodyType pBodyType, final FixtureDef pFixtureDef, final Shape pShape) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(pCenterX / PIXEL_TO_METER_RATIO_DEFAULT, pCenterY / PIXEL_TO_METER_RATIO_DEFAULT);
		bodyDef.angle = -MathUtils.degreesToRadians * pRotation;
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pShape;
		body.createFixture(pFixtureDef);
		pShape.dispose();
		return body;
	}
}
