package com.liu.thingtodo.model;

/**
 * The five pages of MainActivityNew; index is the page's position in setupFragments.
 */
public enum TabType {
    FOUR_QUADRANT(0), CALEDDAR(1), TOMATO(2), STATISTICS(3), SETTING(4);

    public final int index;

    TabType(int index) {
        this.index = index;
    }
}
