/*
 * Shows the stored answers in a list where each row can be edited or deleted, and lets the user
 * add new answers through a text dialog. Every change reads the whole list from AnswerStore,
 * modifies it, writes it back, and then attaches a fresh adapter so the list redraws from storage.
 * The adapter keeps no copy of the answers; each count, item and row reloads them.
 */
package com.SolraDor.CrystallBall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class EditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit);
        ((ListView) findViewById(R.id.edit_ListView)).setAdapter(new AnswerAdapter(this));
    }

    /**
     * Holds no answer data itself, so every call reflects whatever is stored at that moment, and
     * list positions map directly to answer indices.
     */
    public class AnswerAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        public AnswerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return AnswerStore.syncAnswers(context, null).size();
        }
        @Override
        public Object getItem(int i) {
            return AnswerStore.syncAnswers(context, null).get(i);
        }
        @Override
        public long getItemId(int i) {
            // Row ids are simply the positions.
            return i;
        }
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled row view is reused when given, and its two buttons are rebound each time
            // so they act on this call's position.
            if(view == null)
                view = inflater.inflate(R.layout.item, viewGroup, false);
            ((TextView) view.findViewById(R.id.item_TextView)).setText(AnswerStore.syncAnswers(context, null).get(position));
            view.findViewById(R.id.item_Button_EDIT).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final EditText text = new EditText(AnswerAdapter.this.context);
                    // The edit dialog starts out holding the answer's current text.
                    text.setText(AnswerStore.syncAnswers(AnswerAdapter.this.context, null).get(position));
                    new AlertDialog.Builder(AnswerAdapter.this.context)
                            .setTitle("Изменить")
                            .setView(text)
                            .setPositiveButton("Ок", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The list is reloaded before replacing the entry; set keeps
                                    // the size unchanged, so saving removes no keys.
                                    ArrayList<String> answers = AnswerStore.syncAnswers(EditActivity.this, null);
                                    answers.set(position, text.getText().toString());
                                    AnswerStore.syncAnswers(EditActivity.this, answers);
                                    ((ListView) EditActivity.this.findViewById(R.id.edit_ListView)).setAdapter(new AnswerAdapter(EditActivity.this));
                                }
                            })
                            .create()
                            .show();
                }
            });
            view.findViewById(R.id.item_Button_REMOVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> answers = AnswerStore.syncAnswers(EditActivity.this, null);
                    // remove(int) shifts later answers down by one, and saving then drops the
                    // unused last key; for example, removing position 1 from 4 answers leaves 3
                    // and deletes answer3.
                    answers.remove(position);
                    AnswerStore.syncAnswers(EditActivity.this, answers);
                    ((ListView) EditActivity.this.findViewById(R.id.edit_ListView)).setAdapter(new AnswerAdapter(EditActivity.this));
                }
            });
            return view;
        }
    }

    /**
     * Takes a View as a click handler does; the entered text, which may be empty, is appended as
     * the new last answer and the list is rebuilt.
     */
    public void add(View view) {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("Добавить")
                .setView(input)
                .setPositiveButton("Ок", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ArrayList<String> answers = AnswerStore.syncAnswers(EditActivity.this, null);
                        answers.add(input.getText().toString());
                        AnswerStore.syncAnswers(EditActivity.this, answers);
                        ((ListView) EditActivity.this.findViewById(R.id.edit_ListView)).setAdapter(new AnswerAdapter(EditActivity.this));
                    }
                })
                .create()
                .show();
    }
}
