/*
 * Lists saved image files with a preview, name and size, and hands every row action to an
 * ItemActionListener. The adapter does no file work itself for preview, share, delete or set: each
 * button forwards the position captured at bind time, and the listener must map that position back
 * to a path.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import rich.birthdaysongwithname.app.R;

@SuppressWarnings("unused")
public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.MyCreationViewHolder> {
    ArrayList<String> selectedItems = new ArrayList<>();
    Context context;
    ArrayList<String> paths;
    ItemActionListener listener;

    private static long MIB = 1048576L;
    private static long KIB = 1024L;
    private static DecimalFormat SIZE_FORMAT = new DecimalFormat("#.##");

    public MyCreationAdapter(Context context, ItemActionListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Each callback receives the adapter position bound to the row, not a path, so the listener
     * must read the same list the adapter shows.
     */
    public interface ItemActionListener {
        void onPreview(final int pos);

        void onSetAsWallpaper(final int pos);

        void onShare(final int pos);

        void onDelete(final int pos);
    }

    /**
     * Picks the largest unit the length strictly exceeds and rounds to two decimals: 1536 bytes is
     * over 1024 but not over 1048576, giving 1.5 KiB, while exactly 1024 bytes gives 1024 B.
     */
    public String formatFileSize(File file) {
        // A directory or a missing path throws, and since onBindViewHolder calls this method,
        // binding such a path fails.
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        final double length = file.length();
        if (length > MIB) {
            return SIZE_FORMAT.format(length / MIB) + " MiB";
        }
        if (length > KIB) {
            return SIZE_FORMAT.format(length / KIB) + " KiB";
        }
        return SIZE_FORMAT.format(length) + " B";
    }

    @Override
    public void onBindViewHolder(MyCreationAdapter.MyCreationViewHolder holder, int position) {
        final MyCreationAdapter.MyCreationViewHolder holder1 = holder;
        // The path is parsed as a Uri and decoded by the ImageView itself.
        holder1.previewImage.setImageURI(Uri.parse(paths.get(position)));

        // position is the value at bind time; it stays correct only while the list is rebound
        // after each change.
        holder1.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreview(position);
            }
        });

        holder1.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShare(position);
            }
        });
        holder1.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete(position);
            }
        });
        holder1.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSetAsWallpaper(position);
            }
        });
        holder1.nameText.setText("Name  :  " + new File(paths.get(position)).getName());

        holder1.sizeText.setText("Size  :  " + formatFileSize(new File(paths.get(position))));
    }

    @Override
    public MyCreationAdapter.MyCreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mycreation_item, parent, false);
        return new MyCreationViewHolder(view);
    }


    public class MyCreationViewHolder extends RecyclerView.ViewHolder {

        ImageView previewImage, shareButton, deleteButton, setButton;
        TextView sizeText, nameText;

        public MyCreationViewHolder(View itemView) {
            super(itemView);

            // Row views are looked up once here and reused on every bind.
            previewImage = itemView.findViewById(R.id.iv_creationimage);
            shareButton = itemView.findViewById(R.id.imgShare);
            deleteButton = itemView.findViewById(R.id.imgDelete);
            setButton = itemView.findViewById(R.id.imgSetAS);
            sizeText = itemView.findViewById(R.id.img_size);
            nameText = itemView.findViewById(R.id.txtTitle);
        }

    }
}
