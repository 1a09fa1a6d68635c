package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valnetec.ad.AdJsBridge;

import configserver.ConfigServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the host's part. Robolectric creates MyApplication from the manifest, MainActivity
 * resumes, then the JS calls of -Djs="handlerAd:level_end;openAwardVideo;getConfig:td_key" are made
 * on AdJsBridge as the game's engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @BeforeClass
    public static void startServer() throws Exception {
        ConfigServer.start();
        ShadowLog.stream = System.out;
    }

    /** Runs the main looper's work for about ms milliseconds of real time. */
    public static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launch() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(3000);
        for (String call : System.getProperty("js", "").split(";")) {
            if (call.isEmpty()) continue;
            String[] parts = call.split(":", 2);
            Object result = parts.length > 1
                    ? AdJsBridge.class.getMethod(parts[0], String.class).invoke(null, parts[1])
                    : AdJsBridge.class.getMethod(parts[0]).invoke(null);
            System.out.println("js " + call + " -> " + result);
            idle(1500);
        }
    }
}
