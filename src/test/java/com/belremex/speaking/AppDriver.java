package com.belremex.speaking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.constants.Constants;
import com.belremex.speaking.model.BeelearnDatabase;
import com.belremex.speaking.model.DatabaseHelper;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.utils.MemoryUtils;
import com.belremex.speaking.view.CommonView;
import com.belremex.speaking.view.ExamplesActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user would under Robolectric: starts it from the launcher, lets background
 * work and the main looper run, reads what a screen shows and takes screenshots.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /**
     * Runs the main looper and gives background tasks time, for about the given milliseconds.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next activity the app started, waiting up to five seconds for it.
     */
    public static Intent nextStartedActivity() {
        for (int i = 0; i < 500; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            settle(10);
        }
        throw new AssertionError("no activity was started");
    }

    /**
     * Clears the app's singletons, as a new process would: Robolectric keeps static fields from
     * one test to the next.
     */
    public static void newProcess() {
        try {
            for (Class<?> singleton : new Class<?>[]{KunKunInfo.class, DatabaseHelper.class,
                    UserDatabaseHelper.class, BeelearnDatabase.class, MemoryUtils.class}) {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ExamplesActivity.listMenuFragment.clear();
        // The device plays any sound it is given; Robolectric's player needs to know its length.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    private static ContentServer server;

    /**
     * The content server stand-in, started once on a free port of 127.0.0.1.
     */
    public static ContentServer server() {
        if (server == null) {
            try {
                server = ContentServer.start(0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    /**
     * Points the app's server settings at the content server stand-in.
     */
    public static void useServer() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.belremex.speaking", 0).edit()
                .putString(Constants.PREF_SERVER_BASE, server().base())
                .putString(Constants.PREF_DICTIONARY_BASE, server().base()).commit();
    }

    /**
     * Launches CommonView in a new process, with its server settings on the stand-in.
     */
    public static CommonView launch() {
        newProcess();
        useServer();
        return Robolectric.buildActivity(CommonView.class).setup().get();
    }

    /**
     * Launches the app, follows the splash and returns the main screen it opens.
     */
    public static ExamplesActivity startApp() {
        launch();
        Intent main = nextStartedActivity();
        ExamplesActivity activity = Robolectric.buildActivity(ExamplesActivity.class, main).setup().get();
        settle(600);
        return activity;
    }

    /**
     * A field of an app object that no screen shows, read as a test reads a debugger.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Taps row position of the list, as a finger on that row would.
     */
    public static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        settle(400);
    }

    /**
     * Taps the view with the given id in the activity.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle(400);
    }

    /**
     * The texts of the visible TextViews (buttons included) under root, in screen order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)).
     */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
