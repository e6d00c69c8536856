package com.liu.thingtodo;

import static org.junit.Assert.assertNotNull;

import com.liu.thingtodo.activity.MainActivityNew;
import com.liu.thingtodo.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        assertNotNull(Robolectric.buildActivity(StartActivity.class).setup().get());
        assertNotNull(Robolectric.buildActivity(MainActivityNew.class).setup().get());
    }
}
