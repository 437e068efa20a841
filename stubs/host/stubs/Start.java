/*
 * The start: the host's part of running the app here. Starts the stub server, registers the
 * device's providers, runs MainQuotesActivity under Robolectric, lets its downloads finish, prints
 * each tab's title and the tone names its page shows, and writes target/main-screen.png.
 * Run with: mvn -q test -Dtest=Start
 */
package stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetix.ringtonmaker.iringtone.R;
import com.beltetix.ringtonmaker.iringtone.tabadapter.MainQuotesActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = StubServer.start();
        DeviceProvider.register();
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        MainQuotesActivity activity = Robolectric.buildActivity(MainQuotesActivity.class).setup().get();
        tasks.runAll();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            shadowOf(getMainLooper()).idle();
            System.out.println("Tab: " + pager.getAdapter().getPageTitle(i));
            RecyclerView list = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView().findViewById(R.id.recyclerview);
            for (int row = 0; row < list.getChildCount(); row++) {
                System.out.println("  " + ((TextView) list.getChildAt(row).findViewById(R.id.tone_name)).getText());
            }
        }
        pager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop(0);
    }
}
