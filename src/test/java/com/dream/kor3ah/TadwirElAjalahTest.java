/*
 * Robolectric tests that launch the app through Launcher with a 60-second sound registered, then
 * drive it by clicking views and advancing the main looper. They check the wheel's size and
 * slices, the result box, the player-count list, the sound button, the media player's lifecycle,
 * the rate dialog and the values handed to the ads instance. Each MediaPlayer the app creates is
 * recorded in players by the create listener, so a test can read the state of the newest one. Ads
 * are checked on the shared ads instance, which keeps only the app id and the volume.
 */
package com.dream.kor3ah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.internal.ads.atp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TadwirElAjalahTest {
    /**
     * Filled in creation order, so the last entry is the newest player; index 0 is the one made
     * during launch.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<TadwirElAjalah> controller;
    private TadwirElAjalah app;

    @Before
    public void start() {
        // Set before Launcher.start so that a player created while the activity is set up is
        // recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Longer than a spin, so the sound is still playing when the wheel stops.
        controller = Launcher.start(60000);
        app = controller.get();
    }

    private void click(int id) {
        app.findViewById(id).performClick();
    }

    private TextView text(int id) {
        return app.findViewById(id);
    }

    private View wheel() {
        // The wheel is the first child of this layout and is replaced when the count changes, so
        // callers fetch it again rather than keep it.
        return ((LinearLayout) app.findViewById(R.id.ajalahLi)).getChildAt(0);
    }

    private void spin() {
        click(R.id.adirBtn);
        // The tests read results only after 21 seconds of looper time have passed since the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
    }

    private ShadowMediaPlayer.State lastPlayerState() {
        // Throws if the app has created no player yet.
        return shadowOf(players.get(players.size() - 1)).getState();
    }

    private int backgroundOf(int id) {
        // Gives the drawable resource the background was created from, so the sound icon can be
        // compared with R.drawable ids.
        return shadowOf(app.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsFiveSliceWheelAndInitialisesAds() {
        assertEquals("5", text(R.id.nbOfGamersTv).getText().toString());
        assertEquals(View.GONE, app.findViewById(R.id.nbsScrollView).getVisibility());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // For a 1080 by 1920 screen this is min(1152, 1072) = 1072 pixels.
        int size = Math.min(metrics.heightPixels * 60 / 100, metrics.widthPixels - 8);
        assertEquals(size, wheel().getWidth());
        assertEquals(size, wheel().getHeight());
        assertEquals(app.getString(R.string.app_id), atp.a().appId);
        // The instance starts at volume 1, so reading 0 shows that the app muted it.
        assertEquals(0f, atp.a().volume, 0f);
    }

    @Test
    public void spinShowsSliceUnderArrowThenInterstitial() {
        int[] colors = app.getResources().getIntArray(R.array.partition_colors);
        GradientDrawable box = (GradientDrawable) text(R.id.resultTv).getBackground();
        click(R.id.adirBtn);
        // Right after the click, before the looper runs, the box shows "?" in the default colour.
        assertEquals("?", text(R.id.resultTv).getText().toString());
        assertEquals(app.getResources().getColor(R.color.result_default_color), box.getColor().getDefaultColor());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // Slice k spans 72k to 72(k + 1) clockwise from the rotation; the arrow is at 270. On a
        // border the slice that ends there is the one under the arrow.
        double toArrow = ((270 - wheel().getRotation()) % 360 + 360) % 360;
        // Rotation 0 gives toArrow 270, ceil(3.75) = 4, (4 + 4) % 5 = 3, shown as "4". On the
        // border at rotation 54, toArrow is 216, ceil(3) = 3 and (3 + 4) % 5 = 2, the slice
        // spanning 144 to 216.
        int slice = ((int) Math.ceil(toArrow / 72) + 4) % 5;
        assertEquals(String.valueOf(slice + 1), text(R.id.resultTv).getText().toString());
        assertEquals(colors[slice], box.getColor().getDefaultColor());
        // The count text can be clicked again once the spin has ended.
        assertTrue(app.findViewById(R.id.nbOfGamersTv).isClickable());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void spinIsRefusedWhileListIsOpen() {
        click(R.id.nbOfGamersTv);
        click(R.id.adirBtn);
        assertEquals(app.getString(R.string.choose_a_number), ShadowToast.getTextOfLatestToast());
        // A refused spin leaves the result empty and the wheel unturned.
        assertEquals("", text(R.id.resultTv).getText().toString());
        assertEquals(0f, wheel().getRotation(), 0f);
    }

    @Test
    public void chooseCountRebuildsWheel() {
        View list = app.findViewById(R.id.nbsScrollView);
        click(R.id.nbOfGamersBtnChooser);
        assertEquals(View.VISIBLE, list.getVisibility());
        click(R.id.nbOfGamersBtnChooser);
        assertEquals(View.GONE, list.getVisibility());
        click(R.id.nbOfGamersTv);
        assertEquals(View.VISIBLE, list.getVisibility());

        LinearLayout rows = app.findViewById(R.id.child_of_scroll_li);
        // Row i shows i + 2, so the counts offered run from 2 to 99, and row 10 picks 12.
        assertEquals(98, rows.getChildCount());
        assertEquals("99", ((TextView) rows.getChildAt(97)).getText().toString());
        View oldWheel = wheel();
        rows.getChildAt(10).performClick();
        // Lets the work posted by the row click, including the rebuild, run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12", text(R.id.nbOfGamersTv).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertNotSame(oldWheel, wheel());

        // Each of the 12 slices is drawn in its own colour, clockwise from 3 o'clock.
        int[] colors = app.getResources().getIntArray(R.array.partition_colors);
        int size = wheel().getWidth();
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        wheel().draw(new Canvas(picture));
        for (int k = 0; k < 12; k++) {
            // Seven degrees into slice k; y grows downward, so a rising angle turns clockwise from
            // 3 o'clock.
            double angle = Math.toRadians(30 * k + 7);
            // 0.45 of the size sits inside the half-size radius, away from the slice borders.
            double r = size * 0.45;
            int x = (int) (size / 2 + r * Math.cos(angle));
            int y = (int) (size / 2 + r * Math.sin(angle));
            assertEquals("slice " + (k + 1), colors[k], picture.getPixel(x, y));
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void labelTextIsScaledOnceOnDenseScreen() throws Exception {
        // Drawing sets the paint's text size; the single draw is what the assertion below
        // measures.
        wheel().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // The paint is a private field of the wheel view, so it is read by reflection.
        Field textPaint = wheel().getClass().getDeclaredField("textPaint");
        textPaint.setAccessible(true);
        // 28sp less 2sp per ten slices, at three pixels to the sp.
        assertEquals(3 * (28 - 1f), ((Paint) textPaint.get(wheel())).getTextSize(), 0.01f);
    }

    @Test
    public void soundTogglesWithSpin() {
        spin();
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayerState());

        click(R.id.soundBtn);
        // Turning sound off shows the off icon and releases the playing player.
        assertEquals(R.drawable.sound_of, backgroundOf(R.id.soundBtn));
        assertEquals(ShadowMediaPlayer.State.END, lastPlayerState());
        spin();
        // While sound is off, a spin leaves no player in the started state.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, lastPlayerState());

        click(R.id.soundBtn);
        assertEquals(R.drawable.sound_on, backgroundOf(R.id.soundBtn));
        spin();
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayerState());
    }

    @Test
    public void pauseReleasesPlayerAndNextSpinMakesNewOne() {
        controller.pause();
        // Pausing releases the player made at launch.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        controller.resume();
        spin();
        // The spin after resume made a second player rather than reusing the released one.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayerState());
    }

    @Test
    public void rateDialogConfirmOpensStoreAndCancelCloses() {
        click(R.id.rateBtn);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The rate dialog uses a custom image, checked below to be the star drawable.
        assertEquals(SweetAlertDialog.CUSTOM_IMAGE_TYPE, dialog.getAlerType());
        assertEquals(app.getString(R.string.sa_title), dialog.getTitleText());
        assertEquals(app.getString(R.string.sa_content), dialog.getContentText());
        assertEquals(app.getString(R.string.sa_cancel_text), dialog.getCancelText());
        assertEquals(app.getString(R.string.sa_confirm_text), dialog.getConfirmText());
        ImageView image = dialog.findViewById(cn.pedant.SweetAlert.R.id.custom_image);
        assertEquals(R.drawable.star, shadowOf(image.getDrawable()).getCreatedFromResId());

        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Runs the work posted by the confirm click before its results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent store = shadowOf(app).getNextStartedActivity();
        // Confirming opens a view intent for the store address kept in the play_store_app string.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.play_store_app), store.getDataString());
        assertFalse(dialog.isShowing());

        click(R.id.rateBtn);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(second.isShowing());
        // The earlier store intent was already taken by getNextStartedActivity, so null means
        // cancelling started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
