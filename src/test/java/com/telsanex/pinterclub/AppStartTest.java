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
    @Test
    public void startsAtMainActivityWithTheFirstTab() throws Exception {
        Activity main = TestUtil.startApp();
        assertEquals(MainActivity.class, main.getClass());
        // the settings come from the backend stand-in's seed, not from assets/app-setting.json
        assertTrue(((XActivity) main).readSpAppSetting().getCustomerService().contains("400-000-0000"));
        assertTrue(TestUtil.screen(main).contains("[Q版头像]"));
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0) instanceof FirstFragment);
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
