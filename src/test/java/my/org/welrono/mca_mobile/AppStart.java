/*
 * A single run rather than a check: it asserts nothing and only prints what the dashboard shows
 * after a normal online start.
 */
package my.org.welrono.mca_mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start here: runs DashboardActivity in Robolectric, online against the stand-in server,
 * writes the screen it shows to target/dashboard.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Must come before the activity starts, so the screens use the server's address from the
        // first request.
        StubServer server = TestSupport.online();
        System.out.println("Stand-in server: " + server.url());
        DashboardActivity activity = TestSupport.start(DashboardActivity.class);
        // Lets the main looper deliver the results of the start-up background tasks, which
        // TestSupport.online makes run at once.
        TestSupport.idle();
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, because a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/dashboard.png");
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        for (TextView text : TestSupport.views(root, TextView.class)) {
            // Hidden text views and empty ones are left out.
            if (text.isShown() && text.getText().length() > 0) {
                System.out.println("Text: " + text.getText());
            }
        }
        String dialog = TestSupport.alert();
        if (dialog != null) {
            System.out.println("Dialog: " + dialog);
        }
        server.stop();
    }
}
