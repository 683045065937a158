/*
 * Drives SplashActivity under Robolectric through its consent dialog. Confirming stores Agree as
 * true, finishes the splash and starts LoginActivity; once a token is stored, a later splash
 * starts MainActivity instead. Cancelling finishes the splash and leaves Agree false. The second
 * half of the first test relies on the Agree value written in its first half, so the two halves
 * must stay in this order.
 */
package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bratano.android.ui.activity.LoginActivity;
import com.bratano.android.ui.activity.MainActivity;
import com.bratano.android.ui.activity.SplashActivity;
import com.bratano.android.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The LAUNCHER asks for consent on the first run, then opens login or main. */
public class StartTest extends AppTest {

    @Test
    public void firstRunAsksConsentThenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        started(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(true, SPUtil.get("Agree", false));

        // Consent is remembered; with a token the next start goes straight to main.
        SPUtil.put("token", "t");
        // No dialog is clicked here: the consent stored above is what lets this second splash go
        // straight on.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        started(again, MainActivity.class);
    }

    @Test
    public void refusingConsentCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // A default of false also covers a key that was never written, so this holds whether
        // cancel stored false or stored nothing.
        assertEquals(false, SPUtil.get("Agree", false));
    }
}
