// Stand-in for HTextView's EvaporateTextView (com.hanks:htextview-evaporate, not on Maven Central): the new text rises into place.
package com.hanks.htextview.evaporate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvaporateTextView extends TextView {
    private static final long DURATION_MS = 300;

    public EvaporateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        setText(text);
        setTranslationY(getTextSize() / 2);
        animate().translationY(0f).setDuration(DURATION_MS).start();
    }
}
