package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.TimeZone;

import replacement.server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device stand-in that {@link Start} runs under Robolectric (started as a device starts the app, with the
 * manifest's content providers). It serves a copy of the data folder with the replacement server at the port and
 * key of the app's settings, launches the launcher activity, runs each activity the app starts, and replays the
 * steps file, one step a line ('#' starts a comment):
 * <ul>
 * <li>{@code type <viewId> <text>}: sets the text of the view with that id;</li>
 * <li>{@code tap <viewId or text>}: clicks the view with that id, or else the one showing that text;</li>
 * <li>{@code back}: the back key, to the top dialog if one shows, else to the activity;</li>
 * <li>{@code wait <seconds>}: lets the app run that long.</li>
 * </ul>
 * After each step the app runs for a second (the main looper and its clock keep pace with the app's threads),
 * then the activity, the fragments shown and the texts on screen (the top dialog's after "dialog:") are printed.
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

    @Test
    public void run() throws Exception {
        ReplacementServer server = serve(new File(System.getProperty(DATA)));
        // The device's id, which a device always has; the app keys its device document by it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        try {
            launch(new Intent(app, SplashActivity.class));
            settle(STEP_MILLIS);
            print("(start)");
            for (String line : Files.readAllLines(new File(System.getProperty(STEPS)).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                step(line);
                settle(STEP_MILLIS);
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
        ReplacementServer server = new ReplacementServer(copyData(dataDir),
                new URL(app.getString(R.string.centralApi)).getPort(), app.getString(R.string.centralXApiKey));
        server.start();
        return server;
    }

    private void step(String line) throws InterruptedException {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "type": {
                View view = words.length == 3 ? findById(words[1]) : null;
                if (view instanceof TextView) ((TextView) view).setText(words[2]);
                else System.out.println("No text field '" + (words.length > 1 ? words[1] : "") + "' on screen.");
                break;
            }
            case "tap": {
                String target = line.substring(3).trim();
                View view = findById(target);
                if (view == null) view = findByText(target);
                if (view == null) {
                    System.out.println("Nothing to tap for '" + target + "' on screen.");
                    break;
                }
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
                break;
            }
            case "back": {
                List<Dialog> dialogs = dialogs();
                if (!dialogs.isEmpty()) dialogs.get(0).onBackPressed();
                else activities.peek().get().onBackPressed();
                break;
            }
            case "wait":
                settle((long) (Double.parseDouble(words[1]) * 1000));
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + line);
        }
    }

    /** Runs the main looper, its clock in step with the real one, and the activities the app starts. */
    void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            followActivities();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    private void followActivities() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("(the app asks the device for " + next.getAction() + ", which it doesn't have)");
            } else {
                launch(next);
            }
        }
        // A finished activity goes, and the one below it comes back.
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            activities.pop().pause().stop().destroy();
            if (!activities.isEmpty()) activities.peek().restart().resume();
        }
    }

    void launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> below = activities.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
        if (below != null) {
            below.stop();
            if (below.get().isFinishing()) activities.remove(below.destroy());
        }
        activities.push(started);
    }

    void print(String step) {
        System.out.println("== " + step);
        Activity activity = activities.peek().get();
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

    private View findById(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) return null;
        for (View root : roots()) {
            View view = find(root, v -> v.getId() == id);
            if (view != null) return view;
        }
        return null;
    }

    private View findByText(String text) {
        for (View root : roots()) {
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

    private String idName(View view) {
        return view.getId() == View.NO_ID ? "" : app.getResources().getResourceEntryName(view.getId());
    }

    /** Copies the data folder to a temporary one (the server writes pushed documents into it), the tokens filled. */
    private File copyData(File source) throws IOException {
        ShiftDetails shift = null;
        File[] buckets = source.listFiles(File::isDirectory);
        for (File bucket : buckets == null ? new File[0] : buckets) {
            for (File document : bucket.listFiles()) {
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
