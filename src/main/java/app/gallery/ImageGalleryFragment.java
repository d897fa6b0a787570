/*
 * Lists the image files saved in the app's folder on external storage, newest name first, and lets
 * the user share, preview full-screen, set as wallpaper or delete each one. onCreateView builds
 * the list view, fills the static imagePaths list through loadImages, and hands that same list
 * instance to a MyCreationAdapter. The adapter also gets a listener whose four callbacks each
 * receive an adapter position and look the path up in imagePaths. The empty-state layout is shown
 * whenever the list has no entries, both after loading and after each delete.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapters.MyCreationAdapter;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import rich.birthdaysongwithname.app.AppConfig;
import rich.birthdaysongwithname.app.ChoiceActivity;
import rich.birthdaysongwithname.app.R;

public class ImageGalleryFragment extends Fragment {
    /**
     * Static, so the adapter callbacks reach it through the class. It is replaced with a new empty
     * list on each onCreateView, and callbacks index it by position at click time, so positions
     * must match the order loadImages produced.
     */
    public static ArrayList<String> imagePaths;
    RecyclerView recyclerView;
    MyCreationAdapter adapter;
    LinearLayoutManager layoutManager;
    LinearLayout emptyView;
    private TextView createButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        emptyView = view.findViewById(R.id.noimage);
        createButton = view.findViewById(R.id.txtcreatenew);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity after starting ChoiceActivity keeps the back button
                // from returning to this gallery.
                startActivity(new Intent(getActivity(), ChoiceActivity.class));
                getActivity().finish();
            }
        });
        // Must be created before the adapter below, which receives this exact instance, and before
        // loadImages fills it.
        imagePaths = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_image_creation);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyCreationAdapter(getActivity(), new MyCreationAdapter.ItemActionListener() {
            @Override
            public void onShare(int position) {
                // Shares the file as a stream, along with a text line built from the app name and
                // the store listing for this package; the chooser lets the user pick the target
                // app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageGalleryFragment.imagePaths.get(position))));
                startActivity(Intent.createChooser(share, "Share Image using"));
            }

            @Override
            public void onPreview(int position) {
                Dialog dialog = new Dialog(getActivity());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                // It must be requested before setContentView, or the window throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.cancel();
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.creationzoom);
                ImageView imageView = dialog.findViewById(R.id.iv_creationzoom);
                // Width and height are both the screen width in pixels, so the preview is square;
                // on a 1080-pixel-wide screen it is 1080 by 1080.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels, 17.0f));
                imageView.setImageURI(Uri.parse(ImageGalleryFragment.imagePaths.get(position)));
                dialog.show();
            }

            @Override
            public void onSetAsWallpaper(final int position) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage("Are you sure you want set wallpaper?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first argument is a fixed label; the path comes from the clicked
                        // position.
                        ImageGalleryFragment.this.setWallpaper("Potrait Mode Camera", ImageGalleryFragment.imagePaths.get(position));
                    }
                });
                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }

            @Override
            public void onDelete(final int position) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage("Are you sure you want delete this?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the file only if it is still there, but removes the list entry
                        // either way, so the row disappears even when the file is already gone.
                        // notifyDataSetChanged redraws all rows because every later position
                        // shifts down by one.
                        File fDelete = new File(ImageGalleryFragment.imagePaths.get(position));
                        if (fDelete.exists()) {
                            fDelete.delete();
                        }
                        ImageGalleryFragment.imagePaths.remove(position);
                        ImageGalleryFragment.this.adapter.notifyDataSetChanged();
                        emptyView.setVisibility(imagePaths.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        }, imagePaths);
        recyclerView.setAdapter(adapter);
        // The child name starts with a slash, but File(parent, child) still resolves it under the
        // external storage root.
        File fileImgDir = new File(Environment.getExternalStorageDirectory().toString(), "/" + AppConfig.FOLDER_NAME);
        loadImages(fileImgDir);
        emptyView.setVisibility(imagePaths.size() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Walks the directory listing from the last entry to the first. It keeps files larger than
     * 1024 bytes whose full path contains .jpg, .png or .jpeg anywhere, then sorts the paths
     * ascending and reverses them so names come in descending order. For example, img_1.jpg,
     * img_3.jpg and img_2.jpg end up as img_3, img_2, img_1. listFiles returns null when the
     * folder is missing or unreadable; then nothing is added and the empty view shows.
     */
    private void loadImages(File fileImgDir) {
        File[] fileList = fileImgDir.listFiles();
        if (fileList != null) {
            int i = fileList.length - 1;
            while (true) {
                if (i >= 0) {
                    File file = new File(fileList[i].toString());
                    String filepath = fileList[i].toString();
                    Log.d(file.length() + "", file.length() + "");
                    // Files of 1024 bytes or less are only logged and skipped; nothing is deleted
                    // from disk here.
                    if (file.length() <= 1024) {
                        Log.e("Invalid Image", "Delete Image");
                    } else if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                        imagePaths.add(filepath);
                    }
                    System.out.println(filepath);
                    i--;
                } else {
                    Collections.sort(imagePaths);
                    Collections.reverse(imagePaths);
                    return;
                }
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    @SuppressLint({"MissingPermission"})
    private void setWallpaper(String s, String imagePath) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            wallpaperManager.setBitmap(BitmapFactory.decodeFile(imagePath, options));
            wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(getActivity(), "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Wallpaper not set", Toast.LENGTH_LONG).show();
        }
    }
}
