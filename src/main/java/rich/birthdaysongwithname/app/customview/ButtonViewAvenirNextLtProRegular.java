/*
 * A button whose three constructors each load a typeface from the app's assets and apply it. The
 * asset path comes from the string resource R.string.Regular, so layout inflation and creation
 * from code both end up with the same font.
 */
package rich.birthdaysongwithname.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import rich.birthdaysongwithname.app.R;

public class ButtonViewAvenirNextLtProRegular extends AppCompatButton {

    public ButtonViewAvenirNextLtProRegular(Context context) {
        super(context);

        // A new Typeface is built from assets on every construction. This class keeps no cache, so
        // each button instance loads the font again.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.Regular));
        setTypeface(tf);
    }

    public ButtonViewAvenirNextLtProRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.Regular));
        setTypeface(tf);
    }

    public ButtonViewAvenirNextLtProRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.Regular));
        setTypeface(tf);
    }
}
