/*
 * Hosts a hidden text field that collects keyboard input for a Unity game. onCreate looks up the
 * layout and view ids by name, fills the field from the "text" extra, and limits it to one line
 * unless the "mode" extra is true. When the keyboard reports done or enter, the current text goes
 * to Unity through UnitySendMessage, and BackToMain hides the keyboard and finishes the activity.
 * A back key press finishes the activity without sending anything. The keyboard is shown by a
 * Runnable posted 300 ms after creation.
 */
package com.android.keyboardsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class SDKActivity extends Activity{
    /**
     * Hides the soft keyboard using the decor view's window token before finishing, so the
     * keyboard does not stay over the Unity view once this activity closes.
     */
    void BackToMain()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        finish();
    }

    /**
     * Delivers msg as the argument of OnAndroidKeyboardHook on the Unity object named "Singleton
     * of AndroidKeyboardSDK"; that object must exist in the running scene to receive it.
     */
    void SendData(int i, String msg)
    {
        UnityPlayer.UnitySendMessage("Singleton of AndroidKeyboardSDK", "OnAndroidKeyboardHook", msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Resources resources = getResources();
        String pkgName = this.getPackageName();
        // Resources are resolved by name with the app's package name, so this works from whatever
        // package the resources are merged into instead of a compiled R class.
        int resIdActivitySDK = resources.getIdentifier("activity_sdk", "layout", pkgName);
        super.onCreate(savedInstanceState);
        setContentView(resIdActivitySDK);
        String text = (String) this.getIntent().getSerializableExtra("text");
        boolean multiLine = (Boolean)this.getIntent().getSerializableExtra("mode");
        final MyEditText textArea = findViewById(resources.getIdentifier("textArea", "id", pkgName));
        textArea.setText(text);
        // Transparent text and background keep the typed characters invisible here; the game sees
        // the text only through the message sent on completion.
        textArea.setBackgroundColor(Color.TRANSPARENT);
        textArea.setTextColor(Color.TRANSPARENT);
        textArea.setFocusableInTouchMode(true);
        textArea.requestFocus();
        textArea.setCursorVisible(true);
        if (! multiLine)
            textArea.setMaxLines(1);
        textArea.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable Etext) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // IME_ACTION_DONE, or an enter press reported as IME_NULL with a key-down event, sends the
        // text and closes; returning true consumes every action so the field skips its default
        // handling.
        textArea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SendData(0, v.getText().toString());
                    BackToMain();
                }

                if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    SendData(0, v.getText().toString());
                    BackToMain();
                }
                return true;
            }
        });


        // Only OnMyKeyBack acts: on its key-down event the activity closes without calling
        // SendData, so back discards the edit.
        textArea.SetEventListen(new MyEditText.MyEditTextEvent() {
            @Override
            public void OnMyKeyPreIme(KeyEvent event) {
            }

            @Override
            public void OnMyKeyBack(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    BackToMain();
                }
            }
        });


        //打开软键盘
        Handler handler = new Handler();
        // The 300 ms delay lets the window attach and the field take focus first; showSoftInput on
        // a view that is not yet focused in an attached window may not show the keyboard.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textArea, 0);
            }
        }, 300);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(getResources().getIdentifier("menu_sdk", "menu", getPackageName()), menu);
        return true;
    }

    /**
     * The action_settings id is resolved by name; selecting it is consumed with no further effect,
     * and other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == getResources().getIdentifier("action_settings", "id", getPackageName()))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
