// Stand-in for MPAndroidChart (no registry here serves it): only what StatisticsFragment calls.
package com.github.mikephil.charting.utils;

/**
 * Colour palettes of five colours each. The values are this stand-in's own choice.
 */
public final class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {0xFFB5E48C, 0xFFFFE66D, 0xFFFFB870, 0xFF7FD8F5, 0xFFF58FA0};
    public static final int[] JOYFUL_COLORS = {0xFFE0607E, 0xFFF2A541, 0xFFF5D547, 0xFF6CC48A, 0xFF4FA3D9};
    public static final int[] COLORFUL_COLORS = {0xFFC0392B, 0xFFE67E22, 0xFFF1C40F, 0xFF27AE60, 0xFF2980B9};
    public static final int[] LIBERTY_COLORS = {0xFFCFE8EF, 0xFFA8D5E2, 0xFF7FB7BE, 0xFF5C9EAD, 0xFF3F7C85};
    public static final int[] PASTEL_COLORS = {0xFFA8A2D6, 0xFFF4B6C2, 0xFFB5EAD7, 0xFFFFDAC1, 0xFFC7CEEA};

    private ColorTemplate() {
    }

    /** Android's holo blue. */
    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
