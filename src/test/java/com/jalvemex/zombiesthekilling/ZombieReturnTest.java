/*
 * Robolectric tests that start the zombie_return activity and check its screen layout, its exit
 * dialog, its interstitial ad cycle and its store link. Ad and dialog callbacks are posted to the
 * main looper, so each test runs that looper with idle() before checking their effects. The tests
 * that press back share exitDialogAfter, which checks the dialog's title, message and icon and
 * returns it.
 */
package com.jalvemex.zombiesthekilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ZombieReturnTest {
    /**
     * Rebuilt before each test, so dialogs and state never carry over from one test to the next.
     */
    private zombie_return activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(zombie_return.class).setup().get();
    }

    /**
     * Runs all work queued on the main looper, such as posted ad loads and closes and dialog
     * display.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithGlViewUnderBottomBannerOverlay() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The overlay is expected as the last child of the content view, so it is drawn above the
        // GL view at index 0.
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, overlay.getGravity());
        assertTrue(overlay.getChildAt(0) instanceof AdView);
    }

    private AlertDialog exitDialogAfter(Runnable backKey) {
        // Clears dialogs recorded earlier, so getLatestAlertDialog returns the one opened by this
        // key press.
        ShadowAlertDialog.reset();
        backKey.run();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit the Game", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        assertEquals(R.drawable.ic_launcher, shadowOf(dialog).getIconId());
        return dialog;
    }

    @Test
    public void backKeysAskBeforeExitAndNoGoesOn() {
        // Covers both the activity's back press and the static back-key handler, which must show
        // the same dialog.
        for (Runnable backKey : new Runnable[] {activity::onBackPressed, zombie_return::onKeyBackClicked}) {
            AlertDialog dialog = exitDialogAfter(backKey);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
    }

    /**
     * Extends SecurityException because checkExit may only throw unchecked exceptions; it carries
     * the exit status out of System.exit.
     */
    private static class ExitCaught extends SecurityException {
        final int status;

        ExitCaught(int status) {
            this.status = status;
        }
    }

    @Test
    public void yesKillsProcessAndExitsWithOne() {
        AlertDialog dialog = exitDialogAfter(activity::onBackPressed);
        // checkPermission accepts everything so that only exit is blocked, and the exit becomes a
        // catchable ExitCaught instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCaught(status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Reached only if the click returns without calling System.exit.
            fail("no exit");
        } catch (ExitCaught exit) {
            assertEquals(1, exit.status);
        } finally {
            // Removes the manager even when an assertion fails, so later tests can exit normally.
            System.setSecurityManager(null);
        }
        // ShadowProcess records the kill without ending the process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static List<String> interstitialLogs() {
        return ShadowLog.getLogs().stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("interstitial")).collect(Collectors.toList());
    }

    @Test
    public void showAdLoadsFirstThenShowsAndReloadsAfterClose() {
        // onCreate's showAd found nothing loaded yet, so it only started a load.
        assertEquals(List.of("interstitial UnLoaded"), interstitialLogs());
        ShadowLog.clear();
        // The load started during onCreate has already run, so this call logs Loaded.
        zombie_return.showAd();
        // The shown one closes; the fresh one created then is loaded and shown next time, and used up.
        idle();
        zombie_return.showAd();
        // The close posted by the show in the previous call has not run yet, because the looper
        // was not idled, so nothing is loaded.
        zombie_return.showAd();
        assertEquals(List.of("interstitial Loaded", "interstitial Loaded", "interstitial UnLoaded"),
                interstitialLogs());
    }

    @Test
    public void showMoreAppsOpensMakersStorePage() {
        zombie_return.showMoreApps();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", intent.getDataString());
    }
}
