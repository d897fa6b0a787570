/*
 * Feeds a grid from a list of FrameData, one cell per item. Each cell is an inflated layout whose
 * image view shows the item's thumbnail drawable. When the grid passes back an old cell it is
 * reused, and only its image is reset.
 */
package rich.birthdaysongwithname.app.Cake;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import rich.birthdaysongwithname.app.R;

/**
 * Grid adapter that shows each FrameData's thumbnail.
 */
public class FrameAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept as given, so edits made to it later are what the grid shows after
     * its next refresh.
     */
    private final ArrayList<FrameData> frames;

    public FrameAdapter(Context context, ArrayList<FrameData> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bdaywish_singleview, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv)).setImageResource(frames.get(position).getThumbResId());
        return convertView;
    }
}
