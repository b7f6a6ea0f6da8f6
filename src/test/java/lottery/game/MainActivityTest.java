package lottery.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartShowsMegaMillionsAndSavesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GameFragment fragment = (GameFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);

        assertEquals("Mega Millions", fragment.gameSpinner.getSelectedItem());
        for (int i = 0; i < fragment.balls.length; i++) {
            assertEquals("ball" + (i + 1), i < 6 ? View.VISIBLE : View.INVISIBLE,
                    fragment.balls[i].getVisibility());
        }
        assertEquals(View.INVISIBLE, fragment.countSpinner.getVisibility());
        File saved = new File(activity.getFilesDir(), "db.rilt");
        assertTrue(saved.exists());
        assertEquals("2", new String(Files.readAllBytes(saved.toPath())));
    }
}
