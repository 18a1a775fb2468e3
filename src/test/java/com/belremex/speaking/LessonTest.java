package com.belremex.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.belremex.speaking.view.ExamplesActivity;
import com.belremex.speaking.view.YoutubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonTest {

    private YoutubeActivity openLesson(int category, int playlist, int video) {
        ExamplesActivity main = AppDriver.startApp();
        AppDriver.clickRow((ListView) main.findViewById(android.R.id.list), category);
        AppDriver.clickRow((ListView) main.getSupportFragmentManager().findFragmentByTag(
                com.belremex.speaking.fragment.PlaylistFragment.TAG).getView().findViewById(android.R.id.list), playlist);
        AppDriver.clickRow((ListView) main.getSupportFragmentManager().findFragmentByTag(
                com.belremex.speaking.fragment.PlaylistItemFragment.TAG).getView().findViewById(android.R.id.list), video);
        Intent intent = AppDriver.nextStartedActivity();
        YoutubeActivity lesson = Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
        AppDriver.settle(500);
        return lesson;
    }

    @Test
    public void explore() throws Exception {
        YoutubeActivity lesson = openLesson(0, 1, 0);
        System.out.println("LESSON " + AppDriver.texts(lesson.getWindow().getDecorView()));
        AppDriver.screenshot(lesson, new File("target/lesson.png"));
    }
}
