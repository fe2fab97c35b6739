/*
 * Checks, under Robolectric, how FragmentHelper.addOrShowFragment switches pages in one container.
 * Each call gets a fresh transaction from the activity's fragment manager, and its result is fed
 * back as the current page for the next call. Switching from home to me must hide home and add me.
 * Switching back must show home again and hide me.
 */
package com.talnorel.healthapp.fragment.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The tab switching that the main screens rest on: show one page, hide the one before. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHelperTest {

    @Test
    public void switchingTabsHidesTheCurrentPageAndShowsTheOther() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(1);
        activity.setContentView(container);
        Fragment home = new Fragment();
        Fragment me = new Fragment();

        // Passing null as the current page marks the first switch, when nothing is shown yet.
        Fragment current = FragmentHelper.addOrShowFragment(
                activity.getSupportFragmentManager().beginTransaction(), 1, null, home);
        // Lets pending work on the main looper run, so that each switch has taken effect before
        // the next call or the checks.
        ShadowLooper.idleMainLooper();
        current = FragmentHelper.addOrShowFragment(
                activity.getSupportFragmentManager().beginTransaction(), 1, current, me);
        ShadowLooper.idleMainLooper();
        assertSame(me, current);
        assertTrue(home.isHidden());
        assertTrue(me.isAdded());

        current = FragmentHelper.addOrShowFragment(
                activity.getSupportFragmentManager().beginTransaction(), 1, current, home);
        ShadowLooper.idleMainLooper();
        assertFalse(home.isHidden());
        assertTrue(me.isHidden());
    }
}
