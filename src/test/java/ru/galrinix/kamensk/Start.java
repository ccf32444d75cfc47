/*
 * Finds the launcher activity through the package manager, builds it with the launch intent, and
 * prints the app name and the screen's contents to standard output. print walks the view tree
 * depth-first. It skips any view that is not visible, together with all its children. It prints
 * ImageButtons by content description and TextViews by their text.
 */
package ru.galrinix.kamensk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (not part of the test suite): launches the
 * manifest's launcher activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so the view tree exists
        // before printing.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("== " + context.getString(R.string.app_name) + ": " + launcher.getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // An ImageButton shows no text, so its content description is printed instead; a missing
        // description prints as null.
        if (view instanceof ImageButton) {
            System.out.println("[button " + view.getContentDescription() + "]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
