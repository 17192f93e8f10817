/*
 * Walks the app from its launcher intent through up to ten activities, each started in one shared
 * task. Before the walk the test server is started and, unless disabled, filled with users and
 * posts. For each screen the main looper runs until the screen starts another activity or about
 * five seconds of looper time pass. The screen is then saved as a PNG, and listed views are
 * pressed until a new start appears. The intent found becomes the next step, so the run ends when
 * a screen starts nothing.
 */
package com.pelrador.app.dhertool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.pelrador.app.dhertool.community.CommunityTestSupport;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: the stand-in server, then the launcher intent of the
 * manifest with the real Application, the main looper running so the app moves on by itself.
 * Each activity that is started is followed, and each screen is saved as a PNG under
 * target/screens/. Run with: mvn test -Dtest=AppStart
 * A screen that waits for the user can be pressed on: -Dstart.click=gui_skip_bt (view id names,
 * comma separated, each pressed once when the app stands still on a screen that has it).
 * The server is given a few people and posts first, unless -Dstart.empty=true.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // Boolean.getBoolean is true only when the system property equals "true", so an unset
        // property means seeding happens.
        if (!Boolean.getBoolean("start.empty")) {
            seed();
        }
        Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity, and the loop then never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // Activities are kept in a task, so a single-task one is reached again instead of doubled.
        CommunityTestSupport.Task task = new CommunityTestSupport.Task();
        // The cap of ten steps also stops screens that keep starting each other.
        for (int step = 0; intent != null && step < 10; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = task.start(intent);
            Intent next = null;
            // Up to 50 rounds of 100 ms looper time, about 5 s per screen. The 20 ms real sleep
            // gives background threads time to deliver their results.
            for (int i = 0; i < 50 && next == null; i++) {
                shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    // A start made from the application context is recorded on the application,
                    // not on the activity, so both places are checked.
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
            // File names pair the step with the class name; for example, step 2 of a class named
            // Main gives "2-Main.png", so screens sort in visit order.
            save(activity, new File(dir, step + "-" + type.getSimpleName() + ".png"));
            System.out.println("screen " + step + ": " + type.getName());
            // Each press is followed by 1 s of looper time. The loop ends once a start appears or
            // no listed view remains on screen.
            while (next == null && press(activity)) {
                shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
            intent = next;
        }
    }

    /** Gives the stand-in server a few people and posts, as a running backend would have. */
    private static void seed() throws Exception {
        CommunityTestSupport.ServerUser mia = CommunityTestSupport.registerOnServer("13800000001", "secret1", "Mia");
        CommunityTestSupport.ServerUser leo = CommunityTestSupport.registerOnServer("13800000002", "secret2", "Leo");
        CommunityTestSupport.postArticle(mia, "Harbour", "Boats at dawn #sea");
        CommunityTestSupport.postArticle(leo, "Market", "Morning market #food");
        CommunityTestSupport.postArticle(mia, "Hills", "A walk in the hills #travel");
    }

    /**
     * An unset property yields a single empty name, which getIdentifier resolves to 0, so nothing
     * is pressed.
     */
    private final java.util.List<String> clicks = new java.util.ArrayList<>(
            java.util.Arrays.asList(System.getProperty("start.click", "").split(",")));

    private boolean press(Activity activity) {
        for (String name : clicks) {
            // getIdentifier returns 0 for an unknown name; that case is skipped instead of being
            // passed to findViewById.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view != null) {
                // The name is removed before returning, so each one is pressed only once.
                // Returning right away keeps the removal from disturbing the loop.
                clicks.remove(name);
                view.performClick();
                return true;
            }
        }
        return false;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out has zero size, so 480×800 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        // Only an unsized view is measured and laid out here, because draw needs bounds before it
        // can paint anything.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
