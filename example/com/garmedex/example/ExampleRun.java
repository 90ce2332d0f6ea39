package com.garmedex.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/**
 * Starts the stand-in GarmeDex server, runs the example app under Robolectric (the host), taps
 * each of its buttons, pauses and resumes it, prints what the server recorded, and stops the
 * server. Run with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        final StubServer server = StubServer.start(18765, new File("stubs/server/data"));
        try {
            final ActivityController<ExampleActivity> controller =
                    Robolectric.buildActivity(ExampleActivity.class).setup();
            final long end = System.currentTimeMillis() + 20_000;
            while (!GarmeDexMediation.INSTANCE.isInitialized() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            settle();
            for (Button button : controller.get().buttons) {
                System.out.println("[run] tap " + button.getText());
                button.performClick();
                settle();
            }
            System.out.println("[run] pause and resume");
            controller.pause().resume();
            settle();
            System.out.println("[run] the server recorded:");
            for (String record : server.records()) {
                System.out.println("  " + record);
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the ad loads, the network threads and the posted callbacks run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
    }
}
