// Stand-in for MPAndroidChart (no registry here serves it): only what StatisticsFragment calls.
package com.github.mikephil.charting.animation;

public final class Easing {

    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
        }
    };

    private Easing() {
    }
}
