/*
 * Animator evaluator that interpolates linearly between start and end and then clamps the result
 * to plus or minus maxTranslation.
 */
package com.bralevan.module.doorV1.view;

import android.animation.TypeEvaluator;

/**
 * Linear translation whose distance from the resting place is capped at maxTranslation, so a
 * cell that slides over a long way covers only the last part of it.
 */
public class TranslationEvaluator implements TypeEvaluator<Float> {
    private float maxTranslation = Float.MAX_VALUE;

    public void setMaxTranslation(float maxTranslation) {
        // abs makes a negative limit act like its positive. Until this is set, MAX_VALUE leaves
        // values effectively unclamped.
        this.maxTranslation = Math.abs(maxTranslation);
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float value = startValue + fraction * (endValue - startValue);
        // Example: with start -500, end 0 and a limit of 100, the result stays at -100 until
        // fraction 0.8 and then runs linearly to 0.
        return Math.max(-maxTranslation, Math.min(maxTranslation, value));
    }
}
