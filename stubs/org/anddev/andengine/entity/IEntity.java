// Stand-in for AndEngine GLES1: a node of the scene tree.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();
	float getY();
	void setPosition(float pX, float pY);
	boolean isVisible();
	void setVisible(boolean pVisible);
	float getAlpha();
	void setAlpha(float pAlpha);
	void setColor(float pRed, float pGreen, float pBlue);
	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
	void setRotation(float pRotation);
	float getRotation();
	void setRotationCenter(float pX, float pY);
	void setBlendFunction(int pSourceBlend, int pDestinationBlend);
	IEntity getParent();
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	IEntity getChild(int pIndex);
	int getChildCount();
	void registerUpdateHandler(IUpdateHandler pHandler);
	boolean unregisterUpdateHandler(IUpdateHandler pHandler);
	void registerEntityModifier(IEntityModifier pModifier);
	void onUpdate(float pSecondsElapsed);
}
