package com.caltefen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltefen.Login.LoginActivity;
import com.caltefen.Navigation.NavigationActivity;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Function;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh backend stand-in for each test, the app pointed at it through the
 * caltefen.backend setting, and helpers that wait for Retrofit's callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;
    private HttpServer answering;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("caltefen.backend", backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("caltefen.backend");
        backend.stop();
        if (answering != null) {
            answering.stop(0);
        }
        Glide.tearDown();
    }

    /** Sends the app's next calls to a server that answers each with HTTP 500 and an empty body. */
    protected void answerWithServerError() throws IOException {
        answerWith(500, "");
    }

    /** Sends the app's next calls to a server that answers each with this status and body. */
    protected void answerWith(int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", ex -> {
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        answering.start();
        System.setProperty("caltefen.backend", "http://127.0.0.1:" + answering.getAddress().getPort());
    }

    /** Sends the app's next calls to a closed port, so they fail as without a network. */
    protected static void cutNetwork() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("caltefen.backend", "http://127.0.0.1:" + port);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                main.idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting for " + what);
                }
                main.poll(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until a view under the activity's window shows exactly this text. */
    protected static void waitForText(Activity activity, String text) {
        waitFor("text " + text, () -> findText(activity.getWindow().getDecorView(), text) != null);
    }

    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in through LoginActivity as the app starts it and returns the intent of the next screen. */
    protected static Intent logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        // "Login Success" runs its course, so a later screen's message does not queue behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Logs in and opens a drawer item of NavigationActivity as the app does; returns the started intent. */
    protected static Intent fromDrawer(String mobile, String password, int item) {
        NavigationActivity nav = open(NavigationActivity.class, logIn(mobile, password));
        ((NavigationView) nav.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(nav).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Lays a RecyclerView out, which also lets its scroll listener see the last row. */
    protected static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 10000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Waits until the rows, as the describer puts them, are the expected ones; a timeout says what they were. */
    protected static void waitForRows(RecyclerView rv, String expected, Function<RecyclerView, String> rows) {
        String[] last = new String[1];
        try {
            waitFor("rows " + expected, () -> expected.equals(last[0] = rows.apply(rv)));
        } catch (AssertionError e) {
            throw new AssertionError("rows were " + last[0], e);
        }
    }
}
