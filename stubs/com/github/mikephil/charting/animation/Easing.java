// Stand-in for MPAndroidChart (no registry here serves it): only what StatisticsFragment calls.
package com.github.mikephil.charting.animation;

public final class Easing {

    // Charts only keep the easing they are given: they draw their final state at once.
    public interface EasingFunction {
    }

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
    };

    private Easing() {
    }
}
