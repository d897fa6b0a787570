/*
 * Shows a list of frame images and reports the image id of a tapped frame to a
 * FrameChangeListener. Each row is one inflated ImageView whose drawable Glide loads at bind time,
 * and its tap handler checks lastSelectedPosition so only a change of row reaches the listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import listeners.FrameChangeListener;
import models.FrameItem;
import rich.birthdaysongwithname.app.R;

public class BirthdayWishAdapter extends RecyclerView.Adapter<BirthdayWishAdapter.WishViewHolder>{

    /**
     * The constructor replaces this empty list with the caller's own list, so later changes to
     * that list show up once the caller notifies the adapter.
     */
    private ArrayList<FrameItem> items = new ArrayList<>();
    private FrameChangeListener listener;
    private Context context;
    /**
     * The row tapped last in this list. -1 means nothing has been picked yet.
     */
    private int lastSelectedPosition = -1;

    public BirthdayWishAdapter(ArrayList<FrameItem> frameItems, FrameChangeListener mainActivity, Context context) {
        this.items = frameItems;
        this.listener = mainActivity;
        this.context = context;
    }

    @Override
    public BirthdayWishAdapter.WishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WishViewHolder wishViewHolder = new WishViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bdaywish_singleview, parent, false));
        return wishViewHolder;
    }

    @Override
    public void onBindViewHolder(BirthdayWishAdapter.WishViewHolder holder, int position) {
        FrameItem frameItem = items.get(position);
        // Boxing the id as an Integer makes Glide treat it as a drawable resource id.
        Glide.with(context).load(Integer.valueOf(frameItem.getImageId())).into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onFrameChange fires only when the position differs from the stored value, so
                // repeated taps with the same value fire once.
                if (lastSelectedPosition != holder.getAdapterPosition()) {
                    // frameItem was captured when the row was bound, while the comparison above
                    // uses the holder's position at the moment of the tap.
                    listener.onFrameChange(frameItem.getImageId());

                    lastSelectedPosition = holder.getAdapterPosition();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class WishViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        public WishViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv);
        }
    }
}
