/*
 * Checks the launch path: the package's launch intent must resolve to MainActivity, whose first
 * start shows the ball's first frame and leaves twelve default answers in a fresh app state. A
 * list saved afterwards must survive a second launch rather than being replaced by the defaults.
 */
package com.SolraDor.CrystallBall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does: `mvn test -Dtest=StartTest`. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheBallWithDefaultAnswersThatANextLaunchKeepsChanged() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, the same one a home screen
        // uses.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity ball = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(R.drawable.frame_1, shadowOf(ball.ballImage.getDrawable()).getCreatedFromResId());
        List<String> answers = AnswerStore.syncAnswers(ball, null);
        // Nothing is stored in a fresh app state, so these twelve entries are the defaults the
        // first start provides.
        assertEquals(12, answers.size());
        assertEquals("НЕ СОМНЕВАЙСЯ", answers.get(0));
        assertEquals("ЗАВИСИТ ОТ ТЕБЯ", answers.get(11));

        AnswerStore.syncAnswers(ball, new ArrayList<>(List.of("ДА")));
        // The second launch runs the full start again, and the stored list must stay as saved.
        // Reading it through the application context shows the store does not depend on an
        // activity instance.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(List.of("ДА"), AnswerStore.syncAnswers(context, null));
    }
}
