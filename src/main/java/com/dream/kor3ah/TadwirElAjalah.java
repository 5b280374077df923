/*
 * Runs a spin-the-wheel screen. The player picks a slice count from 2 to 99 in a scrollable list,
 * the wheel is rebuilt with that many numbered slices, and the spin button turns it for twenty
 * seconds before reporting the slice that ends at the top. The count lives in partitionCount and
 * partitionAngle, which rebuildWheel, computePartitionStarts and computeResult all read, so the
 * drawn wheel and the computed winner agree only while both come from the same rebuildWheel call.
 * A spin sound follows the static soundMode switch, and Google Mobile Ads supplies a banner and an
 * interstitial shown after each spin.
 */
package com.dream.kor3ah;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class TadwirElAjalah extends AppCompatActivity {
    private LinearLayout wheelContainer;
    private View wheelView;
    private Button numberChooserButton;
    private ScrollView numbersScrollView;
    private TextView numberTextView, resultTextView;
    /**
     * Kept as a float so that 360f / partitionCount stays a float division; it is cast to int
     * wherever it sizes an angle array.
     */
    private float partitionCount;
    private int wheelSize;
    /**
     * startAngle is the random resting rotation of the last spin, in whole degrees from 0 to 359;
     * partitionAngle is the width of one slice in degrees.
     */
    private float startAngle, numberTextSize, partitionAngle;
    private int screenWidth, screenHeight;
    private GradientDrawable resultBackground;
    /**
     * 1 means sound on and any other value means off; it is static, so every instance shares it,
     * but onCreate resets it to 1.
     */
    private static int soundMode;
    private MediaPlayer mediaPlayer;
    private Button soundButton;
    private InterstitialAd interstitialAd;

    /**
     * Sets the shared count and slice angle, then swaps in a freshly drawn wheel, so 8 gives 45
     * degrees per slice. Storing the view in wheelView matters because the spin listener reads
     * that field at click time, which makes it rotate the wheel currently shown.
     */
    private void rebuildWheel(float newPartitionCount) {
        partitionCount = newPartitionCount;
        partitionAngle = 360f / partitionCount;
        wheelView = new WheelBuilder().createView(TadwirElAjalah.this, wheelSize, wheelSize, partitionCount);
        wheelContainer.removeAllViews();
        wheelContainer.addView(wheelView);
    }

    /**
     * Spins only while the number list is hidden; otherwise a toast asks the player to choose a
     * number first.
     */
    private void spin(View wheel) {
        final int defaultColor = getResources().getColor(R.color.result_default_color);
        if (numbersScrollView.getVisibility() != View.VISIBLE) {
            resultBackground.setColor(defaultColor);
            resultTextView.setText("?");

            // The resting angle is drawn before the animation starts, so computeResult, which runs
            // when the animation ends, uses the same value the wheel is left at.
            startAngle = randomStartAngle();
            // Twenty full turns about the wheel's centre over 20 seconds, slowing to a stop. The
            // animation ends on a multiple of 360, so the setRotation call below alone decides
            // where the wheel comes to rest.
            Animation animation = new RotateAnimation(0, 360 * 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(20000);
            animation.setInterpolator(new DecelerateInterpolator());
            wheel.startAnimation(animation);
            wheel.setRotation(startAngle);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Locking both controls that change the count keeps partitionCount fixed until
                    // the result is computed.
                    numberChooserButton.setClickable(false);
                    numberTextView.setClickable(false);
                    startSpinSound();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // result[0] is the 1-based slice number and result[1] is that slice's colour,
                    // shown as the text and as the background of the result box.
                    int[] result = computeResult();
                    resultTextView.setText(result[0] + "");
                    resultBackground.setColor(result[1]);
                    numberChooserButton.setClickable(true);
                    numberTextView.setClickable(true);

                    // A new interstitial request is made after every spin, and the listener shows
                    // the ad as soon as it loads; the other callbacks do nothing.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void e() {
                        }

                        @Override
                        public void d() {
                        }

                        @Override
                        public void c() {
                        }

                        @Override
                        public void b() {
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                        }

                        @Override
                        public void onAdLoaded() {
                            interstitialAd.show();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else
            Toast.makeText(TadwirElAjalah.this, getResources().getString(R.string.choose_a_number), Toast.LENGTH_SHORT).show();
    }

    /**
     * Rotates each slice start by the spin's startAngle and wraps it below 360. One subtraction is
     * enough because both inputs are below 360, so their sum is below 720. Example: a start of 316
     * with startAngle 100 gives 416, which wraps to 56.
     */
    private float[] offsetAngles(float[] angles) {
        float[] offsetAngles = new float[(int) partitionCount];
        for (int i = 0; i < angles.length; i++) {
            offsetAngles[i] = angles[i] + startAngle;
            if (offsetAngles[i] >= 360) {
                offsetAngles[i] -= 360;
            }
        }
        return offsetAngles;
    }

    /**
     * Fills the scroll list with one row for each count from 2 to 99, with i running from 0 to 97,
     * and makes each row 6 percent of the screen height tall.
     */
    private void buildNumberButtons() {
        LinearLayout childOfScrollView_LL = findViewById(R.id.child_of_scroll_li);
        final TextView[] numberButton = new TextView[99];
        int rowHeight = (screenHeight * 6) / 100;
        // Matches the initial partitionCount of 5 set in onCreate.
        numberTextView.setText("5");
        for (int i = 0; i < 98; i++) {
            final int finalI = i;
            numberButton[i] = new TextView(TadwirElAjalah.this);
            numberButton[i].setHeight(rowHeight);
            numberButton[i].setGravity(Gravity.CENTER);
            numberButton[i].setBackgroundResource(R.drawable.tv_for_color_drb);
            numberButton[i].setTextColor(Color.WHITE);
            numberButton[i].setText(2 + i + "");
            numberButton[i].setTextSize(numberTextSize);
            numberButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's text is copied to the label and then parsed back as the new count,
                    // so the label and the wheel always agree. Hiding the list afterwards is what
                    // lets spin run again.
                    numberTextView.setText(numberButton[finalI].getText());
                    float newPartitionCount = Float.parseFloat(String.valueOf(numberTextView.getText()));
                    rebuildWheel(newPartitionCount);
                    numbersScrollView.setVisibility(View.GONE);
                }
            });
            childOfScrollView_LL.addView(numberButton[i]);
        }
    }

    /**
     * Plays only when sound is on. When playback completes, the player is released and set to
     * null, so startSpinSound creates a new one for the next spin.
     */
    private void playSpinSound() {
        if (soundMode == 1) {
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
    }

    /**
     * Reuses a live player, rewinding it if it is still playing from an earlier spin. If an
     * earlier completion, pause or toggle released it, a new player is created.
     */
    private void startSpinSound() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.seekTo(0);
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.spining);
        }
        playSpinSound();
    }

    /**
     * Turning sound off also stops and releases a playing spin sound. Turning it on only flips the
     * flag, and the next spin creates a player if one is needed.
     */
    private void toggleSound() {
        if (soundMode == 1) {
            soundButton.setBackgroundResource(R.drawable.sound_of);
            stopSpinSound();
            soundMode = 0;
        } else {
            soundButton.setBackgroundResource(R.drawable.sound_on);
            soundMode = 1;
        }
    }

    private float randomStartAngle() {
        // nextInt may be negative, so % 360 yields -359 to 359, and abs folds that into 0 to 359.
        // For example, -725 % 360 is -5, which gives 5.
        return Math.abs(new Random().nextInt() % 360);
    }

    /**
     * Picks the slice whose rotated start lies in [270 - partitionAngle, 270), that is, the slice
     * covering canvas angle 270 at the top of the wheel, below the arrow. Example: 5 slices of 72
     * degrees with startAngle 100 give starts 100, 172, 244, 316 and 28; only 244 lies in [198,
     * 270), so the result is slice 3. If no start matches, both entries stay 0.
     */
    private int[] computeResult() {
        int[] result = new int[2];
        // partition_colors needs at least partitionCount entries, because i runs up to
        // partitionCount - 1. WheelView reads the same array in the same order, so the reported
        // colour matches the drawn slice.
        final int[] pColors = getResources().getIntArray(R.array.partition_colors);
        float[] partitionStarts = offsetAngles(computePartitionStarts());
        for (int i = 0; i < partitionCount; i++) {
            if (partitionStarts[i] >= (270 - partitionAngle) && partitionStarts[i] < 270) {
                result[0] = i + 1;
                result[1] = pColors[i];
            }
        }
        return result;
    }

    /**
     * Slice i starts at i * partitionAngle degrees, the same angles WheelView.onDraw uses for its
     * arcs; for example, 4 slices give 0, 90, 180 and 270.
     */
    private float[] computePartitionStarts() {
        float[] partitionStarts = new float[(int) partitionCount];
        partitionStarts[0] = 0;
        for (int i = 1; i < partitionCount; i++) {
            partitionStarts[i] = partitionStarts[i - 1] + partitionAngle;
        }
        return partitionStarts;
    }

    /**
     * Only a player that is playing is stopped and released; an idle player is kept for reuse.
     */
    private void stopSpinSound() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Opens the store link from the play_store_app string with an ACTION_VIEW intent.
     */
    public void rateApp() {
        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW);
        intentPlayStore.setData(Uri.parse(getResources().getString(R.string.play_store_app)));
        startActivity(intentPlayStore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajalah);

        // Ads are initialised with the app id and muted before the banner and the interstitial are
        // requested.
        MobileAds.initialize(TadwirElAjalah.this, getResources().getString(R.string.app_id));
        MobileAds.setAppVolume(0);
        final AdView mainAdView = findViewById(R.id.mainAdView);
        mainAdView.loadAd(new AdRequest.Builder().build());

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialAd));

        Button rateBtn, spinButton;
        spinButton = findViewById(R.id.adirBtn);
        rateBtn = findViewById(R.id.rateBtn);
        wheelContainer = findViewById(R.id.ajalahLi);
        numberChooserButton = findViewById(R.id.nbOfGamersBtnChooser);
        numbersScrollView = findViewById(R.id.nbsScrollView);
        numberTextView = findViewById(R.id.nbOfGamersTv);
        resultTextView = findViewById(R.id.resultTv);
        numberTextSize = 24;
        partitionCount = 5;
        // mutate gives this view its own drawable, so later setColor calls on resultBackground
        // recolour only the result box.
        resultBackground = (GradientDrawable) resultTextView.getBackground().mutate();
        soundMode = 1;
        soundButton = findViewById(R.id.soundBtn);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The wheel takes 60 percent of the screen height, capped at the width minus 8 pixels, so
        // the square fits across the screen. For example, a 1080 by 1920 screen gives 1152, which
        // is capped to 1072.
        wheelSize = (screenHeight * 60) / 100;
        if (wheelSize > screenWidth - 8)
            wheelSize = screenWidth - 8;

        // The square container sits between the arrow and the spin button and is centred
        // horizontally in the parent layout.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(wheelSize, wheelSize);
        layoutParams.topToBottom = R.id.arrow;
        layoutParams.bottomToTop = R.id.adirBtn;
        layoutParams.startToStart = R.id.parentLy;
        layoutParams.endToEnd = R.id.parentLy;
        wheelContainer.setLayoutParams(layoutParams);
        wheelContainer.setPadding(0, 0, 0, 0);

        // The first spin reuses this player; later spins recreate it once it has been released.
        mediaPlayer = MediaPlayer.create(this, R.raw.spining);

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming the rating dialog opens the store page and then dismisses the dialog
                // with an animation.
                new SweetAlertDialog(TadwirElAjalah.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setCustomImage(R.drawable.star)
                        .setTitleText(getResources().getString(R.string.sa_title))
                        .setContentText(getResources().getString(R.string.sa_content))
                        .setCancelText(getResources().getString(R.string.sa_cancel_text))
                        .setConfirmText(getResources().getString(R.string.sa_confirm_text))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                rateApp();
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });

        // The wheel has to exist before any click, because the spin listener reads wheelView.
        rebuildWheel(partitionCount);
        buildNumberButtons();

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSound();
            }
        });

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin(wheelView);
            }
        });

        numberChooserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser button toggles the list open and closed, while tapping the number
                // label only opens it.
                if (numbersScrollView.getVisibility() == View.VISIBLE) {
                    numbersScrollView.setVisibility(View.GONE);
                } else {
                    numbersScrollView.setVisibility(View.VISIBLE);
                }
            }
        });
        numberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numbersScrollView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Releases the player on pause; the next spin creates a new one through startSpinSound.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
