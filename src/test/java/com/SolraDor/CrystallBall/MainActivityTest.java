/*
 * Exercises the ball screen: fake accelerometer readings start an animated, sounding answer that
 * appears after a delay, and a menu dialog switches tap mode, asks before opening the edit screen
 * and opens a store page. The helpers use real sleeps because the activity times readings and
 * answers by the clock. read waits 150 ms before each event, and answerAfterDelay waits 1200 ms
 * and then idles the looper so the answer the timer posts reaches the screen. answerTimer is
 * non-null while an answer is pending and null once it is shown or the activity is paused.
 */
package com.SolraDor.CrystallBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SensorManager sensors;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void launch() {
        // Stands in for the device's decoder, so that MediaPlayer.create gives a player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The controller is built without setup so that the accelerometer can be added to the
        // sensor manager first. Setup then runs the activity's start with that sensor present.
        controller = Robolectric.buildActivity(MainActivity.class);
        sensors = (SensorManager) controller.get().getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        activity = controller.setup().get();
    }

    // Readings processed are at least 100 ms apart.
    private void read(float x) throws InterruptedException {
        // Sleeping 150 ms keeps each reading past that gap. Every event carries timestamp 0, so
        // the spacing comes only from the sleep.
        Thread.sleep(150);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, 0, 0}).setTimestamp(0).build());
    }

    private String answerAfterDelay() throws InterruptedException {
        // The test relies on the answer being posted within 1200 ms. The idle then runs it on the
        // main thread.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.answerText.getText().toString();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog openMenu() {
        // The menu control is found by position, as the third child of the ball image's parent.
        click(((ViewGroup) activity.ballImage.getParent()).getChildAt(2));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void shakeShowsAStoredAnswerWithAnimationAndSound() throws Exception {
        read(0);
        // A jump from 0 to 100 counts as a shake and starts the animation, the sound and the
        // answer timer together.
        read(100);
        assertTrue(((AnimationDrawable) activity.ballImage.getDrawable()).isRunning());
        assertTrue(activity.sound.isPlaying());
        assertTrue(AnswerStore.syncAnswers(activity, null).contains(answerAfterDelay()));
        // The timer is cleared once its answer is shown.
        assertNull(activity.answerTimer);
    }

    @Test
    public void smallChangesPendingAnswersAndPauseLeaveShakesUnanswered() throws Exception {
        read(0);
        // A change of 1 is too small to count as a shake.
        read(1);
        assertNull(activity.answerTimer);
        read(100);
        Timer pending = activity.answerTimer;
        assertNotNull(pending);
        read(-100);
        // A second shake while an answer is pending keeps the same timer rather than starting
        // another.
        assertSame(pending, activity.answerTimer);
        answerAfterDelay();
        controller.pause();
        // After pause, a reading that would otherwise be a shake starts no answer.
        read(100);
        assertNull(activity.answerTimer);
    }

    @Test
    public void tapAnswersOnlyInPressMode() {
        // In the default mode, a tap on the ball starts no answer.
        click(activity.ballImage);
        assertNull(activity.answerTimer);
        click(openMenu().findViewById(R.id.menu_Switch_PRESS));
        click(activity.ballImage);
        // A running animation shows that the tap started an answer once press mode was on.
        assertTrue(((AnimationDrawable) activity.ballImage.getDrawable()).isRunning());
    }

    @Test
    public void pressModeChoiceIsSavedAndShownInTheNextMenu() {
        CheckBox press = openMenu().findViewById(R.id.menu_Switch_PRESS);
        assertFalse(press.isChecked());
        click(press);
        // A new menu shows the saved choice, so the setting outlives the dialog that changed it.
        assertTrue(((CheckBox) openMenu().findViewById(R.id.menu_Switch_PRESS)).isChecked());
    }

    @Test
    public void editClosesTheMenuAndOpensTheEditScreenOnlyOnYes() {
        AlertDialog menu = openMenu();
        click(menu.findViewById(R.id.menu_Button_EDIT));
        // Edit closes the menu first and then asks for confirmation. The negative button starts no
        // activity.
        assertFalse(menu.isShowing());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(openMenu().findViewById(R.id.menu_Button_EDIT));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePageAndClosesTheMenu() {
        AlertDialog menu = openMenu();
        click(menu.findViewById(R.id.menu_Button_RATE));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page address is built from the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.SolraDor.CrystallBall", intent.getDataString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void ballAnswersFromTheChangedListAndStaysEmptyWithNone() throws Exception {
        // With a single stored answer, the ball must show exactly that one.
        AnswerStore.syncAnswers(activity, new ArrayList<>(List.of("ТОЛЬКО ТАК")));
        read(0);
        read(100);
        assertEquals("ТОЛЬКО ТАК", answerAfterDelay());
        AnswerStore.syncAnswers(activity, new ArrayList<>());
        // A jump from 100 to -100 is a shake again. With an empty list the answer is "" and the
        // timer is still cleared.
        read(-100);
        assertEquals("", answerAfterDelay());
        assertNull(activity.answerTimer);
    }
}
