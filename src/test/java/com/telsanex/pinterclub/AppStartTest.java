package com.telsanex.pinterclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: run alone, it is the README's start command, printing each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static {
        // no backend here: a closed loopback port, so SplashActivity falls back to its bundled settings
        System.setProperty("pinterclub.api", "http://127.0.0.1:9/pinterclub/api");
    }

    @Test
    public void startsAtMainActivityWithTheFirstTab() throws Exception {
        Activity main = TestUtil.startApp();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0) instanceof FirstFragment);
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
