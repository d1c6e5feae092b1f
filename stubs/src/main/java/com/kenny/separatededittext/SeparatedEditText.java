// Stand-in for SeparatedEditText: the code field, drawn as a plain EditText (its layout limits it to six digits).
package com.kenny.separatededittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SeparatedEditText extends EditText {

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
