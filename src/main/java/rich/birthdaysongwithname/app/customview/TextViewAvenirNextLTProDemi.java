/*
 * A text view whose three constructors each load a typeface from the asset path in
 * R.string.Regular and apply it. The font is the same no matter which constructor the inflater or
 * calling code uses.
 */
package rich.birthdaysongwithname.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import rich.birthdaysongwithname.app.R;

public class TextViewAvenirNextLTProDemi extends AppCompatTextView {

    public TextViewAvenirNextLTProDemi(Context context) {
        super(context);

        // Each instance creates its own Typeface from assets. Nothing is cached here, and the same
        // resource string is used in all three constructors.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.Regular));
        setTypeface(tf);
    }

    public TextViewAvenirNextLTProDemi(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.Regular));
        setTypeface(tf);
    }

    public TextViewAvenirNextLTProDemi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.Regular));
        setTypeface(tf);
    }
}
