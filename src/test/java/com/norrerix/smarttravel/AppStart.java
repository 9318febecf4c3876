/*
 * Drives the app in a loop of 100 ms looper steps until the deadline. Each step prints new toasts,
 * replaces the current screen with the next started activity and notes a newly shown dialog. It
 * then prints the visible texts when they change and taps the next requested label if it is on
 * show. State carried between steps is the current screen, the last printed text line, the last
 * dialog and the count of toasts already printed.
 */
package com.norrerix.smarttravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrerix.smarttravel.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's start command (not a test; surefire runs it only when named with -Dtest=AppStart):
 * Robolectric creates App from the manifest and launches SplashActivity, then every screen, dialog
 * and toast that comes up is printed. -Dstart.click=同意,... taps the views with those texts in turn
 * as they appear; -Dstart.seconds=N sets how long it runs (default 20).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        LinkedList<String> clicks = new LinkedList<>();
        String clickProperty = System.getProperty("start.click", "");
        // Without this check an empty property would split into one empty label.
        if (!clickProperty.isEmpty()) clicks.addAll(Arrays.asList(clickProperty.split(",")));
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        print("screen", screen.getClass().getSimpleName());
        String shown = "";
        Dialog lastDialog = null;
        int toasts = 0;
        while (System.currentTimeMillis() < end) {
            // Moves the looper clock on by 100 ms each round and runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shownToasts.size(); toasts++) {
                View toastView = shownToasts.get(toasts).getView();
                print("toast", toastView instanceof TextView ? ((TextView) toastView).getText().toString() : ShadowToast.getTextOfLatestToast());
            }
            // Only one started activity is taken per round; an intent without a component, such as
            // an implicit one, is taken and dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, next).setup().get();
                    print("screen", type.getSimpleName() + " " + next.getExtras());
                    // Emptied so the new screen's texts are printed even if they match the old
                    // ones.
                    shown = "";
                } catch (ClassNotFoundException e) {
                    print("screen", "not in the app: " + next.getComponent());
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
            if (dialog != lastDialog && dialog != null && dialog.isShowing()) print("dialog", dialog.getClass().getSimpleName());
            lastDialog = dialog;
            List<TextView> texts = new ArrayList<>();
            collect(screen.getWindow().getDecorView(), texts);
            if (root != screen.getWindow().getDecorView()) collect(root, texts);
            StringBuilder now = new StringBuilder();
            for (TextView text : texts) now.append(" | ").append(text.getText());
            // Printed only on change; substring(3) drops the leading " | " of the first entry.
            if (!now.toString().equals(shown)) {
                shown = now.toString();
                print("shows", shown.isEmpty() ? "(no text)" : shown.substring(3));
            }
            // Only the head label is sought, with at most one tap per round, so a label that never
            // shows holds back every label after it.
            if (!clicks.isEmpty()) {
                for (TextView text : texts) {
                    if (text.getText().toString().equals(clicks.peek())) {
                        print("click", clicks.poll());
                        text.performClick();
                        break;
                    }
                }
            }
        }
    }

    private static void collect(View view, List<TextView> texts) {
        // A hidden or gone view hides its whole subtree, and views with empty text are not
        // collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void print(String what, String text) {
        // Newlines become spaces so each event stays on one output line.
        System.out.println("[app] " + what + ": " + text.replace('\n', ' '));
    }
}
