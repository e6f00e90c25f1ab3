package start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.torrivo.data.AppStartRunner;
import com.torrivo.data.R;
import com.torrivo.data.models.CbCompanyConfiguration;
import com.torrivo.data.models.ShiftDetails;
import com.torrivo.shifter.common.utils.ShiftUtilsKt;
import com.torrivo.shifter.features.init.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import replacement.server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device stand-in that {@link Start} runs under Robolectric (started as a device starts the app, with the
 * manifest's content providers). It serves a copy of the data folder with the replacement server at the port and
 * key of the app's settings, launches the launcher activity, runs each activity the app starts, and replays the
 * steps file, one step a line ('#' starts a comment). A view is named by its id or the text it shows; "<fieldId>
 * <view>" names one inside the view with that id (fields that share ids), and "#n" there the n-th view that a
 * finger can press (a tab that shows only an icon, a list's row):
 * <ul>
 * <li>{@code type [fieldId] <view> <text>}: sets the text of that view, named as tap names it, or the date
 * (yyyy-MM-dd) or time (HH:mm) of a date or time picker ({@code android:datePicker}, the system date dialog's), or on
 * a map (its view or one holding it) a tap at {@code <lat>,<lng>};</li>
 * <li>{@code done [fieldId] <viewId>}: the keyboard's action key on that text field;</li>
 * <li>{@code tap [fieldId] <viewId or text>}: clicks that view, unless it is disabled, or a list's row (a dialog's
 * items) through the list's item click;</li>
 * <li>{@code draw [fieldId] <view>}: a finger's stroke across that view (down, moves, up), such as a signature;</li>
 * <li>{@code scroll <viewId or text>}: scrolls the list on screen, as a finger does, until that view shows;</li>
 * <li>{@code back}: the back key, to the top dialog if one shows, else to the activity;</li>
 * <li>{@code home} and {@code open}: the home key (the app's top activity pauses and stops) and back to the app
 * from the launcher (it restarts and resumes; after a crash, the launcher activity starts again);</li>
 * <li>{@code push <title> | <body>}: a message to the messaging service that the manifest registers, as the
 * Firebase client delivers it;</li>
 * <li>{@code notification}: opens the latest notification the app posted;</li>
 * <li>{@code wait <seconds>}: lets the app run that long.</li>
 * </ul>
 * As the device does, it answers the app's runtime permission requests (the user allows them), the camera (a
 * picture written into the uri of EXTRA_OUTPUT, or without one a small bitmap of it in the result's "data") and the
 * gallery and document pickers (a content uri of the first file of the type asked for in the data folder's device/
 * folder), delivers the result an activity of the app started for one finishes with to the activity below it,
 * fires the app's alarms when their time has come, gives its location (device/location) and has the map tiles of
 * device/.tiles in its external storage. A crash on any thread, once the app's handler has recorded it, closes the
 * app's activities, as a device ends the crashed app's process; until the next {@code open}, each step prints that
 * the app is closed.
 * After each step the app runs for a second (the main looper and its clock keep pace with the app's threads),
 * then the activity, the fragments shown and the texts on screen (the top dialog's after "dialog:") are printed,
 * and the app's notifications (title | text).
 * In the data folder's JSON files {{shiftDate}}, {{shift}}, {{shiftStart}}, {{shiftEnd}} become the current
 * shift's, as the app works it out from the company configuration, and {{timezone}} the machine's time zone.
 */
@RunWith(AppStartRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartSession {

    static final String STEPS = "start.steps";
    static final String DATA = "start.data";
    private static final long STEP_MILLIS = 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private CharSequence lastToast;
    /** The files the device's gallery and document picker offer. */
    private File deviceFiles;
    /** Whether the user went to the device's home screen, the app's top activity stopped. */
    private boolean home;
    /** Set by a crash on any thread, until its activities are closed. */
    private volatile boolean crashed;
    /** Whether the app crashed and was closed, until the user opens it again. */
    private boolean closed;
    /** The app's activities that one of its activities started for a result. */
    private final Set<Activity> forResult = new HashSet<>();
    /** The device's location (device/location), which its GPS gives once a second; null when it knows none. */
    private Location gps;
    private long nextFix;

    @Test
    public void run() throws Exception {
        ReplacementServer server = serve(new File(System.getProperty(DATA)));
        // The device's id, which a device always has; the app keys its device document by it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        // After the app's own handler has recorded a crash (and the start's has printed it), the app is closed.
        Thread.UncaughtExceptionHandler appsHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> {
            appsHandler.uncaughtException(thread, crash);
            crashed = true;
        });
        try {
            launch(new Intent(app, SplashActivity.class));
            settle(STEP_MILLIS);
            print("(start)");
            for (String line : Files.readAllLines(new File(System.getProperty(STEPS)).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (!closed || line.equals("open")) {
                    try {
                        step(line);
                        settle(STEP_MILLIS);
                    } catch (RuntimeException | Error crash) {
                        // The start's own (a step it can't read) ends the run; the app's reach its handlers, as a
                        // crash on the main thread does on a device.
                        if (crash.getStackTrace()[0].getClassName().equals(StartSession.class.getName())) throw crash;
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
                        closeAfterCrash();
                    }
                }
                if (closed) {
                    System.out.println("== " + line + "\nThe app is closed.");
                    continue;
                }
                if (activities.isEmpty()) {
                    System.out.println("== " + line + "\nThe app has closed.");
                    return;
                }
                print(line);
            }
        } finally {
            server.stop();
        }
    }

    /** Serves a copy of the data folder with the replacement server, at the port and key of the app's settings. */
    ReplacementServer serve(File dataDir) throws IOException {
        File data = copyData(dataDir);
        deviceFiles = new File(data, "device");
        device();
        ReplacementServer server = new ReplacementServer(data, new URL(app.getString(R.string.centralApi)).getPort(),
                app.getString(R.string.centralXApiKey));
        server.start();
        return server;
    }

    /**
     * The device's map tiles (device/.tiles) go into its external storage, and its location (device/location,
     * "lat,lng") becomes the GPS provider's: its last known location, and a fix once a second while the app runs.
     */
    private void device() throws IOException {
        File tiles = new File(deviceFiles, ".tiles");
        if (tiles.isDirectory()) {
            File copy = new File(Environment.getExternalStorageDirectory(), tiles.getName());
            copy.mkdirs();
            copy(tiles, copy, null);
        }
        File location = new File(deviceFiles, "location");
        if (!location.isFile()) return;
        String[] latLng = read(location).trim().split(",");
        gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(Double.parseDouble(latLng[0].trim()));
        gps.setLongitude(Double.parseDouble(latLng[1].trim()));
        fix();
    }

    /** A fix of the device's GPS, now. */
    private void fix() {
        Location fix = new Location(gps);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        nextFix = SystemClock.uptimeMillis() + 1000;
    }

    void step(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String rest = words.length > 1 ? line.substring(words[0].length()).trim() : "";
        switch (words[0]) {
            case "type": {
                // type <fieldId> <view> <text> when the field holds that view, else type <view> <text>; the view is
                // named as tap names it.
                String[] scoped = line.split("\\s+", 4);
                View field = scoped.length == 4 ? findById(roots(), scoped[1]) : null;
                View view = field != null ? find(Collections.singletonList(field), scoped[2]) : null;
                String text = scoped.length == 4 ? scoped[3] : "";
                if (view == null) {
                    view = words.length == 3 ? find(roots(), words[1]) : null;
                    text = words.length == 3 ? words[2] : "";
                }
                // The text is set in one go, as setText does, not key by key through an input
                // method as a device's keyboard types it, so the view gets no key events.
                if (view instanceof TextView) {
                    ((TextView) view).setText(text);
                } else if (view instanceof DatePicker) {
                    // A date picker's day, as the user picks it: yyyy-MM-dd.
                    String[] date = text.split("-");
                    ((DatePicker) view).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                } else if (view instanceof TimePicker) {
                    // A time picker's time, as its keyboard mode takes it: HH:mm.
                    String[] time = text.split(":");
                    ((TimePicker) view).setHour(Integer.parseInt(time[0]));
                    ((TimePicker) view).setMinute(Integer.parseInt(time[1]));
                } else if (view != null && find(view, v -> v instanceof SupportMapFragment.MapSurface) != null) {
                    // A finger's tap on the map at that point: lat,lng.
                    String[] point = text.split(",");
                    ((SupportMapFragment.MapSurface) find(view, v -> v instanceof SupportMapFragment.MapSurface))
                            .tap(new LatLng(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim())));
                } else {
                    System.out.println("No text field '" + (words.length > 1 ? words[1] : "") + "' on screen.");
                }
                break;
            }
            case "done": {
                View view = target(rest);
                if (view instanceof TextView) {
                    int action = ((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION;
                    ((TextView) view).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                } else {
                    System.out.println("No text field '" + rest + "' on screen.");
                }
                break;
            }
            case "tap": {
                View view = target(rest);
                if (view == null) {
                    System.out.println("Nothing to tap for '" + rest + "' on screen.");
                    break;
                }
                while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (!view.isEnabled()) System.out.println("'" + rest + "' is disabled.");
                else if (!view.isClickable() && view.getParent() instanceof AdapterView) clickRow(view);
                else view.performClick();
                break;
            }
            case "draw": {
                View view = target(rest);
                if (view != null) stroke(view);
                else System.out.println("Nothing to draw on for '" + rest + "' on screen.");
                break;
            }
            case "scroll": {
                // A finger swipes the list up by half its height at a time, until the view shows or the list ends.
                View list;
                while (target(rest) == null && (list = find(activities.peek().get().getWindow().getDecorView(),
                        v -> v.canScrollVertically(1))) != null) {
                    list.scrollBy(0, list.getHeight() / 2);
                    settle(100);
                }
                if (target(rest) == null) System.out.println("'" + rest + "' is not in the list.");
                break;
            }
            case "back": {
                List<Dialog> dialogs = dialogs();
                // The callback is called directly and no back key event is dispatched, so an
                // OnKeyListener on a view or dialog never sees it, unlike a device's back key.
                if (!dialogs.isEmpty()) dialogs.get(0).onBackPressed();
                else activities.peek().get().onBackPressed();
                break;
            }
            case "home":
                if (!home) activities.peek().pause().stop().saveInstanceState(new Bundle());
                home = true;
                break;
            case "open":
                // After a crash the launcher starts the app's launcher activity again, its data kept.
                if (closed) launch(new Intent(app, SplashActivity.class));
                else if (home) activities.peek().restart().resume();
                closed = false;
                home = false;
                break;
            case "push": {
                String[] message = rest.split("\\|", 2);
                Bundle data = new Bundle();
                data.putString("title", message[0].trim());
                if (message.length > 1) data.putString("body", message[1].trim());
                Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
                for (ResolveInfo service : app.getPackageManager().queryIntentServices(event, 0)) {
                    Class<? extends FirebaseMessagingService> type =
                            Class.forName(service.serviceInfo.name).asSubclass(FirebaseMessagingService.class);
                    // A new service instance is made for each message and never destroyed, and
                    // onMessageReceived runs here on the calling thread, where the Firebase client
                    // calls it off the main thread.
                    Robolectric.buildService(type).create().get().onMessageReceived(new RemoteMessage(data));
                }
                break;
            }
            case "notification": {
                StatusBarNotification latest = null;
                for (StatusBarNotification posted : notifications().getActiveNotifications()) {
                    if (latest == null || posted.getPostTime() >= latest.getPostTime()) latest = posted;
                }
                if (latest == null) {
                    System.out.println("No notification to open.");
                    break;
                }
                if ((latest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notifications().cancel(latest.getTag(), latest.getId());
                }
                latest.getNotification().contentIntent.send();
                break;
            }
            case "wait":
                settle((long) (Double.parseDouble(words[1]) * 1000));
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + line);
        }
    }

    /** Runs the main looper, its clock in step with the real one, the activities the app starts and its alarms. */
    void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            // Unlike a device's, the main looper's clock here moves only by these 10 ms steps, so
            // settle(1000) moves it at most 1 s however long the passes took. Delayed messages and
            // elapsed-time alarms follow that clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            closeAfterCrash();
            followActivities();
            fireAlarms();
            if (gps != null && SystemClock.uptimeMillis() >= nextFix) fix();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** As a device ends a crashed app's process: its activities close, and it stays closed until opened. */
    private void closeAfterCrash() {
        if (!crashed) return;
        crashed = false;
        closed = true;
        home = false;
        while (!activities.isEmpty()) {
            try {
                activities.pop().pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // A killed process runs none of its callbacks; one that fails here is let go.
            }
        }
    }

    private void followActivities() throws IOException {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Robolectric logs each start twice, in step: the intent, and the intent with its request code (-1 when
            // no result is asked for).
            boolean asksResult = !activities.isEmpty()
                    && shadowOf(activities.peek().get()).getNextStartedActivityForResult().requestCode >= 0;
            if (next.getComponent() == null) {
                answer(next);
            } else {
                launch(next);
                if (asksResult) forResult.add(activities.peek().get());
            }
        }
        // A finished activity goes, and the one below it comes back, with the finished one's result if it was
        // started for one (onActivityResult comes before onResume).
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            Activity finished = activities.pop().pause().stop().destroy().get();
            if (activities.isEmpty()) continue;
            activities.peek().restart();
            if (forResult.remove(finished)) returnResult(finished);
            activities.peek().resume();
        }
    }

    /** The result the finished activity set (RESULT_CANCELED and no data when it set none), to the activity below. */
    private void returnResult(Activity finished) {
        shadowOf(activities.peek().get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** A finger's tap on a list's row: the list's item click, as the list gives it for a touch on the row. */
    private void clickRow(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * A finger's stroke across the view, its touches dispatched to it: down at a quarter of its width and height,
     * a few moves in a straight line, up at three quarters. A straight, steep line is no gesture to a gesture pad
     * (the signature's), which would clear a gesture once it is performed.
     */
    private void stroke(View view) {
        // The touches go straight to the view, so its parents' onInterceptTouchEvent never runs,
        // unlike a finger's touches, which come down through the window.
        long down = SystemClock.uptimeMillis();
        int moves = 8;
        for (int i = 0; i <= moves; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = view.getWidth() * (0.25f + 0.5f * i / moves);
            float y = view.getHeight() * (0.25f + 0.5f * i / moves);
            MotionEvent touch = MotionEvent.obtain(down, down + 20L * i, action, x, y, 0);
            view.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    /** What the device's own screens answer to what the app asks of them, the user going along. */
    private void answer(Intent asked) throws IOException {
        Intent request = Intent.ACTION_CHOOSER.equals(asked.getAction()) ? asked.getParcelableExtra(Intent.EXTRA_INTENT) : asked;
        Intent result = new Intent();
        switch (String.valueOf(request.getAction())) {
            case "android.content.pm.action.REQUEST_PERMISSIONS": {
                String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                // A device shows its permission dialog; here every permission asked for is granted
                // at once and none is ever denied. The results array is all 0, which is
                // PackageManager.PERMISSION_GRANTED.
                shadowOf(app).grantPermissions(names);
                result.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
                break;
            }
            case MediaStore.ACTION_IMAGE_CAPTURE: {
                File picture = deviceFile("image/*");
                Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output == null) {
                    // No uri given: the camera returns a small bitmap of the photo, at most 160 px wide.
                    Bitmap photo = BitmapFactory.decodeFile(picture.getPath());
                    int width = Math.min(photo.getWidth(), 160);
                    result.putExtra("data", Bitmap.createScaledBitmap(photo, width, photo.getHeight() * width / photo.getWidth(), true));
                    break;
                }
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    Files.copy(picture.toPath(), out);
                }
                break;
            }
            case Intent.ACTION_OPEN_DOCUMENT:
            case Intent.ACTION_GET_CONTENT:
            case Intent.ACTION_PICK: {
                File picked = deviceFile(request.getType());
                Uri uri = Uri.parse("content://start.device.documents/" + Uri.encode(picked.getName()));
                shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                    try {
                        return new FileInputStream(picked);
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
                result.setData(uri);
                break;
            }
            default:
                System.out.println("(the app asks the device for " + request.getAction() + ", which it doesn't have)");
                return;
        }
        System.out.println("(the device answers " + request.getAction() + ")");
        shadowOf(activities.peek().get()).receiveResult(asked, Activity.RESULT_OK, result);
    }

    /** The first of the device's files of that type, such as image/* or application/pdf. */
    private File deviceFile(String type) throws FileNotFoundException {
        File[] files = deviceFiles.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String fileType = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
                if (fileType != null && (type.endsWith("/*") ? fileType.startsWith(type.substring(0, type.length() - 1)) : fileType.equals(type))) {
                    return file;
                }
            }
        }
        throw new FileNotFoundException("No " + type + " file in " + deviceFiles);
    }

    /** Fires the alarms whose time has come, as the device's alarm service does. */
    private void fireAlarms() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    void launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // From the home screen (a notification opened) the app's top activity has already stopped.
        ActivityController<? extends Activity> below = home ? null : activities.peek();
        if (below != null) below.pause();
        // Intent flags and launch modes are never read, so every start pushes a new activity where
        // a device might clear or reuse ones in the task. setup() also runs the new activity from
        // onCreate to onResume in this one call.
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
        if (below != null) {
            below.stop();
            if (below.get().isFinishing()) activities.remove(below.destroy());
        }
        activities.push(started);
        home = false;
    }

    void print(String step) {
        System.out.println("== " + step);
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            Bundle extras = posted.getNotification().extras;
            System.out.println("notification: " + extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        Activity activity = activities.peek().get();
        if (home) {
            System.out.println("(the device's home screen; the app's " + activity.getClass().getSimpleName() + " is stopped)");
            return;
        }
        List<String> fragments = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager(), fragments);
        }
        System.out.println("activity: " + activity.getClass().getSimpleName() + "   fragments: " + String.join(", ", fragments));
        System.out.println("texts: " + String.join(" | ", texts(activity.getWindow().getDecorView())));
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            System.out.println("dialog: " + String.join(" | ", texts(dialogs.get(0).getWindow().getDecorView())));
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("toast: " + toast);
        lastToast = toast;
    }

    private void fragments(FragmentManager manager, List<String> out) {
        for (Fragment fragment : manager.getFragments()) {
            if (!fragment.isVisible()) continue;
            if (!(fragment instanceof NavHostFragment)) out.add(fragment.getClass().getSimpleName());
            fragments(fragment.getChildFragmentManager(), out);
        }
    }

    private List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private void collectTexts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            boolean password = (field.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
            String text = field.getText().toString();
            out.add("[" + idName(field) + ": " + (password && !text.isEmpty() ? "***" : text) + "]");
        } else if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim().replace('\n', ' ');
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /** The dialogs showing, the top one first. */
    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) showing.add(dialog);
        Collections.reverse(showing);
        return showing;
    }

    /** The windows to search, the top dialog first. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) roots.add(dialog.getWindow().getDecorView());
        roots.add(activities.peek().get().getWindow().getDecorView());
        return roots;
    }

    /** The view a step names: "<viewId or text>", or "<fieldId> <viewId, text or #n>" for one inside that field. */
    private View target(String name) {
        String[] scoped = name.split("\\s+", 2);
        View field = scoped.length == 2 ? findById(roots(), scoped[0]) : null;
        View view = field != null ? find(Collections.singletonList(field), scoped[1]) : null;
        return view != null ? view : find(roots(), name);
    }

    private View find(List<View> roots, String name) {
        if (name.matches("#\\d+")) {
            // The n-th view a finger can press, in tree order: a tab in its tab row, a list's row, say.
            List<View> pressable = new ArrayList<>();
            for (View root : roots) pressable(root, root, pressable);
            int n = Integer.parseInt(name.substring(1));
            return n >= 1 && n <= pressable.size() ? pressable.get(n - 1) : null;
        }
        View view = findById(roots, name);
        return view != null ? view : findByText(roots, name);
    }

    private void pressable(View view, View root, List<View> out) {
        if (!view.isShown()) return;
        // A list's rows, not the list, take a finger's press.
        boolean row = view.getParent() instanceof AdapterView;
        if (view != root && (row || view.isClickable() && !(view instanceof AbsListView))) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) pressable(group.getChildAt(i), root, out);
        }
    }

    private View findById(List<View> roots, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) return null;
        for (View root : roots) {
            View view = find(root, v -> v.getId() == id);
            if (view != null) return view;
        }
        return null;
    }

    private View findByText(List<View> roots, String text) {
        for (View root : roots) {
            View view = find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text));
            if (view != null) return view;
        }
        return null;
    }

    private interface Match {
        boolean test(View view);
    }

    /** The first view shown, in tree order, that matches. */
    private View find(View view, Match match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view's id name; none for an id the app made at run time (View.generateViewId), which isn't a resource. */
    private String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : app.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** Copies the data folder to a temporary one (the server writes pushed documents into it), the tokens filled. */
    private File copyData(File source) throws IOException {
        ShiftDetails shift = null;
        File[] buckets = source.listFiles(File::isDirectory);
        for (File bucket : buckets == null ? new File[0] : buckets) {
            for (File document : bucket.listFiles((dir, name) -> name.endsWith(".json"))) {
                String json = read(document);
                if (json.contains("\"_gh_company_configuration\"")) {
                    json = json.replace("{{timezone}}", TimeZone.getDefault().getID());
                    shift = ShiftUtilsKt.getShiftDetails(new Gson().fromJson(json, CbCompanyConfiguration.class));
                }
            }
        }
        File target = Files.createTempDirectory("shifter-start").toFile();
        copy(source, target, shift);
        return target;
    }

    private void copy(File from, File to, ShiftDetails shift) throws IOException {
        for (File file : from.listFiles()) {
            File copy = new File(to, file.getName());
            if (file.isDirectory()) {
                copy.mkdir();
                copy(file, copy, shift);
                continue;
            }
            if (!file.getName().endsWith(".json")) {
                // The device's files, as they are.
                Files.copy(file.toPath(), copy.toPath());
                continue;
            }
            String json = read(file).replace("{{timezone}}", TimeZone.getDefault().getID());
            if (shift != null) {
                json = json.replace("{{shiftDate}}", shift.getShiftDate()).replace("{{shift}}", shift.getShiftName())
                        .replace("{{shiftStart}}", shift.getShiftStartDate()).replace("{{shiftEnd}}", shift.getShiftEndDate());
            }
            Files.write(copy.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
