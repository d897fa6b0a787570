// Stand-in for the RichText view library (not served by a registry): a plain TextView, which
// is all the styled-text screen uses of it.
package com.ornach.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RichText extends TextView {
    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
