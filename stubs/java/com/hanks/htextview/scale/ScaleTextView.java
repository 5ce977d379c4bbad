// Stand-in for HTextView's ScaleTextView (com.hanks:htextview-scale, not on Maven Central): the new text scales up into place.
package com.hanks.htextview.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScaleTextView extends TextView {
    private static final long DURATION_MS = 300;

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        setText(text);
        setScaleX(0.8f);
        setScaleY(0.8f);
        animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
    }
}
