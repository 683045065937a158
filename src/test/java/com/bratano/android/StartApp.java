package com.bratano.android;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): starts the backend replacement, opens the LAUNCHER activity, or
 * the activity named by -Dactivity (a class under com.bratano.android.ui.activity), and prints the
 * texts that its screen shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws ClassNotFoundException {
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage("com.bratano.android")
                : new Intent().setClassName("com.bratano.android", "com.bratano.android.ui.activity." + name);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        System.out.println("backend: " + backend.baseUrl());
        System.out.println("screen: " + cls.getSimpleName());
        System.out.print(screenText(activity));
    }
}
