/*
 * Fills a grid with color swatches from the libtext_btxt_lst_item_texback layout, one per entry in
 * colors, and marks the one at selectedPosition with a check image.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import rich.birthdaysongwithname.app.R;

public class TextureColorAdapter extends BaseAdapter {
    Context context;
    int[] colors;
    /**
     * Defaults to 0, so the first swatch is treated as selected until setSelectedPosition runs.
     */
    private int selectedPosition;

    public TextureColorAdapter(Context context, int[] colors) {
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
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater mInflater = LayoutInflater.from(context);


        view = mInflater.inflate(R.layout.libtext_btxt_lst_item_texback, null);

        ImageView imageView = view.findViewById(R.id.grid_image);
        // The check view is held in a local variable, so building one row never changes the
        // reference another row uses.
        ImageView checkImage = view.findViewById(R.id.ivcheck);
        imageView.setBackgroundColor(colors[position]);



        if (position == selectedPosition) {
            checkImage.setVisibility(View.VISIBLE);

        } else {
            checkImage.setBackgroundResource(0);

        }

        return view;

    }
}
