/*
 * A TextView made editable: editing is on by default, and arrow keys move the cursor. Every
 * setText stores an Editable buffer, which lets getText return Editable. It also keeps its own
 * list of the text watchers added and removed through it, so callers can ask how many are
 * attached. Marquee ellipsizing is rejected.
 */
package com.ixsalia.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 
 * <p><b>类说明: </b>
 *    扩展TextView，此类表示可供用户对其文本内容进行修改的可编辑文本视图。 
 * </p> 
 */
public class  EditText extends TextView {


	private ViewTextWatcher viewTextWatcher = null;

    public EditText(Context context) {
		this(context, null);
	}
    
    public EditText(Context context, AttributeSet attrs) {
        // Defaults to the platform edit-text style so it looks like a standard text field.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean getDefaultEditable() {
        return true;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }

    public void setViewTextWatcher(ViewTextWatcher viewTextWatcher) {
        this.viewTextWatcher = viewTextWatcher;
    }

    @Override
    public Editable getText() {
        // The cast holds because setText always forces BufferType.EDITABLE.
        return (Editable) super.getText();
    }

    public void setSelection(int index) {
        // Moves the cursor to index in the current Editable without selecting a range.
        Selection.setSelection(getText(), index);
    }

    /**
     * Mirrors the watchers passed through this class so they can be counted. It is created lazily
     * on the first add, so it stays null until then.
     */
    private ArrayList<TextWatcher> textWatchers = null;

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (textWatchers==null)
            textWatchers = new ArrayList<TextWatcher>();
        textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    public int getCountOfTextChangedListener() {
        // Returns 0 before any watcher has been added, because the list does not exist yet.
        return textWatchers == null ? 0 : textWatchers.size();
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (textWatchers!=null) {
            // Removes only the first matching entry, so a watcher added twice still counts once
            // after one removal.
            int i = textWatchers.indexOf(watcher);
            if (i>=0)
                textWatchers.remove(i);
        }
        super.removeTextChangedListener(watcher);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // EditText does not allow marquee ellipsizing.
        if (where == TextUtils.TruncateAt.MARQUEE) {
            throw new IllegalArgumentException("EditText cannot use the ellipsize mode "
                    + "TextUtils.TruncateAt.MARQUEE");
        }

        super.setEllipsize(where);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The requested buffer type is ignored, so the stored text is always editable.
        super.setText(text, BufferType.EDITABLE);
        if (viewTextWatcher != null) {
            Editable.Factory.getInstance().newEditable(text);
        }
    }

    public static interface ViewTextWatcher {
    }

}
