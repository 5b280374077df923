package com.dream.kor3ah;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/**
 * The host's part: starts the app as a phone would and writes a picture of its window to
 * target/launch.png. Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /** Registers the app's sound with the host, without which MediaPlayer.create returns null. */
    private static void registerSound(int durationMs) {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.dream.kor3ah/" + R.raw.spining),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Starts the app as the host does, with a sound of the given length registered. */
    static ActivityController<TadwirElAjalah> start(int soundMs) {
        registerSound(soundMs);
        return Robolectric.buildActivity(TadwirElAjalah.class).setup();
    }

    @Test
    public void launch() throws Exception {
        View root = start(1000).get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
