// The start of the app on its host: launches CommonView under Robolectric, follows the splash to
// the main screen, prints the texts shown on each and writes a screenshot to target/start.png.
// Run by surefire by name (see README); it is not one of the tests.
package com.belremex.speaking;

import com.belremex.speaking.view.ExamplesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ExamplesActivity main = AppDriver.startApp();
        System.out.println("Main screen shows: " + AppDriver.texts(main.getWindow().getDecorView()));
        File png = new File("target/start.png");
        AppDriver.screenshot(main, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
