package com.bratano.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratano.android.network.NetworkManager;
import com.bratano.android.utils.SPUtil;
import com.bratano.server.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the app under Robolectric against the backend replacement from stubs/, started once on a
 * free loopback port; the app's base-address setting points at it before any request is built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;
    private static final AtomicInteger phones = new AtomicInteger();
    private static final OkHttpClient direct = new OkHttpClient();

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("bratano.base_url", backend.baseUrl());
        }
    }

    /** A phone number that no account has yet. */
    protected static String newPhone() {
        return "1390000" + String.format("%04d", phones.incrementAndGet());
    }

    /**
     * Calls the backend directly (not through the app) as the user of the app's stored token, to
     * arrange what a test starts from. Fields are name, value pairs; answers the envelope.
     */
    protected static JsonObject call(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(backend.baseUrl() + "/api/v1/" + path)
                .addHeader("authentication", (String) SPUtil.get("token", "")).post(form.build()).build();
        try (Response response = direct.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a new account with password "123456" and signs the app in with its token. */
    protected static String signUp() {
        String phone = newPhone();
        SPUtil.put("token", "");
        call("duanxin/faDuanxin", "phone", phone, "isreg", "1");
        JsonObject user = info("user/register", "phone", phone, "smscode", backend.lastSms(phone),
                "password", "123456", "password2", "123456");
        SPUtil.put("token", user.get("token").getAsString());
        return phone;
    }

    /** Runs the main looper until every request the app sent has been answered and handled. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            boolean busy = calls(networkClient()) + calls(OkGo.getOkHttpClient()) > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static int calls(OkHttpClient client) {
        Dispatcher dispatcher = client.dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
    }

    private static OkHttpClient networkClient() {
        try {
            Field field = NetworkManager.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            return (OkHttpClient) field.get(NetworkManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible views of the activity and of the dialog on top, in order. */
    protected static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Types the text into the activity's field with that id. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** When the alarm set for this clock id (ClockManager's request code) goes off; null if none is set. */
    protected static Long alarmTime(int clockId) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == clockId) {
                return alarm.triggerAtTime;
            }
        }
        return null;
    }

    /** The texts of the visible views of the page a ViewPager of fragments shows now, in order. */
    protected static String pageText(ViewPager pager) {
        StringBuilder out = new StringBuilder();
        texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView(), out);
        return out.toString();
    }

    /** The text of the activity's TextView with that id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id inside the parent view. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The "info" of the backend's answer to {@link #call}. */
    protected static JsonObject info(String path, String... fields) {
        return call(path, fields).getAsJsonObject("info");
    }

    /** The Intent of the next activity the activity started, checked to be of the expected class. */
    protected static Intent started(Activity activity, Class<?> expected) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The HTML the screen's WebView wv_content was last given by loadDataWithBaseURL. */
    protected static String body(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
    }

    /** The row at this position once the app settled, the list laid out tall enough to hold every row. */
    protected static View row(RecyclerView list, int position) {
        settle();
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
