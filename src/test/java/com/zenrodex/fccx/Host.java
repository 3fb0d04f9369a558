package com.zenrodex.fccx;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrodex.fccx.base.Constant;
import com.zenrodex.fccx.manager.GouldManager;
import com.zenrodex.fccx.utils.CommonUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: the backend stand-in at the address the app is pointed at
 * (fccx.server), the device's location, the screens the test opened, and waiting for replies.
 */
public class Host {
    private static Server server;
    private static int port;
    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /**
     * A backend with the seed's state (the port stays the same for the whole run), and the device at the
     * seeded stores in Shanghai.
     */
    public static Server backend() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new Server(new File("stubs/server")).start(port);
        port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        System.setProperty("fccx.server", server.url());
        // The device's storage stays one folder for the whole run, as on a device (the app keeps its
        // folders in constants, set in the first test).
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.BASE_DIR).getParentFile().toPath());
        locate(31.2304, 121.4737, "上海市", "上海市黄浦区人民大道200号");
        return server;
    }

    /** Logs the member with this number in, as LoginActivity does: the token and approvals are stored. */
    public static void logIn(String mobile) throws Exception {
        call("c=Smc&a=send&type=isRegisteredLogin&mobile=" + mobile);
        String token = call("c=Login&a=login&mobile=" + mobile + "&login_smc=" + server.sms.lastCode(mobile, "isRegisteredLogin"))
                .getAsJsonObject().get("member_token").getAsString();
        JsonObject user = call("c=UserInfo&a=index&token=" + token).getAsJsonObject();
        CommonUtils.putToken(token);
        CommonUtils.putIdCardApprove(user.get("if_card_approve").getAsString());
        CommonUtils.putDriverApprove(user.get("if_driving_approve").getAsString());
    }

    /** The responseBody of a backend action; fails unless the code is 1000. */
    public static JsonElement call(String query) throws Exception {
        try (InputStream in = new URL(server.url() + "/RentCar/index.php?" + query).openStream()) {
            JsonObject reply = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            assertEquals(reply.toString(), 1000, reply.get("code").getAsInt());
            return reply.get("responseBody");
        }
    }

    /** Puts the device at the place and waits until the app has the fix. */
    private static void locate(double latitude, double longitude, String city, String address) {
        DeviceGeocoder.city = city;
        DeviceGeocoder.address = address;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        await(() -> GouldManager.getInstance().getAMapLocation() != null);
    }

    /** Opens the screen the way its starter's Intent does. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen that the app starts next (once a reply has led to it), which must be of the class. */
    public static <T extends Activity> T next(Class<T> screen) {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The user comes back to the screen from one opened over it: it is paused and resumed. */
    public static void back(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the screens the test opened, once the replies still on their way have been handled: none
     * of them is left to reach the next test's screens and session (the backend keeps its port).
     */
    public static void close() {
        try {
            settle();
        } finally {
            for (ActivityController<?> controller : screens) {
                controller.pause().stop().destroy();
            }
            screens.clear();
        }
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Runs the main looper until no request of the app is in flight and every reply has been handled: the
     * wait for a reply that changes nothing a test can see (data a screen keeps for a later tap, a list
     * loaded again as it was).
     */
    public static void settle() {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // A call hands its reply to the main looper before it leaves the dispatcher's count.
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds, while the replies come in. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
