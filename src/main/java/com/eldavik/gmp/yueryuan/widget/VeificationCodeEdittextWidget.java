/*
 * EditText for verification codes that replaces the paste action when a listener is set.
 * onTextContextMenuItem catches paste and plain-text paste, reads the first clipboard item as
 * text, collects its digits one by one, and gives them to the listener instead of inserting
 * anything into the field. Without a listener, or for any other menu action, EditText's normal
 * behaviour runs.
 */
package com.eldavik.gmp.yueryuan.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入框：粘贴时不写入自身，而是把剪贴板中的数字逐个交给 {@link OnPasteClickListener}。
 */
public class VeificationCodeEdittextWidget extends EditText {

    public interface OnPasteClickListener {
        void fillCodes(List<String> codes);
    }

    private OnPasteClickListener pasteListener;

    public VeificationCodeEdittextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPasteOnclick(OnPasteClickListener listener) {
        pasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only the two paste actions are intercepted, and only while a listener is set.
        if (pasteListener == null || (id != android.R.id.paste && id != android.R.id.pasteAsPlainText)) {
            return super.onTextContextMenuItem(id);
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        List<String> codes = new ArrayList<String>();
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText turns non-text items such as URIs into text too, so digits can come
            // from them. Only the first item is read.
            CharSequence text = clip.getItemAt(0).coerceToText(getContext());
            for (int i = 0; i < text.length(); i++) {
                // Character.isDigit also accepts non-ASCII digits such as full-width ones. For
                // example "Code: 12-34" gives ["1", "2", "3", "4"].
                if (Character.isDigit(text.charAt(i))) {
                    codes.add(String.valueOf(text.charAt(i)));
                }
            }
        }
        // Called even when the clipboard is empty or holds no digits, in which case the list is
        // empty.
        pasteListener.fillCodes(codes);
        // Returning true marks the paste as handled, so EditText never inserts the text.
        return true;
    }
}
