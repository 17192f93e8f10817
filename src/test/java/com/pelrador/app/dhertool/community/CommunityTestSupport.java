/*
 * Supports the community screen tests. It starts the stub server, clears the UserAccount and
 * DHCommunityAPIManger singletons, and registers users over plain HTTP through the same endpoints
 * as registration. It then copies a registered user's session into the app's account. waitFor
 * advances the main looper's clock while the test thread sleeps, so asynchronous answers arrive
 * and delayed posts run. Task keeps a stack of ActivityController objects and moves them through
 * their lifecycle. The usual order is setUp, registerOnServer, signIn, then launching screens
 * through Task or launch.
 */
package com.pelrador.app.dhertool.community;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.etsy.android.grid.StaggeredGridView;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshStaggeredGridView;
import com.pelrador.app.dhertool.util.AppHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the community screen tests: starts the stand-in server, seeds users on it the way the
 * app's own registration does (over HTTP), signs the app's account in, and runs the main looper
 * while the app waits for the server.
 */
public final class CommunityTestSupport {

    /**
     * Base of every request made by call. Paths are appended as they are, so each must start with
     * a slash.
     */
    private static final String API = "http://api.app.example";

    private CommunityTestSupport() {
    }

    /** A user held by the stand-in server. */
    public static final class ServerUser {
        /**
         * uin is the numeric id used in user paths; guid and sid form the session that call sends
         * as headers.
         */
        public int uin;
        public String guid;
        public String sid;
        public String mobile;
        public String password;
        public String nick;
    }

    /** Starts the server and forgets the singletons a previous test may have left behind. */
    public static void setUp() {
        // The server is started before its state is reset. Nulling the static instance fields
        // leaves the singletons holding nothing from an earlier test.
        startServer();
        StubServer.reset();
        clearStatic(UserAccount.class, "instance");
        clearStatic(DHCommunityAPIManger.class, "instance");
    }

    /**
     * Starts the stand-in server; while another test JVM on this machine still holds port 80, it
     * waits for it (up to three minutes).
     */
    private static void startServer() {
        // StubServer.start signals a busy port with IllegalStateException. The loop retries every
        // 500 ms until 180000 ms have passed, then rethrows the last such exception.
        long end = System.currentTimeMillis() + 180000;
        while (true) {
            try {
                StubServer.start();
                return;
            } catch (IllegalStateException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    // Restores the interrupt flag before giving up, so callers further up can
                    // still see it.
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            // getDeclaredField finds only fields declared on that exact class, so name must match
            // its static field. Any reflective failure is rethrown unchecked.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds; false after timeoutMs. The looper's clock
     * moves on with the wait (20 ms a step), so delayed posts run as they would on a device.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Each round idles 20 ms of looper time before checking, so even a condition that is
            // already true costs one step. The real-time sleep lets background threads answer
            // between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is checked before the deadline, so a condition that turns true in the
            // last round still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The next activity the given one started, waiting for it while the looper runs. */
    public static Intent nextStarted(Activity activity, long timeoutMs) {
        final Intent[] found = new Intent[1];
        // Each polled intent is stored as it is taken. Since getNextStartedActivity consumes it, a
        // later call will not see the same intent. Answers null on timeout.
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return found[0];
    }

    /** Builds, creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one explicitly.
            // An unknown class name becomes IllegalStateException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the community home shows its home tab with articles in the grid. */
    public static boolean showsArticles(Activity home) {
        // Answers false when the grid is missing or hidden. Otherwise it counts adapter rows minus
        // headers and footers, so a grid with only a header and a footer counts as empty.
        PullToRefreshStaggeredGridView grid = home.findViewById(R.id.community_index_recommend_gv);
        if (grid == null || !grid.isShown()) {
            return false;
        }
        StaggeredGridView view = grid.getRefreshableView();
        return view.getAdapter() != null
                && view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount() > 0;
    }

    /**
     * One task's activities, kept as Android keeps them (Robolectric keeps none): start builds the
     * activity an intent names on top of the others, which stop; an activity that the manifest
     * makes single-task and that the task holds instead gets the intent through onNewIntent and
     * comes back to the front, and the activities above it finish. Finished activities leave.
     */
    public static final class Task {
        /**
         * Ordered bottom to top; the last controller is the front activity.
         */
        public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
        /**
         * Whether the front controller is resumed. start pauses and stops the front only when this
         * is true, and close clears it when the resumed front is closed.
         */
        private boolean topResumed;

        @SuppressWarnings("unchecked")
        public <T extends Activity> T start(Intent intent) throws Exception {
            // Finished activities are dropped first, walking from the top down so the indices not
            // yet visited stay valid.
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).get().isFinishing()) {
                    close(i);
                }
            }
            String name = intent.getComponent().getClassName();
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // Only single-task targets are searched for, newest first. The first match gets every
            // activity above it closed.
            for (int i = activities.size() - 1; i >= 0 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK; i--) {
                if (activities.get(i).get().getClass().getName().equals(name)) {
                    while (activities.size() > i + 1) {
                        close(activities.size() - 1);
                    }
                    // The held activity receives the intent through onNewIntent. It is restarted,
                    // resumed and focused only when nothing was left resumed, which is the case
                    // after the closes above stopped the front.
                    ActivityController<? extends Activity> found = activities.get(i).newIntent(intent);
                    if (!topResumed) {
                        found.restart().resume().windowFocusChanged(true);
                    }
                    topResumed = true;
                    return (T) found.get();
                }
            }
            // Before a new activity goes on top, the current front is paused and stopped, as it
            // would be when covered.
            if (topResumed) {
                activities.get(activities.size() - 1).pause().stop();
            }
            // A shown window gets the focus, as on a device.
            activities.add(Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().windowFocusChanged(true));
            topResumed = true;
            return (T) activities.get(activities.size() - 1).get();
        }

        private void close(int index) {
            ActivityController<? extends Activity> closed = activities.remove(index);
            // Only the front activity, when resumed, needs pause and stop before destroy. Those
            // below were already stopped when something was started over them.
            if (index == activities.size() && topResumed) {
                closed.pause().stop();
                topResumed = false;
            }
            closed.destroy();
        }
    }

    /** POSTs a JSON body to the backend (with a session when guid/sid are given). */
    public static JSONObject post(String path, JSONObject body, String guid, String sid) throws Exception {
        return call("POST", path, body, guid, sid);
    }

    public static JSONObject get(String path, String guid, String sid) throws Exception {
        return call("GET", path, null, guid, sid);
    }

    private static JSONObject call(String method, String path, JSONObject body, String guid, String sid) throws Exception {
        // The Danmo-GUID and Danmo-SID headers go out only when guid is non-null, and sid is sent
        // with whatever value it has.
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (guid != null) {
            c.setRequestProperty("Danmo-GUID", guid);
            c.setRequestProperty("Danmo-SID", sid);
        }
        if (body != null) {
            // setDoOutput must come before getOutputStream. GET calls pass a null body and skip
            // this block.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so only successful responses reach the
        // parse. The whole body is collected and decoded as UTF-8 before it is turned into JSON.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Registers a user on the server (phone, SMS code, and, when nick is given, the profile step),
     * as the app's registration screens would.
     */
    public static ServerUser registerOnServer(String mobile, String password, String nick) throws Exception {
        // Step one of registration. A non-zero code ends the registration with an exception
        // carrying the whole answer.
        JSONObject join = new JSONObject().put("mobile", mobile).put("areaId", "+86")
                .put("password", password).put("skip", 0);
        JSONObject r = post("/join/phone", join, null, null);
        if (r.getInt("code") != 0) {
            throw new IllegalStateException("register: " + r);
        }
        // The SMS code is read from the server's own record. The check answers the new user's uin,
        // guid and sid.
        String code = StubServer.lastSmsCode(mobile);
        r = post("/sms/check_v2", new JSONObject().put("mobile", mobile).put("areaId", "+86")
                .put("type", "mobile_regist").put("code", code), null, null);
        JSONObject data = r.getJSONObject("data");
        ServerUser user = new ServerUser();
        user.uin = data.getInt("uin");
        user.guid = data.getString("guid");
        user.sid = data.getString("sid");
        user.mobile = mobile;
        user.password = password;
        user.nick = data.optString("nick");
        // With a nick, the profile step runs under the new session. Without one, nick keeps
        // whatever the check returned, which may be empty.
        if (nick != null) {
            r = post("/user/editInfo", new JSONObject().put("nick", nick), user.guid, user.sid);
            if (r.getInt("code") != 0) {
                throw new IllegalStateException("editInfo: " + r);
            }
            user.nick = nick;
        }
        return user;
    }

    /** Posts an article for the user (as the upload queue would) and answers its id. */
    public static int postArticle(ServerUser user, String title, String content) throws Exception {
        JSONObject body = new JSONObject().put("title", title).put("content", content)
                .put("img", "http://img.cdn.example/gen/640x480/88aacc/post.png")
                .put("type", 1).put("size", "640x480").put("pic_num", 1);
        JSONObject r = post("/article/add_v2", body, user.guid, user.sid);
        if (r.getInt("code") != 0) {
            throw new IllegalStateException("add article: " + r);
        }
        // When the add answer carries no id, the fallback reads the user's list with the -0 path
        // suffix and takes its first entry as the new article.
        JSONObject data = r.optJSONObject("data");
        if (data != null && data.has("id")) {
            return data.getInt("id");
        }
        JSONObject list = get("/article/userList/" + user.uin + "-0", user.guid, user.sid);
        return list.getJSONArray("data").getJSONObject(0).getInt("id");
    }

    /** An article as the server shows it to the user (GET /article/detail/{id}). */
    public static JSONObject articleOnServer(ServerUser viewer, int id) throws Exception {
        // The viewer's session is sent, so the answer is the article as that user sees it.
        return get("/article/detail/" + id, viewer.guid, viewer.sid).getJSONObject("data");
    }

    /** The user's profile as the server holds it (GET /user/getInfo). */
    public static JSONObject profileOnServer(ServerUser user) throws Exception {
        return get("/user/getInfo", user.guid, user.sid).getJSONObject("data");
    }

    /** Puts the server user's session into the app's account, as a finished login leaves it. */
    public static UserAccount signIn(ServerUser user) {
        // Copies the session fields into the account singleton and persists them with saveSession.
        // The area is always +86, matching the one registerOnServer uses.
        UserAccount account = UserAccount.getInstance(AppHelper.getContext());
        account.setUin(user.uin);
        account.setGuid(user.guid);
        account.setSid(user.sid);
        account.setMobile(user.mobile);
        account.setAreaId("+86");
        account.setNickname(user.nick);
        account.saveSession();
        return account;
    }
}
