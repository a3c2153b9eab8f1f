/*
 * Robolectric tests of the shared helpers: decimal input filtering, date conversions, the user
 * agent text, the logger, string encryption, and the error and wait dialogs. Each test calls a
 * helper directly and checks what it returns or logs. The dialog tests build a resumed activity,
 * show the dialog and read it back through ShadowDialog. @Config with the plain Application keeps
 * the app's own Application class out of the run.
 */
package com.dordetra.android.common;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.dordetra.android.common.dialog.ErrorDialog;
import com.dordetra.android.common.dialog.WaitDialog;
import com.dordetra.android.common.stdutils.DateUtils;
import com.dordetra.android.common.stdutils.DecimalDigitsInputFilter;
import com.dordetra.android.common.stdutils.Logger;
import com.dordetra.android.common.stdutils.TerminalInfo;
import com.dordetra.android.security.crypto.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StdUtilsAndDialogsTest {

    /**
     * Types at the end of the existing text with no selection, with dest start and end both at its
     * length; InputFilter returns null to keep the input and an empty string to drop it.
     */
    private static CharSequence type(DecimalDigitsInputFilter filter, String before, String typed) {
        return filter.filter(typed, 0, typed.length(), new SpannableStringBuilder(before), before.length(), before.length());
    }

    @Test
    public void decimalFilterKeepsDigitsAndRange() {
        DecimalDigitsInputFilter filter = new DecimalDigitsInputFilter(2, 0, 100);
        // The assertions show two decimals and a range up to 100: 1.23 is kept, while 1.234, a
        // second separator, 999 and a sign are dropped.
        assertNull(type(filter, "1.2", "3"));
        assertEquals("", type(filter, "1.23", "4"));
        assertEquals("", type(filter, "1.2", "."));
        assertEquals("", type(filter, "99", "9"));
        assertEquals("", type(filter, "1", "+"));
        // a separator in first place still limits the decimals
        assertEquals("", type(filter, ".55", "5"));
        // what is typed replaces the selection, and a first digit below the minimum can still grow
        assertNull(filter.filter("5", 0, 1, new SpannableStringBuilder("99"), 0, 2));
        assertNull(type(new DecimalDigitsInputFilter(0, 10, 99), "", "5"));
    }

    @Test
    public void datesRoundTrip() {
        long day = DateUtils.toLong("14/07/2015");
        assertEquals("14/07/2015", DateUtils.toStringddMMyyyy(day));
        assertEquals("07/2015", DateUtils.toStringMMyyyy(day));
        // No time was parsed, so the day formats back as midnight.
        assertEquals("00:00", DateUtils.toStringHHmm(day));
        // Unparsable text gives 0, while the other parser gives null when the time part is
        // missing.
        assertEquals(0L, DateUtils.toLong("not a date"));
        assertNull(DateUtils.parseyyyyMMDDhhmm("2015-07-14"));
        assertEquals("2015-07-14T10:20:30", DateUtils.toStringyyyyMMDDhhmm(DateUtils.parseyyyyMMDDhhmm("2015-07-14T10:20:30")));
    }

    @Test
    public void userAgentNamesAppSystemAndVersion() {
        assertEquals("Ixvetro;(Linux; Android API level 35) com.ixvetro.ixvetro/1.0.1",
                TerminalInfo.getUserAgent("Ixvetro", "com.ixvetro.ixvetro", "1.0.1"));
    }

    @Test
    public void loggerCutsTheTagAndFormatsWithItsPrefix() {
        // The tag is longer than 23 characters, so it is looked up below by its first 23. The
        // message is the bracketed prefix, then the formatted text with %% turned into %, then a
        // newline and the exception.
        Logger.getLogger("ATagLongerThanTwentyThreeCharacters", "Prefix").w(new IllegalStateException("boom"), "%d%% done", 50);
        // The test expects this debug call to log nothing under its tag.
        Logger.getLogger("quiet").d("not shown %s", "at debug level");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("ATagLongerThanTwentyThr").get(0);
        assertTrue(item.msg.startsWith("[Prefix] 50% done\njava.lang.IllegalStateException: boom"));
        assertTrue(ShadowLog.getLogsForTag("quiet").isEmpty());
    }

    @Test
    public void aesRoundTripAndWrongKey() {
        String key = "0123456789abcdef";
        String hex = CryptoUtils.encrypteString("secret password", key);
        assertTrue(hex.matches("[0-9A-F]+"));
        assertEquals("secret password", CryptoUtils.decrypteString(hex, key));
        // A wrong key may fail or give other text, so only inequality is checked.
        assertTrue(!"secret password".equals(CryptoUtils.decrypteString(hex, "fedcba9876543210")));
        // The shorter key gives null rather than an exception.
        assertNull(CryptoUtils.encrypteString("x", "short key"));
        assertNull(CryptoUtils.decrypteString(null, key));
    }

    @Test
    public void errorDialogShowsTextAndRunsOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, so the lambda can set it.
        final boolean[] clicked = new boolean[1];
        new ErrorDialog(activity).show("Oops", "Something failed", "OK", (d, w) -> clicked[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Something failed", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click reaches the listener through the main looper's queue, which this runs before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(clicked[0]);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void waitDialogShowsItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaitDialog wait = new WaitDialog(activity);
        wait.show("Please wait");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please wait", Shadows.shadowOf(dialog).getMessage().toString());
        wait.dismiss();
        assertTrue(!dialog.isShowing());
    }
}
