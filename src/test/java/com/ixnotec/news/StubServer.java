/*
 * Runs one shared Python server process for the whole test JVM and lets tests wait on what it
 * does. start() launches the process only when none is running and is synchronized on the class.
 * stop() kills it so that the next start() launches it again. The server's console is written to a
 * log file, which lastLine() and smsCode() scan to learn what the server received or sent. await()
 * polls a condition while draining the Robolectric main looper, because replies are posted there
 * from worker threads.
 */
package com.ixnotec.news;

import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs stubs/server.py on the port of the app's base URL, its console going to target/stub-server.log.
 */
public class StubServer {
    private static final File console = new File("target/stub-server.log");
    private static Process process;

    public static synchronized void start() throws Exception {
        if (process == null) {
            Uri setting = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
            process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(setting.getPort()))
                    .redirectOutput(console).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Blocks until the server has printed anything, which is taken as the sign that it is
            // up; await gives up after ten seconds.
            await(() -> console.length() > 0);
        }
    }

    /** As a lost network; start() runs it again. */
    public static synchronized void stop() throws Exception {
        process.destroy();
        process.waitFor();
        process = null;
    }

    /** The last console line that starts with the prefix, or null. */
    public static String lastLine(String prefix) throws Exception {
        String last = null;
        for (String line : Files.readAllLines(console.toPath())) {
            if (line.startsWith(prefix)) {
                last = line;
            }
        }
        return last;
    }

    /** The last SMS code the server sent to this mobile. */
    public static String smsCode(String mobile) throws Exception {
        await(() -> lastLine("SMS " + mobile + " ") != null);
        // A line "SMS <mobile> <code>" splits on spaces into three parts, and index 2 is the code:
        // "SMS 13912345678 4821" gives "4821".
        return lastLine("SMS " + mobile + " ").split(" ")[2];
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Each round sleeps 20 ms and then idles the main looper, so queued callbacks run before
        // the condition is checked again.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
