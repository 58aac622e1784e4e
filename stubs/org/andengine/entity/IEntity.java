// Stand-in for AndEngine (not the real engine): a node of the scene graph (x/y = anchor point, y grows up).
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.util.adt.color.Color;

public interface IEntity extends IUpdateHandler, ITouchArea {
	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	float getWidth();

	float getHeight();

	void setSize(float pWidth, float pHeight);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setScaleX(float pScaleX);

	void setScaleCenterY(float pScaleCenterY);

	float getRotation();

	void setRotation(float pRotation);

	void setOffsetCenter(float pOffsetCenterX, float pOffsetCenterY);

	void setAnchorCenter(float pAnchorCenterX, float pAnchorCenterY);

	void setAlpha(float pAlpha);

	void setColor(Color pColor);

	void setColor(float pRed, float pGreen, float pBlue);

	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	boolean isVisible();

	void setVisible(boolean pVisible);

	void setCullingEnabled(boolean pCullingEnabled);

	boolean isCulled(Camera pCamera);

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	int getZIndex();

	void setZIndex(int pZIndex);

	void sortChildren();

	Object getUserData();

	void setUserData(Object pUserData);

	boolean hasParent();

	IEntity getParent();

	void setParent(IEntity pEntity);

	int getChildCount();

	IEntity getChildByIndex(int pIndex);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	void detachChildren();

	boolean detachSelf();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	void clearEntityModifiers();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	void clearUpdateHandlers();

	boolean collidesWith(IEntity pOtherEntity);

	float[] convertLocalToSceneCoordinates(float pX, float pY);

	float[] getSceneCenterCoordinates();

	void dispose();
}
