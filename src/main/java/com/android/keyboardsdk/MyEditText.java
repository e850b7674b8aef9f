/*
 * Lets a listener see keys before the input method acts on them: each event goes to OnMyKeyPreIme,
 * Back also goes to OnMyKeyBack, and EditText then handles the key as usual.
 */
package com.android.keyboardsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that reports the keys it sees before the input method: every key to OnMyKeyPreIme
 * and the Back key to OnMyKeyBack.
 */
public class MyEditText extends EditText {
    public interface MyEditTextEvent {
        void OnMyKeyPreIme(KeyEvent event);

        void OnMyKeyBack(KeyEvent event);
    }

    /**
     * Null until SetEventListen is called; while it is null, keys pass through unreported.
     */
    private MyEditTextEvent eventListener;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetEventListen(MyEditTextEvent listener) {
        eventListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (eventListener != null) {
            eventListener.OnMyKeyPreIme(event);
            // OnMyKeyBack runs after OnMyKeyPreIme for both the down and the up event of Back, so
            // the listener has to check the action itself.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                eventListener.OnMyKeyBack(event);
            }
        }
        // Returns EditText's own answer, so the listener can never consume the key.
        return super.onKeyPreIme(keyCode, event);
    }
}
