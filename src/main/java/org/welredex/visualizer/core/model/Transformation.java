/*
 * Mutable placement values for drawing an item: translation on three axes, a rotation, a rotation
 * about x, a scale factor and an alpha value. The defaults change nothing, with zero translation
 * and rotation and both scale and alpha at 1. The fields are package-private, so other classes in
 * the model package can read them without the accessors.
 */
package org.welredex.visualizer.core.model;

public class Transformation {

	float xTranslation = 0;
	float yTranslation = 0;
	float zTranslation = 0;
	float rotation = 0;
	float xRotation = 0;
	/**
	 * Starts at 1 rather than 0, so a fresh transformation keeps the original size instead of
	 * collapsing it.
	 */
	float scaleFactor = 1.0f;
	float alphaValue = 1.0f;

	public float getXTranslation() {
		return xTranslation;
	}
	public void setXTranslation(float pXTranslation) {
		xTranslation = pXTranslation;
	}

	public float getYTranslation() {
		return yTranslation;
	}
	public void setYTranslation(float pYTranslation) {
		yTranslation = pYTranslation;
	}

	public float getZTranslation() {
		return zTranslation;
	}
	public void setZTranslation(float translation) {
		zTranslation = translation;
	}

	public float getRotation() {
		return rotation;
	}
	public void setRotation(float pRotation) {
		rotation = pRotation;
	}

	public float getXRotation() {
		return xRotation;
	}
	public void setXRotation(float pXRotation) {
		xRotation = pXRotation;
	}

	public float getScaleFactor() {
		return scaleFactor;
	}
	public void setScaleFactor(float pScaleFactor) {
		scaleFactor = pScaleFactor;
	}

	public float getAlphaValue() {
		return alphaValue;
	}
	public void setAlphaValue(float pAlphaValue) {
		alphaValue = pAlphaValue;
	}
}
