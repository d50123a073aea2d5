/*
 * Runs the app once under Robolectric as a launch would: it starts the server on a data file,
 * resolves the launcher activity through the package manager, and renders that activity's window
 * to a PNG. The data file comes from the "data" system property, falling back to the sample file.
 */
package sc.iter.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import fleetapi.FleetApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The start: plays Android's part as the app's host, against the API stand-in, and leaves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        FleetApiServer server = FleetApiServer.start(new File(System.getProperty("data", "stubs/fleetapi/sample-data.json")), 0).pointAppAtMe();
        // Robolectric has created MyApplication from the manifest; the launcher starts as Android starts it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives the activity through create, start, resume and visible, so any redirect
        // in its onCreate has already run.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs queued main-thread work before the screen is drawn.
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Each side is at least 1 because createBitmap rejects a zero width or height, which a
        // window that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getLocalClassName() + " against " + server.url() + "; screen in target/screen.png");
        server.stop();
    }
}
