/*
 * Persists an ordered list of answer strings in the "SHAR" preferences as keys answer0, answer1
 * and so on, plus a "size" count, and reads them back in the same order.
 */
package com.SolraDor.CrystallBall;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class AnswerStore {

    // Loads the stored answers when list is null, otherwise stores the given list
    public static final ArrayList<String> syncAnswers(Context context, ArrayList<String> list) {
        SharedPreferences preferences = context.getSharedPreferences("SHAR", Context.MODE_PRIVATE);
        if (list == null) {
            list = new ArrayList<String>();
            for (int i = 0; i < preferences.getInt("size", 0); i++) {
                list.add(preferences.getString("answer" + i, ""));
            }
        } else {
            // When the list has shrunk, keys from the new size up to the old stored size are
            // removed; for example, old size 5 and new size 3 removes answer3 and answer4.
            for (int i = list.size(); i < preferences.getInt("size", 0); i++) {
                preferences.edit().remove("answer" + i).apply();
            }
            for (int i = 0; i < list.size(); i++) {
                preferences.edit().putString("answer" + i, list.get(i)).apply();
            }
            preferences.edit().putInt("size", list.size()).apply();
        }
        return list;
    }
}
