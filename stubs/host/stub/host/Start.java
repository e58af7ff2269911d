// The host for this app here: Robolectric plays the device. Start runs MainActivity against the gateway
// stand-in and plays the lines of a file as the player and the other apps would; its static helpers serve the
// tests as well. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dscript=FILE
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.rennonix.sdk_template.MainActivity;
import com.welnemex.sdk.core.config.ApiUrlConfig;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.ui.dialog.UploadDialog;
import com.welnemex.sdk.frame.ISDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stub.gateway.Gateway;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    // The apps whose intents the SDK starts: Facebook, Messenger, Twitter, WeChat, LINE.
    public static final String[] HOST_APPS = {"com.facebook.katana", "com.facebook.orca", "com.twitter.android",
            "com.tencent.mm", "jp.naver.line.android"};
    // What a run leaves for the next: the gateway's state and the app's saved preferences.
    private static final File SAVED = new File("target/start-state.json");
    public static MainActivity activity;
    public static ActivityController<MainActivity> controller;

    @Test
    public void play() throws Exception {
        Gateway gateway = Gateway.start();
        gateway.bulletin = System.getProperty("bulletin");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("vsdk", 0);
        if (SAVED.exists()) {
            JSONObject saved = new JSONObject(new String(Files.readAllBytes(SAVED.toPath()), StandardCharsets.UTF_8));
            gateway.load(saved.getString("gateway"));
            SharedPreferences.Editor editor = prefs.edit();
            for (Iterator<String> keys = saved.getJSONObject("prefs").keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, saved.getJSONObject("prefs").getString(key));
            }
            editor.commit();
        }
        install(HOST_APPS);
        launch(gateway);
        int step = 0;
        int toasts = 0;
        String page = null;
        for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
            String[] words = line.trim().split(" ", 3);
            String rest = line.trim().substring(words[0].length()).trim();
            if (rest.isEmpty() && !words[0].equals("back")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                switch (words[0]) {
                    case "call" -> call(words[1], words.length > 2 ? words[2] : "");
                    case "type" -> type(words[1], words.length > 2 ? words[2] : "");
                    case "tap" -> tap(rest);
                    case "back" -> back();
                    case "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest)));
                    case "answer" -> answer("ok".equals(rest));
                    case "share" -> share(words[1], words.length > 2 ? words[2] : "", new Heard());
                    default -> System.out.println("unknown line");
                }
            } catch (AssertionError e) {
                System.out.println("  " + e.getMessage());
            }
            settle();
            if (shadowOf(webView()).getLastEvaluatedJavascript() != page) {
                page = shadowOf(webView()).getLastEvaluatedJavascript();
                System.out.println("  page: " + page);
            }
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("  started: " + intent.toUri(0) + (inner == null ? "" : " with " + inner.toUri(0)));
            }
            List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("  window: " + texts());
            screenshot(new File("target/start-" + step++ + ".png"));
        }
        SAVED.getParentFile().mkdirs();
        Files.write(SAVED.toPath(), new JSONObject().put("gateway", gateway.save()).put("prefs", new JSONObject(prefs.getAll()))
                .toString().getBytes(StandardCharsets.UTF_8));
        gateway.stop();
    }

    public static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Points the SDK at the gateway and starts the game.
     */
    public static MainActivity launch(Gateway gateway) throws Exception {
        ApiUrlConfig.setApiUrl(gateway.url());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    public static WebView webView() {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The page calls the bridge.
     */
    public static void call(String method, String param) throws Exception {
        ((MainActivity.Bridge) shadowOf(webView()).getJavascriptInterface("NativeBridge")).call(method, param);
        settle();
    }

    /**
     * Runs the main thread until no request is under way and nothing is left to run.
     */
    public static void settle() throws Exception {
        java.lang.reflect.Field field = RequestControl.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(RequestControl.getInstance());
        for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            quiet = requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /**
     * The dialogs showing, the top one last.
     */
    public static List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    public static Dialog topDialog() {
        List<Dialog> showing = showingDialogs();
        return showing.isEmpty() ? null : showing.get(showing.size() - 1);
    }

    /**
     * The top window: the last dialog showing, else the game.
     */
    public static View top() {
        Dialog dialog = topDialog();
        return (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    /**
     * The view of the top window with that id name or that text; the last such, as the buttons come
     * after the title.
     */
    public static View find(String key) {
        List<View> views = new ArrayList<>();
        collect(top(), views);
        java.util.Collections.reverse(views);
        for (View view : views) {
            if (view.getId() > 0 && view.getResources().getResourceEntryName(view.getId()).equals(key)
                    || view instanceof TextView && ((TextView) view).getText().toString().equals(key)) {
                return view;
            }
        }
        throw new AssertionError("no view " + key + " in " + texts());
    }

    private static void collect(View view, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    /**
     * Taps the view, or its nearest parent that takes taps.
     */
    public static void tap(String key) throws Exception {
        View view = find(key);
        while (!view.isClickable() && view.getParent() instanceof View parent) {
            view = parent;
        }
        view.performClick();
        settle();
    }

    public static void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    public static void back() throws Exception {
        Dialog dialog = topDialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(event);
            } else {
                activity.dispatchKeyEvent(event);
            }
        }
        settle();
    }

    /**
     * The app that was started for a result answers: ok, or cancel.
     */
    public static void answer(boolean ok) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
    }

    /**
     * A game's code opens the SDK's share screen: UploadDialog.showUpload of that kind (text, photo, video,
     * link) with the arguments given, split at "|"; a file argument is a path.
     */
    public static void share(String kind, String args, ISDK.Callback<String> callback) throws Exception {
        int count = List.of("", "", "", "", "text", "", "photo", "video", "", "link").indexOf(kind);
        String[] values = args.split("\\|", -1);
        for (Method method : UploadDialog.class.getMethods()) {
            if (method.getName().equals("showUpload") && method.getParameterCount() == count) {
                Class<?>[] types = method.getParameterTypes();
                Object[] arguments = new Object[count];
                arguments[0] = activity;
                for (int i = 1; i < count - 1; i++) {
                    arguments[i] = types[i] == File.class ? new File(values[i - 1]) : values[i - 1];
                }
                arguments[count - 1] = callback;
                ((UploadDialog) method.invoke(UploadDialog.create(activity), arguments)).show();
            }
        }
    }

    /**
     * The texts of the top window: [button], <field: text or hint>, plain text.
     */
    public static String texts() {
        List<View> views = new ArrayList<>();
        collect(top(), views);
        StringBuilder texts = new StringBuilder();
        for (View view : views) {
            if (view instanceof EditText field) {
                texts.append(" <").append(view.getResources().getResourceEntryName(view.getId())).append(": ")
                        .append(field.getText().length() > 0 ? field.getText() : field.getHint()).append('>');
            } else if (view instanceof android.widget.Button button) {
                texts.append(" [").append(button.getText()).append(']');
            } else if (view instanceof TextView text && text.getText().length() > 0) {
                texts.append(' ').append(text.getText());
            }
        }
        return texts.toString().trim();
    }

    /**
     * The game with the dialogs showing over it, centred, as a PNG.
     */
    public static void screenshot(File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : showingDialogs()) {
            View view = dialog.getWindow().getDecorView();
            if (view.getWidth() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            canvas.save();
            canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
