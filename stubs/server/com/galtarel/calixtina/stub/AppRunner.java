/*
 * run points AppModule.API_URL_PROPERTY at an ApiServer on a free port, then builds each activity
 * from the intent its predecessor started, idling the main looper until another start appears or
 * four seconds pass, for at most eight screens. topStarted drains Robolectric's started-activity
 * queue, keeping the first intent that names a component; report prints texts of shown views and
 * saves a PNG of the decor view.
 */
package com.galtarel.calixtina.stub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtarel.calixtina.di.modules.AppModule;
import com.galtarel.calixtina.ui.deeplinking.DeeplinkingActivity;
import com.galtarel.calixtina.ui.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The run command's host (not a test): starts the API stand-in, launches the app as the launcher
 * does (SplashActivity, or DeeplinkingActivity for -Dlink=URL), follows the activities it starts
 * and, for each screen, prints its visible texts and writes target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(AppModule.API_URL_PROPERTY, server.url());
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).setClassName("com.galtarel.calixtina", SplashActivity.class.getName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName("com.galtarel.calixtina", DeeplinkingActivity.class.getName());
        Application app = RuntimeEnvironment.getApplication();
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // A screen that hands on while it is created (a trampoline) is reported without being shown.
            Intent next = topStarted(app);
            if (next == null) {
                controller.start().postCreate(null).resume().visible();
            }
            for (long end = System.currentTimeMillis() + 4000; next == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                next = topStarted(app);
            }
            report(screen, controller.get());
            intent = next;
        }
        server.stop();
    }

    /**
     * The last activity of the app started (the top of a task stack); the others and the system's
     * (a permission request) are dropped.
     */
    private static Intent topStarted(Application app) {
        Intent top = null;
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            top = top == null && started.getComponent() != null ? started : top;
        }
        return top;
    }

    private static void report(int screen, Activity activity) throws Exception {
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   saved " + out);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
