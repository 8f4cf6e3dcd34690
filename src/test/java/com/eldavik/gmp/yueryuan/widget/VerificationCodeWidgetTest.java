/*
 * Checks VerificationCodeWidget, a row of six EditText boxes, through a listener that appends each
 * callback to events as a short string. setUp attaches the widget to a live activity so that focus
 * and key handling work. The tests then assert the order of callbacks alongside box text, enabled
 * state, focus and background drawable.
 */
package com.eldavik.gmp.yueryuan.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.eldavik.gmp.yueryuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeWidgetTest {

    private VerificationCodeWidget widget;
    private List<EditText> boxes;
    /**
     * Entries such as "focus 2" or "code 123456" let a whole callback sequence be compared in one
     * assertion.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        widget = new VerificationCodeWidget(activity);
        activity.setContentView(widget);
        boxes = widget.getEditTextList();
        widget.setEditoklistenner(new VerificationCodeWidget.OnCodeListener() {
            public void onTipClick() { events.add("tip"); }
            public void onCodeAreaClick() { events.add("area"); }
            public void onCodeCompleted(String code) { events.add("code " + code); }
            public void onBoxFocused(int index) { events.add("focus " + index); }
            // Focus loss is not recorded, so it never appears in events.
            public void onFocusLost() { }
        });
    }

    /**
     * Box numbers are 1-based; a box counts as black when its background was created from the
     * black line drawable.
     */
    private boolean black(int box) {
        return shadowOf(boxes.get(box - 1).getBackground()).getCreatedFromResId() == R.drawable.shape_verificationcode_line_black;
    }

    private String text(int box) {
        return boxes.get(box - 1).getText().toString();
    }

    @Test
    public void typingMovesBoxToBoxAndBackspaceMovesBack() {
        // Filling each box moves focus on, reporting indexes 2 to 6, and the sixth digit reports
        // the full code instead of another focus.
        for (int i = 0; i < 6; i++) {
            boxes.get(i).setText(String.valueOf(i + 1));
        }
        assertEquals(Arrays.asList("focus 2", "focus 3", "focus 4", "focus 5", "focus 6", "code 123456"), events);
        // After filling, box 5 is black and disabled while box 6 keeps focus and the code is full.
        assertTrue(black(5) && !boxes.get(4).isEnabled() && boxes.get(5).hasFocus() && widget.hasFullCode());

        // Box 6 clears itself, then the empty box 6 clears box 5, the empty box 5 box 4.
        KeyEvent del = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        // The third delete goes to box 5, because focus is expected to have moved back to it.
        boxes.get(5).dispatchKeyEvent(del);
        boxes.get(5).dispatchKeyEvent(del);
        boxes.get(4).dispatchKeyEvent(del);
        // Joining all six texts shows that only the first three digits remain.
        assertEquals("123", text(1) + text(2) + text(3) + text(4) + text(5) + text(6));
        // Box 4 has focus, box 5 is disabled again, and neither box 4 nor box 5 stays black.
        assertTrue(boxes.get(3).hasFocus() && !boxes.get(4).isEnabled() && !black(4) && !black(5));
    }

    @Test
    public void pasteFillsFromFirstEmptyBoxThenClearResets() {
        // Box 1 is already filled, so the paste into box 2 starts from the first empty box.
        boxes.get(0).setText("1");
        ClipboardManager clipboard = (ClipboardManager) widget.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip mixes other characters and separators with digits. The expected code 198765
        // shows that only digits are taken, five of them after box 1, and that the remaining 4 and
        // 3 are dropped once all six boxes are full.
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "验证码 98-7654 3"));
        assertTrue(boxes.get(1).onTextContextMenuItem(android.R.id.paste));
        assertEquals("code 198765", events.get(events.size() - 1));

        // clearCodes is expected to leave only box 1 enabled and focused, with boxes 2 to 6
        // disabled and not black.
        widget.clearCodes();
        assertFalse(widget.hasFullCode());
        assertTrue(boxes.get(0).isEnabled() && boxes.get(0).hasFocus());
        for (int i = 2; i <= 6; i++) {
            assertFalse(boxes.get(i - 1).isEnabled() || black(i));
        }
    }

    @Test
    public void tipsAndClicksReachListener() {
        // tv_3 reports the tip click, while clicks on code_layout and on box 1 both report area
        // clicks.
        widget.findViewById(R.id.tv_3).performClick();
        widget.findViewById(R.id.code_layout).performClick();
        boxes.get(0).performClick();
        assertEquals(Arrays.asList("tip", "area", "area"), events);
    }
}
