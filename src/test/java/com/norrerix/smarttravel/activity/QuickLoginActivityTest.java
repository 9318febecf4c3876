/*
 * Tests QuickLoginActivity with its phone number taken from the "quicklogin.mobile" system
 * property: the masked number display, the agreement check before login, and the two links that
 * hand over to SecondLoginActivity and close this screen.
 */
package com.norrerix.smarttravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norrerix.smarttravel.AppTestCase;
import com.norrerix.smarttravel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class QuickLoginActivityTest extends AppTestCase {

    private QuickLoginActivity open() {
        // The property must be set before launch, since the screen reads the number as it starts.
        System.setProperty("quicklogin.mobile", USER);
        agreed();
        return launch(QuickLoginActivity.class, null);
    }

    @Test
    public void showsMaskedNumberAndNeedsTick() {
        QuickLoginActivity a = open();
        // The middle four digits are masked, so USER shows as 138****0001.
        waitFor(() -> "138****0001".contentEquals(((TextView) a.findViewById(R.id.secret_phone_tv)).getText()));
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请阅读并同意《用户协议》和《隐私政策》", toast());
        // With the box unticked, login shows only the toast and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void linksOpenSecondLogin() {
        QuickLoginActivity a = open();
        a.findViewById(R.id.pwd_login).performClick();
        Intent next = nextStarted();
        assertEquals(SecondLoginActivity.class.getName(), next.getComponent().getClassName());
        // The password link passes no index, while the change-phone link passes index 1.
        assertFalse(next.hasExtra("index"));
        assertTrue(a.isFinishing());

        QuickLoginActivity b = open();
        b.findViewById(R.id.change_phone_login).performClick();
        next = nextStarted();
        assertEquals(SecondLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index", 0));
        assertTrue(b.isFinishing());
    }
}
