package com.tencent.qqgame;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host, and prints each screen it shows (not a test):
 * {@code mvn -q test -Dtest=AppLauncher -Dinstalled=com.tencent.mobileqq -Dtaps=btn_login_qq}.
 * Robolectric creates the application from the manifest; the launcher opens the MAIN/LAUNCHER
 * activity, lets time pass on the main looper and follows each activity the app starts. The
 * optional {@code taps} are view id names clicked, in order, on the first screen that has them;
 * the optional {@code installed} are packages (such as QQ's) installed on the host device first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> taps = new ArrayList<>();
        String tapList = System.getProperty("taps", "");
        if (!tapList.isEmpty()) {
            taps.addAll(Arrays.asList(tapList.split(",")));
        }
        for (String name : System.getProperty("installed", "").split(",")) {
            if (!name.isEmpty()) {
                android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
                info.packageName = name;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; screen < 8 && intent != null; screen++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            // Only the launcher's screen starts a task; the others open above it.
            shadowOf(controller.get()).setIsTaskRoot(screen == 0);
            Activity activity = controller.setup().get();
            print(activity);
            tap(activity, taps);
            intent = null;
            for (int waited = 0; waited < 10 && intent == null; waited++) {
                shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() == null) {
                android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("-> started outside the app: " + intent);
                    intent = null;
                } else {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
        }
    }

    private static void tap(Activity activity, List<String> taps) {
        while (!taps.isEmpty()) {
            int id = activity.getResources().getIdentifier(taps.get(0), "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view == null) {
                return;
            }
            System.out.println("tap " + taps.remove(0));
            view.performClick();
            shadowOf(activity.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                printViews(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        printViews(activity.getWindow().getDecorView(), "  ");
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view instanceof CompoundButton ? "[check] " : view instanceof Button ? "[button] " : "";
            System.out.println(indent + kind + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }
}
