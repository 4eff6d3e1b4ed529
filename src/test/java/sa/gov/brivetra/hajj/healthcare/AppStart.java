/*
 * One Robolectric test that brings up the app's launcher screen the way a device launch would and
 * captures what it shows. The Twitter base address is replaced by the address TwitterApiStandIn
 * returns before anything runs. The finally block stops that server even when the screen fails to
 * build. The results go to standard out and target/home.png, and nothing is asserted.
 */
package sa.gov.brivetra.hajj.healthcare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sa.gov.brivetra.hajj.healthcare.stubs.TwitterApiStandIn;
import sa.gov.brivetra.hajj.healthcare.utils.AppConstants;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. It starts the manifest's MAIN/LAUNCHER activity
 * with the Twitter API stand-in serving stubs/twitter/saudimoh_timeline.json, lets the main looper
 * and the background loaders run a few seconds, prints the texts on the screen and writes
 * target/home.png. Run with {@code mvn -B -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TwitterApiStandIn twitter = new TwitterApiStandIn();
        // Set before the activity is built, so any Twitter call made while it starts goes to this
        // address.
        AppConstants.TWITTER_API_BASE = twitter.start(Paths.get("stubs/twitter/saudimoh_timeline.json"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launcher activity is found through the package manager, so the test follows the
            // manifest instead of naming a class.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
            main.setClassName(context, launcher.activityInfo.name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
            // Thirty rounds of a 100 ms sleep and an idle give about three seconds. The sleeps let
            // background threads finish, and idle runs what they posted to the main looper.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(activity.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width
            // or height, so this depends on setup having laid the window out.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality of 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            twitter.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, so only text a user could see is printed.
        // INVISIBLE and GONE both stop the walk.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
