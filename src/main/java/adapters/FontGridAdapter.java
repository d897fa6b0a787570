/*
 * Shows one text cell per font asset path in fontNames, rendering each cell in its own typeface
 * and coloring the selected cell's text black.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rich.birthdaysongwithname.app.R;

public class FontGridAdapter extends BaseAdapter {
    Context context;
    String[] fontNames;
    /**
     * Static, so every FontGridAdapter shares one selection, and setSelectedPosition on any
     * instance changes it for all of them.
     */
    public static int selectedPosition;

    /**
     * The colors parameter holds the font asset paths.
     */
    public FontGridAdapter(Context context, String[] colors) {
        this.context = context;
        this.fontNames = colors;
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.libtext_grid_assets, null);

        TextView textView = view.findViewById(R.id.grid_text);

        // A typeface is built from the asset on every getView call; Typeface.createFromAsset
        // throws a RuntimeException if the path names no font asset.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontNames[position]);
        textView.setTypeface(typeface);


        if (position == selectedPosition) {
            textView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            textView.setBackgroundResource(0);

        }


        return view;
    }

}
