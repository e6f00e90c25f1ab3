package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (README "Start"): the device stand-in. The app is hosted code and Robolectric is its host, so this
 * main runs {@link StartSession} under Robolectric: the replacement server on a copy of a data folder, the
 * launcher activity, then the steps of a steps file, printing after each step the activity and fragments shown
 * and the texts on screen.
 * <p>
 * Usage: {@code Start [stepsFile [dataDir]]}, by default stubs/start/steps.txt and stubs/start/data.
 */
public final class Start {

    /** Whether the app crashed during the run, which then ends with exit code 2. */
    private static volatile boolean crashed;

    private Start() {
    }

    public static void main(String[] args) {
        System.setProperty(StartSession.STEPS, args.length > 0 ? args[0] : "stubs/start/steps.txt");
        System.setProperty(StartSession.DATA, args.length > 1 ? args[1] : "stubs/start/data");
        run(StartSession.class);
    }

    /** Runs a session under Robolectric, as a device runs the app, and ends the JVM with its outcome. */
    static void run(Class<?> session) {
        // Robolectric 4.18.1 runs on Arm and x86 alike only with its jars instrumented at run time.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The app's Log lines go to standard error, beside the HTTP client's.
        System.setProperty("robolectric.logging", "stderr");
        // A crash on any thread is printed (after the app's own crash handler has recorded it); the session then
        // closes the app, as a device ends its process.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> {
            System.out.println("The app crashed on " + thread.getName() + ":");
            crash.printStackTrace(System.out);
            crashed = true;
        });
        Result result = JUnitCore.runClasses(session);
        for (Failure failure : result.getFailures()) {
            System.out.println("The start stopped: " + failure.getTrace());
        }
        // The app's and the server's threads would keep the JVM alive.
        System.exit(crashed ? 2 : result.wasSuccessful() ? 0 : 1);
    }
}
