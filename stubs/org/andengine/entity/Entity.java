// Stand-in for AndEngine (not the real engine): scene-graph node with transform, children, modifiers and update handlers; nothing is drawn.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity {
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mRotation;
	private float mScaleCenterX = 0.5f;
	private float mScaleCenterY = 0.5f;
	private float mRotationCenterX = 0.5f;
	private float mRotationCenterY = 0.5f;
	private float mOffsetCenterX = 0.5f;
	private float mOffsetCenterY = 0.5f;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private int mZIndex;
	private Object mUserData;
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		this(pX, pY, 0, 0);
	}

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(float pX) {
		mX = pX;
	}

	public void setY(float pY) {
		mY = pY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScale(float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScale(float pScaleX, float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setScaleX(float pScaleX) {
		mScaleX = pScaleX;
	}

	public void setScaleCenterY(float pScaleCenterY) {
		mScaleCenterY = pScaleCenterY;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public void setOffsetCenter(float pOffsetCenterX, float pOffsetCenterY) {
		mOffsetCenterX = pOffsetCenterX;
		mOffsetCenterY = pOffsetCenterY;
	}

	public void setAnchorCenter(float pAnchorCenterX, float pAnchorCenterY) {
		setOffsetCenter(pAnchorCenterX, pAnchorCenterY);
	}

	/**
	 * The alpha is dropped in this stub, unlike AndEngine, whose entity stores it in its colour.
	 */
	public void setAlpha(float pAlpha) {
	}

	/**
	 * All three colour setters ignore their arguments here, unlike AndEngine, where the entity
	 * keeps the colour it is given.
	 */
	public void setColor(Color pColor) {
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
	}

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	/**
	 * The flag is ignored and isCulled stays false, unlike AndEngine, where the flag is stored and
	 * turns on the off-camera check.
	 */
	public void setCullingEnabled(boolean pCullingEnabled) {
	}

	// Only shapes (RectangularShape) can lie outside the camera.
	public boolean isCulled(Camera pCamera) {
		return false;
	}

	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(int pZIndex) {
		mZIndex = pZIndex;
	}

	public void sortChildren() {
		mChildren.sort((a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
	}

	public Object getUserData() {
		return mUserData;
	}

	public void setUserData(Object pUserData) {
		mUserData = pUserData;
	}

	public boolean hasParent() {
		return mParent != null;
	}

	public IEntity getParent() {
		return mParent;
	}

	public void setParent(IEntity pEntity) {
		mParent = pEntity;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	public void attachChild(IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(IEntity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		return true;
	}

	public void detachChildren() {
		for (IEntity child : mChildren) {
			child.setParent(null);
		}
		mChildren.clear();
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	// Modifiers, then update handlers, then children; whatever is removed meanwhile is skipped.
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			if (mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (IEntity child : new ArrayList<IEntity>(mChildren)) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void reset() {
		// Only modifiers and update handlers are reset here; children and the entity's own
		// rotation, scale and visibility stay as they are, unlike AndEngine, whose reset also
		// restores those.
		for (IEntityModifier modifier : mEntityModifiers) {
			modifier.reset();
		}
		for (IUpdateHandler handler : mUpdateHandlers) {
			handler.reset();
		}
	}

	protected void preDraw(GLState pGLState, Camera pCamera) {
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	public boolean contains(float pX, float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	// Oriented boxes in scene coordinates, tested on their edge normals (separating axes).
	public boolean collidesWith(IEntity pOtherEntity) {
		final float[] a = getSceneCorners(this);
		final float[] b = getSceneCorners(pOtherEntity);
		return !isSeparated(a, b) && !isSeparated(b, a);
	}

	private static boolean isSeparated(float[] a, float[] b) {
		for (int i = 0; i < 4; i += 2) {
			final float nx = a[i + 1] - a[i + 3];
			final float ny = a[i + 2] - a[i];
			if (nx == 0 && ny == 0) {
				continue;
			}
			float aMin = Float.MAX_VALUE, aMax = -Float.MAX_VALUE, bMin = Float.MAX_VALUE, bMax = -Float.MAX_VALUE;
			for (int k = 0; k < 8; k += 2) {
				final float pa = a[k] * nx + a[k + 1] * ny;
				final float pb = b[k] * nx + b[k + 1] * ny;
				aMin = Math.min(aMin, pa);
				aMax = Math.max(aMax, pa);
				bMin = Math.min(bMin, pb);
				bMax = Math.max(bMax, pb);
			}
			if (aMax < bMin || bMax < aMin) {
				return true;
			}
		}
		return false;
	}

	// The four corners of the entity's box in scene coordinates: x0, y0, ... x3, y3.
	protected static float[] getSceneCorners(IEntity pEntity) {
		final float w = pEntity.getWidth(), h = pEntity.getHeight();
		final float[] local = { 0, 0, w, 0, w, h, 0, h };
		final float[] corners = new float[8];
		for (int i = 0; i < 8; i += 2) {
			final float[] p = pEntity.convertLocalToSceneCoordinates(local[i], local[i + 1]);
			corners[i] = p[0];
			corners[i + 1] = p[1];
		}
		return corners;
	}

	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		final float w = mWidth, h = mHeight;
		final float[] p = { pX, pY };
		p[0] = mScaleCenterX * w + (p[0] - mScaleCenterX * w) * mScaleX;
		p[1] = mScaleCenterY * h + (p[1] - mScaleCenterY * h) * mScaleY;
		rotate(p, -mRotation, mRotationCenterX * w, mRotationCenterY * h);
		p[0] += mX - mOffsetCenterX * w;
		p[1] += mY - mOffsetCenterY * h;
		return mParent == null ? p : mParent.convertLocalToSceneCoordinates(p[0], p[1]);
	}

	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		final float w = mWidth, h = mHeight;
		final float[] p = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		p[0] -= mX - mOffsetCenterX * w;
		p[1] -= mY - mOffsetCenterY * h;
		rotate(p, mRotation, mRotationCenterX * w, mRotationCenterY * h);
		p[0] = mScaleCenterX * w + (p[0] - mScaleCenterX * w) / mScaleX;
		p[1] = mScaleCenterY * h + (p[1] - mScaleCenterY * h) / mScaleY;
		return p;
	}

	// Rotation is in degrees, clockwise-positive on screen (y up), so a negative angle here turns clockwise.
	private static void rotate(float[] p, float pDegrees, float pCenterX, float pCenterY) {
		if (pDegrees != 0) {
			final double a = Math.toRadians(pDegrees);
			final float c = (float) Math.cos(a), s = (float) Math.sin(a);
			final float dx = p[0] - pCenterX, dy = p[1] - pCenterY;
			p[0] = pCenterX + dx * c - dy * s;
			p[1] = pCenterY + dx * s + dy * c;
		}
	}

	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(mWidth / 2, mHeight / 2);
	}

	public void dispose() {
	}
}
