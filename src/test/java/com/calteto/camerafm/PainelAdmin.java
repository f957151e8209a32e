/*
 * iniciar launches a separate JVM that runs the panel server source and returns its base URL.
 * aguardar lets Volley replies, which are delivered on the main looper, arrive while a test waits
 * on a condition.
 */
package com.calteto.camerafm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Starts the admin-panel stand-in on a free loopback port and idles the main looper for Volley. */
public final class PainelAdmin {

    public static String iniciar(File dados) throws IOException {
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/admin-panel/AdminPanel.java", "0", dados.getPath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // The child process is destroyed when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Blocks until the child prints its first line, the port it took, since port 0 asks the
        // system for a free one.
        String porta = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        return "http://127.0.0.1:" + porta + "/";
    }

    public static void aguardar(long millis, BooleanSupplier done) throws InterruptedException {
        long fim = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
