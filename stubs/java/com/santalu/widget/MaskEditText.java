// Stand-in for santalu's MaskEditText (com.santalu:mask-edittext, not on Maven Central); the app uses only what EditText has.
package com.santalu.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskEditText extends AppCompatEditText {
    public MaskEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
