/*
 * Fills a grid with solid color swatches, one per entry in colors, and marks the swatch at
 * selectedPosition with a check image.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import rich.birthdaysongwithname.app.R;

public class ColorSwatchAdapter extends BaseAdapter {
    /**
     * Static, so it holds the check view of whichever row getView built last, shared by every
     * instance of this adapter.
     */
    public static ImageView checkImage;
    Context context;
    int[] colors;
    /**
     * Starts at 0, so the first swatch counts as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public ColorSwatchAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }


    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself; the colour is read from colors in getView.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater mInflater = LayoutInflater.from(context);

        // A new row is inflated on every call, so nothing from a recycled row carries over.
        view = mInflater.inflate(R.layout.libtext_btxt_lst_item, null);

        ImageView imageView = view.findViewById(R.id.grid_image);
        checkImage = view.findViewById(R.id.ivcheck);
        imageView.setBackgroundColor(colors[position]);

        if (position == selectedPosition) {
            checkImage.setVisibility(View.VISIBLE);
        } else {
            checkImage.setBackgroundResource(0);

        }

        return view;

    }

}
