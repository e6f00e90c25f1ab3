package start;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for a device's WebView (its JavaScript), for the tests and the start alike (robolectric.properties):
 * Robolectric's shadow runs no script, so this one hands the page's script blocks and evaluateJavascript's
 * expressions on to Rhino. Only what the form library's onValueChange check (RFSubSection) calls.
 */
@Implements(WebView.class)
public class ScriptingShadowWebView extends ShadowWebView {

    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*>(.*?)</script>",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    @RealObject
    private WebView webView;
    /** The loaded page's global scope, where its scripts' functions stay for later evaluations. */
    private Scriptable page;

    /**
     * Runs the page's script blocks in a new page, then, as a device does once the page has finished, calls the
     * WebViewClient's onPageFinished: posted to the main thread, so a client set after the load gets it.
     */
    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                       String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // Unlike a device's WebView, these scripts run before this call returns, with no window or
        // document objects, and a script block's src file is never fetched.
        try (Context rhino = enter()) {
            page = rhino.initStandardObjects();
            Matcher script = SCRIPT.matcher(data);
            while (script.find()) run(rhino, script.group(1));
        }
        String url = baseUrl == null || baseUrl.isEmpty() ? "about:blank" : baseUrl;
        // A device calls onPageStarted before this; this stub never calls it.
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) client.onPageFinished(webView, url);
        });
    }

    /**
     * Evaluates the expression in the loaded page and hands the callback its value JSON-encoded, as a device does
     * (an object as JSON, a string quoted, undefined or a failed script as null), later on the main thread.
     */
    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        String json;
        try (Context rhino = enter()) {
            Object value = NativeJSON.stringify(rhino, page, run(rhino, script), null, null);
            json = value instanceof String ? (String) value : "null";
        }
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(json));
    }

    private static Context enter() {
        Context rhino = Context.enter();
        rhino.setLanguageVersion(Context.VERSION_ES6);
        // Interpreted: no classes generated inside Robolectric's sandbox.
        rhino.setInterpretedMode(true);
        return rhino;
    }

    /** Runs a script in the page; one that fails is reported on the console, as a device's is, and gives undefined. */
    private Object run(Context rhino, String script) {
        try {
            return rhino.evaluateString(page, script, "page", 1, null);
        } catch (RhinoException failed) {
            System.err.println("JavaScript: " + failed.details() + " (line " + failed.lineNumber() + ")");
            return Context.getUndefinedValue();
        }
    }
}
