/*
 * Adapter for the grid of relation names in BdayStatusActivity. Each row shows one name. Tapping
 * it opens BdayStatus_ListActivity with that name as the "SongName" extra and then asks the
 * activity's static AdMob interstitial to show. The list is used as given, so its entries must be
 * names the status screen understands.
 */
package rich.birthdaysongwithname.app.quotes;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import rich.birthdaysongwithname.app.R;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<String> songs;
    /**
     * Held as the concrete activity type because it is used to start activities and to inflate
     * rows.
     */
    BdayStatusActivity activity;

    public SongListAdapter(BdayStatusActivity bdayStatusActivity, ArrayList<String> songNames) {
        songs = songNames;
        activity = bdayStatusActivity;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public RelativeLayout songLayout;

        /**
         * The adapter argument is not used. The view IDs txtName and relativeLayout must exist in
         * adapter_songlist.
         */
        public SongViewHolder(SongListAdapter songListAdapter, View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtName);
            songLayout = itemView.findViewById(R.id.relativeLayout);

        }
    }

    /**
     * The click listener captures the position given at bind time. A row bound at position 2
     * always sends songs.get(2), which here is "Brother".
     */
    public void bindSongHolder(SongViewHolder songViewHolder, final int position) {
        songViewHolder.nameText.setText(songs.get(position));
        songViewHolder.songLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BdayStatus_ListActivity.class);
                // The key "SongName" must match the key BdayStatus_ListActivity reads.
                intent.putExtra("SongName", songs.get(position));
                activity.startActivity(intent);
                // Called after startActivity. It does nothing if no interstitial is loaded, and
                // the list screen still opens.
                BdayStatusActivity.showAdmobInterstitial();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSongHolder((SongViewHolder) holder, position);
    }

    public SongViewHolder createSongHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        return new SongViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.adapter_songlist, parent, false));
    }
}
