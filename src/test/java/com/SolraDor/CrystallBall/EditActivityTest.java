/*
 * Drives the answer-editing screen under Robolectric: each test stores three answers, opens the
 * activity, clicks a row's edit or remove control or the add control, and then checks both the
 * stored list and the rows on screen. Text goes in through the most recent alert dialog, whose
 * view is an EditText. The positive button applies that text. Every click idles the main looper so
 * that the dialog and any list refresh finish before the test reads state.
 */
package com.SolraDor.CrystallBall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private EditActivity activity;
    private ListView list;

    @Before
    public void open() {
        // The answers are stored before the activity is built, so every test starts with three
        // rows and row 1 shows "Б".
        AnswerStore.syncAnswers(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of("А", "Б", "В")));
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        list = activity.findViewById(R.id.edit_ListView);
    }

    private void click(View view) {
        view.performClick();
        // Without idling, work posted by the click would not have run yet when the next line reads
        // the dialog or the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position, int id) {
        // A ListView child index equals the adapter position only while the first item is on
        // screen, which holds for these short lists.
        return list.getChildAt(position).findViewById(id);
    }

    private EditText dialogText() {
        // The cast assumes the dialog's whole content view is one EditText, so wrapping it in a
        // layout would break every dialog test.
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private void confirm(String text) {
        dialogText().setText(text);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void listsTheAnswersAndAddAppendsTheTypedText() {
        assertEquals("Б", ((TextView) row(1, R.id.item_TextView)).getText().toString());
        // The add control is found by position, as the second child of the list's parent, so
        // reordering that layout breaks this lookup.
        View add = ((ViewGroup) list.getParent()).getChildAt(1);
        click(add);
        confirm("Г");
        click(add);
        // An empty entry is not rejected: it is stored as "" and shown as a fifth row.
        confirm("");
        // Passing null reads the stored list back without changing it.
        assertEquals(List.of("А", "Б", "В", "Г", ""), AnswerStore.syncAnswers(activity, null));
        assertEquals(5, list.getChildCount());
    }

    @Test
    public void editReplacesThatRowsAnswer() {
        click(row(1, R.id.item_Button_EDIT));
        // The edit dialog opens already filled with that row's current answer.
        assertEquals("Б", dialogText().getText().toString());
        confirm("Ж");
        assertEquals(List.of("А", "Ж", "В"), AnswerStore.syncAnswers(activity, null));
        assertEquals("Ж", ((TextView) row(1, R.id.item_TextView)).getText().toString());
    }

    @Test
    public void removeDropsThatRowAndTheLaterRowsMoveUp() {
        // Remove needs no confirmation, and the stored list and the rows change at once.
        click(row(1, R.id.item_Button_REMOVE));
        assertEquals(List.of("А", "В"), AnswerStore.syncAnswers(activity, null));
        assertEquals("В", ((TextView) row(1, R.id.item_TextView)).getText().toString());
        assertEquals(2, list.getChildCount());
    }
}
