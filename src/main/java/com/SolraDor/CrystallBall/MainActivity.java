/*
 * Runs the main ball screen: a shake of the device, or a tap on the ball when that option is on,
 * starts an animation and a sound, and one second later shows a random stored answer. On first
 * launch it seeds twelve default answers into AnswerStore. The menu dialog toggles tap mode, opens
 * the answer editor after asking the user to watch a rewarded ad, and opens the store page. The
 * accelerometer listener is registered only between onResume and onPause.
 */
package com.SolraDor.CrystallBall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses the older integer-based SensorListener callbacks, which deliver accelerometer readings as a
 * float array.
 */
public class MainActivity extends Activity implements SensorListener {
    ImageView ballImage;
    TextView answerText;
    /**
     * Non-null while an answer is pending; showAnswer ignores further calls until the timer task
     * clears it.
     */
    Timer answerTimer;
    /**
     * Time in milliseconds of the last reading that passed the 100 ms gate in onSensorChanged.
     */
    long lastReadingTime;
    /**
     * Axis values of the last processed reading, compared against the next one to measure the
     * change.
     */
    float lastX, lastY, lastZ;
    private SensorManager sensorManager;
    MediaPlayer sound;
    RewardedVideoAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The flag defaults to true when missing, and it is written only after the answers are
        // saved, so seeding runs once for a given set of preferences.
        if (getSharedPreferences("SHAR", Context.MODE_PRIVATE).getBoolean("isFirstLaunch", true)) {
            ArrayList<String> startAnswers = new ArrayList<String>();
            startAnswers.add("НЕ СОМНЕВАЙСЯ");
            startAnswers.add("ПРОБУЙ");
            startAnswers.add("ИГРА НЕ СТОИТ СВЕЧ");
            startAnswers.add("ДА");
            startAnswers.add("НЕТ");
            startAnswers.add("ДАЖЕ НЕ ДУМАЙ");
            startAnswers.add("ВОЗМОЖНО");
            startAnswers.add("НЕ ТОРОПИСЬ");
            startAnswers.add("БУДЕТ ТРУДНО");
            startAnswers.add("ЛЕГКО");
            startAnswers.add("ЕСЛИ ХОЧЕШЬ");
            startAnswers.add("ЗАВИСИТ ОТ ТЕБЯ");
            // Saving through AnswerStore writes answer0 through answer11 and a size of 12.
            AnswerStore.syncAnswers(this, startAnswers);
            getSharedPreferences("SHAR", Context.MODE_PRIVATE).edit().putBoolean("isFirstLaunch", false).apply();
        }

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // Only the loaded callback does anything: it shows the ad as soon as it loads. The load
        // itself is started from the menu's edit confirmation.
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedAd.show();
            }
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
            @Override
            public void onRewarded(RewardItem rewardItem) {

            }
            @Override
            public void onRewardedVideoAdOpened() {

            }
            @Override
            public void onRewardedVideoStarted() {

            }
            @Override
            public void onRewardedVideoAdClosed() {

            }
            @Override
            public void onRewardedVideoAdLeftApplication() {

            }
            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        // Created once, restarted for each answer and released in onDestroy.
        sound = MediaPlayer.create(this, R.raw.shar);

        ballImage = findViewById(R.id.main_ImageView);
        ballImage.setImageResource(R.drawable.frame_1);
        findViewById(R.id.main_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap triggers an answer only when the tap option from the menu is on, and that
                // option defaults to off.
                if (getSharedPreferences("SHAR", Context.MODE_PRIVATE).getBoolean("IsPressToImage", false)) {
                    showAnswer();
                }
            }
        });

        answerText = findViewById(R.id.main_TextView);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onPause() {
        // Unregistering here and registering again in onResume stops readings while the screen is
        // not in front.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onDestroy() {
        sound.release();
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(int sensor, float[] values) {
        if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();
            // Readings less than 100 ms after the last processed one are skipped. lastReadingTime
            // marks the last processed reading, not the last shake. On the first reading it is 0,
            // so diffTime is huge and speed comes out near 0.
            if ((curTime - lastReadingTime) > 100) {
                long diffTime = (curTime - lastReadingTime);
                lastReadingTime = curTime;
                float x, y, z;
                x = values[SensorManager.DATA_X];
                y = values[SensorManager.DATA_Y];
                z = values[SensorManager.DATA_Z];

                // Shake detection: change of the summed acceleration per elapsed time
                float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / diffTime * 10000;
                // Example: previous sum 9.8 and new sum 15.8 over 150 ms give 6 / 150 * 10000 =
                // 400, which is no shake. The same change within 101 ms gives about 594. A change
                // of 12 over 150 ms gives exactly 800, which still does not count because the test
                // is strict.
                if (speed > 800) {
                    showAnswer();
                }
                // These are updated only for processed readings, so the next comparison is against
                // the last reading that passed the 100 ms gate.
                lastX = x;
                lastY = y;
                lastZ = z;
            }
        }
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) {

    }

    /**
     * A new menu dialog is built on each call; the edit and rate handlers cancel it once they
     * start their action.
     */
    public void showMenu(View view) {
        View menuView = getLayoutInflater().inflate(R.layout.menu, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(menuView)
                .create();

        menuView.findViewById(R.id.menu_Button_EDIT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage("Пожалуйста, посмотрите рекламу для возможности отредактировать ответы шарика!")
                        .setNegativeButton("Нет", null)
                        .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The editor opens at once and the ad load starts afterwards;
                                // opening the editor depends neither on the ad loading nor on a
                                // reward.
                                startActivity(new Intent(MainActivity.this, EditActivity.class));
                                rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
                            }
                        })
                        .create()
                        .show();
                // Closes the menu while the confirmation dialog stays on screen.
                dialog.cancel();
            }
        });

        ((CheckBox) menuView.findViewById(R.id.menu_Switch_PRESS)).setChecked(getSharedPreferences("SHAR", Context.MODE_PRIVATE).getBoolean("IsPressToImage", false));
        ((CheckBox) menuView.findViewById(R.id.menu_Switch_PRESS)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                compoundButton.setChecked(isChecked);
                // The saved state is read by the ball's tap handler on its next click.
                getSharedPreferences("SHAR", Context.MODE_PRIVATE).edit().putBoolean("IsPressToImage", compoundButton.isChecked()).apply();
            }
        });

        menuView.findViewById(R.id.menu_Button_RATE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the app's store page through whichever activity handles a view intent for
                // that link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.SolraDor.CrystallBall")));
                dialog.cancel();
            }
        });
        dialog.show();
    }


    Random random = new Random();
    /**
     * Animated drawables; one is picked at random for each answer.
     */
    public static final int[] animationFrames = { R.drawable.anim_1, R.drawable.anim_2, R.drawable.anim_3, R.drawable.anim_4 };
    public void showAnswer() {
        // Guard against overlapping answers: while the timer is pending, shakes and taps do
        // nothing.
        if (answerTimer == null) {
            // Clears the previous answer so that only the animation shows during the wait.
            answerText.setText("");
            ballImage.setImageResource(animationFrames[random.nextInt(animationFrames.length)]);
            ((AnimationDrawable) ballImage.getDrawable()).start();
            answerTimer = new Timer();
            // Fires once after 1000 ms on the timer's own thread, so the text update is posted to
            // the main thread.
            answerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no stored answers the text stays empty. A single answer is
                            // shown directly; otherwise nextInt(size) picks an index from 0 to
                            // size - 1, so 12 answers give 0 through 11.
                            if (AnswerStore.syncAnswers(MainActivity.this, null).size() > 0) {
                                answerText.setText(AnswerStore.syncAnswers(MainActivity.this, null).size() == 1 ?
                                    AnswerStore.syncAnswers(MainActivity.this, null).get(0) :
                                    AnswerStore.syncAnswers(MainActivity.this, null).get(random.nextInt(AnswerStore.syncAnswers(MainActivity.this, null).size())));
                            }
                            // Cancelling and clearing the timer here, on the main thread, lets the
                            // next shake or tap start a new answer.
                            answerTimer.cancel();
                            answerTimer = null;
                        }
                    });
                }
            }, 1000);
            // The sound starts together with the animation, before the answer appears.
            sound.start();
        }
    }
}
