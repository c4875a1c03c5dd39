package com.ixnotec.news;

import android.net.Uri;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server (stubs/server.py) once per test run on the port of the app's base URL
 * setting, and keeps its console lines (the SMS codes among them).
 */
public class StubServer {
    private static final List<String> console = new ArrayList<>();
    private static Process process;

    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        Uri setting = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(setting.getPort())).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        reader.readLine();
        Thread thread = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    synchronized (console) {
                        console.add(line);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** The last console line that starts with the prefix, or null. */
    public static String lastLine(String prefix) {
        synchronized (console) {
            for (int i = console.size() - 1; i >= 0; i--) {
                if (console.get(i).startsWith(prefix)) {
                    return console.get(i);
                }
            }
        }
        return null;
    }

    /** The last SMS code the server sent to this mobile. */
    public static String smsCode(String mobile) throws Exception {
        await(() -> lastLine("SMS " + mobile + " ") != null);
        return lastLine("SMS " + mobile + " ").split(" ")[2];
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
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
