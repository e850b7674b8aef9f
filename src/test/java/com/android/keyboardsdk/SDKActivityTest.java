/*
 * Drives SDKActivity under Robolectric through the MyEditText it holds. Each test opens the screen
 * with text and mode extras, then uses Done, Enter, Back or the options menu and checks what
 * reaches the game and whether the screen finishes. It also checks ResourceHelper's lookups by
 * "R.type.name" strings. Messages to the game are read from the UnityPlayer log through the shared
 * support class.
 */
package com.android.keyboardsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;

import com.lanvavio.android.resources.R;
import com.u8.sdk.AppTestSupport;
import com.u8.sdk.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The Unity keyboard screen as the game opens it, and the lookups by resource name. */
@RunWith(RobolectricTestRunner.class)
public class SDKActivityTest extends AppTestSupport {
    /**
     * Each message is logged as object, method and text separated by spaces, so the expected
     * message is this prefix plus the typed text. Empty text leaves just the trailing space.
     */
    private static final String TO_UNITY = "Singleton of AndroidKeyboardSDK OnAndroidKeyboardHook ";

    private SDKActivity keyboard;
    private MyEditText field;

    private void open(String text, boolean mode) {
        // mode goes in as a Boolean extra, and the field is then found by its resource name
        // textArea.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKActivity.class)
                .putExtra("text", text).putExtra("mode", Boolean.valueOf(mode));
        keyboard = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        field = (MyEditText) keyboard.findViewById(
                keyboard.getResources().getIdentifier("textArea", "id", keyboard.getPackageName()));
    }

    @Test
    public void doneSendsTheTypedTextToUnityAndCloses() {
        open("hello", false);
        assertEquals("hello", field.getText().toString());
        assertTrue(field.hasFocus());
        // With mode false the field is held to one line; the mode test sees Integer.MAX_VALUE
        // instead.
        assertEquals(1, field.getMaxLines());
        field.append(" world");
        // Done sends the whole text, the initial "hello" plus the appended " world", exactly once
        // and then finishes the screen.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Collections.singletonList(TO_UNITY + "hello world"), unityMessages());
        assertTrue(keyboard.isFinishing());
    }

    @Test
    public void enterSendsOnKeyDownOnlyAndManyLinesAreAllowedInMode() {
        open("", true);
        assertEquals(Integer.MAX_VALUE, field.getMaxLines());
        // The key-up of Enter is ignored; only the key-down sends and closes, here with empty
        // text.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(unityMessages().isEmpty());
        assertFalse(keyboard.isFinishing());
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Collections.singletonList(TO_UNITY), unityMessages());
        assertTrue(keyboard.isFinishing());
    }

    @Test
    public void backClosesWithoutSending() {
        open("hello", false);
        // dispatchKeyEventPreIme reaches MyEditText.onKeyPreIme. The up event is ignored, and the
        // down event closes the screen without sending anything.
        field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(keyboard.isFinishing());
        field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(keyboard.isFinishing());
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void optionsMenuInflatesAndItsItemIsHandled() {
        open("hello", false);
        int settings = keyboard.getResources().getIdentifier("action_settings", "id", keyboard.getPackageName());
        // A PopupMenu is used only to obtain an empty Menu to inflate into.
        Menu menu = new PopupMenu(keyboard, field).getMenu();
        assertTrue(keyboard.onCreateOptionsMenu(menu));
        assertEquals(settings, menu.getItem(0).getItemId());
        assertTrue(keyboard.onOptionsItemSelected(menu.getItem(0)));
    }

    @Test
    public void resourceHelperFindsResourcesByRName() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals(R.layout.transparent, ResourceHelper.getIdentifier(app, "R.layout.transparent"));
        // The id is also pinned to a literal, so a change in resource numbering fails here.
        assertEquals(0x7f030000, ResourceHelper.getIdentifier(app, "R.layout.transparent"));
        // A malformed name, or null, gives 0 instead of throwing.
        for (String malformed : Arrays.asList("R.x", null)) {
            assertEquals(0, ResourceHelper.getIdentifier(app, malformed));
        }
        assertEquals(R.drawable.app_icon, ResourceHelper.getResource(app, "R.drawable.app_icon"));
        // Missing names give 0, and a missing styleable gives an empty array rather than null.
        assertEquals(0, ResourceHelper.getResource(app, "R.drawable.missing"));
        assertEquals(0, ResourceHelper.getResouceArray(app, "R.styleable.missing").length);
    }
}
