/*
 * Lets the user place a photo under a birthday frame overlay and save the combined picture. The
 * starting frame comes from the int extra "image". The photo comes from the gallery (request code
 * 9) or the camera (request code 2) through onActivityResult. A horizontal strip builds one
 * FrameItem per drawable for BirthdayWishAdapter, and onFrameChange swaps the overlay. Saving
 * draws the whole frameContainer into a bitmap, writes it as a JPEG to a folder on external
 * storage, requests a media scan and opens ShareActivity with the file path.
 */
package rich.birthdaysongwithname.app.Cake;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import adapters.BirthdayWishAdapter;
import listeners.FrameChangeListener;
import models.FrameItem;
import rich.birthdaysongwithname.app.AppConfig;
import rich.birthdaysongwithname.app.GestureCallback;
import rich.birthdaysongwithname.app.ImageTouchListener;
import rich.birthdaysongwithname.app.R;
import rich.birthdaysongwithname.app.SplashExit.activities.ShareActivity;

public class Frame_CakeMaker extends AppCompatActivity implements FrameChangeListener {
    /**
     * Static, so it outlives this activity instance. It is set only from a gallery result, never
     * from the camera path.
     */
    public static Uri selectedImageUri;
    ImageView photoView;
    Bitmap selectedBitmap;
    LinearLayout cameraLayout, galleryLayout, backLayout, saveLayout;
    ImageView frameView;
    FrameLayout frameContainer;
    RecyclerView frameRecycler;
    private ArrayList<FrameItem> frameItems = new ArrayList<>();
    /**
     * Holds the same sixteen drawables, in the same order, as Frame_Cake's grid. onCreate turns
     * each one into a FrameItem.
     */
    private Integer[] frameResIds = new Integer[]{
            R.drawable.frm5,
            R.drawable.frm6,
            R.drawable.frm7,
            R.drawable.frm9,
            R.drawable.frm10,
            R.drawable.frm11,
            R.drawable.frm12,
            R.drawable.frm13,
            R.drawable.frm14,
            R.drawable.frm15,

            R.drawable.frm16,
            R.drawable.frm17,
            R.drawable.frm18,
            R.drawable.frm19,
            R.drawable.frm20,
            R.drawable.frm21};

    private BirthdayWishAdapter frameAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Given to the photo's touch listener; its onGesture does nothing here.
     */
    GestureCallback touchCallback = new GestureCallback() {
        @Override
        public void onGesture() {
        }
    };
    /**
     * Used only as the loop variable in onCreate. Afterwards it holds the last frame added.
     */
    private FrameItem currentFrame;

    /**
     * Works synchronously on the calling thread. The dialog is shown, but rendering the bitmap and
     * writing the file both finish before the method returns.
     */
    private void saveFrameImage() {
        final ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setTitle("Saving...");
        progressBar.setMessage("Please Wait!!!");
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.show();

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File direct = new File(Environment.getExternalStorageDirectory().toString(), "/" + AppConfig.FOLDER_NAME);
            String imageSavedDir = direct.getAbsolutePath();
            // A failed mkdirs only shows a toast and the method carries on. Opening the file below
            // then throws, and the catch branch handles it.
            if (!direct.exists()) {
                boolean created = direct.mkdirs();
                if (!created) {
                    Toast.makeText(this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            // The name uses the current time in milliseconds, e.g. "Image-1700000000000.jpg", so
            // each save gets a new name and earlier images are kept.
            String imageName = "Image-" + System.currentTimeMillis() + ".jpg";

            String finalpath = imageSavedDir + "/" + imageName;

            File file = new File(direct, imageName);
            if (file.exists()) {
                file.delete();
            }

            // frameContainer must already be laid out, because createBitmap rejects a zero width
            // or height and this call sits outside the try. Drawing the container renders its
            // children, the photo and the frame overlay, into the bitmap.
            Bitmap img = Bitmap.createBitmap(frameContainer.getWidth(), frameContainer.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(img);
            frameContainer.draw(c);

            try (FileOutputStream out = new FileOutputStream(file)) {
                // Writes JPEG at quality 95. JPEG has no alpha channel, so transparent pixels of
                // the ARGB_8888 bitmap are not saved as transparent.
                img.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.flush();
                out.close();

                progressBar.dismiss();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                // The scan is asynchronous, so AppConfig.shareUri may still hold an older value
                // when ShareActivity starts below. Only the file path extra is certain to be set
                // before the start.
                MediaScannerConnection.scanFile(this, new String[]{finalpath}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                AppConfig.shareUri = uri;
                            }
                        });

                Intent i = new Intent(this, ShareActivity.class);
                i.putExtra("IMAGE_PATH", file.toString());
                startActivity(i);
                return;
            } catch (Exception e) {
                progressBar.dismiss();
                e.printStackTrace();
                Toast toast = Toast.makeText(this, "Saving Failed!!.Please Try Again!!!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // ShareActivity is opened with the same path even after a failed write, so it can
                // receive a path to a missing or partial file.
                Intent i = new Intent(this, ShareActivity.class);
                i.putExtra("IMAGE_PATH", file.toString());
                startActivity(i);
            }

        } else {
            progressBar.dismiss();
            Toast toast = Toast.makeText(this, "Select Storage SDcard!!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onFrameChange(int frameResId) {
        frameView.setImageResource(frameResId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or capture returns here and leaves the current photo
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 9) {
            if (null != data) {
                selectedImageUri = data.getData();
                try {
                    // Decodes the chosen image at full size. An IOException is only printed, and
                    // the photo stays as it was.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), selectedImageUri);
                    photoView.setImageBitmap(selectedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            // ACTION_IMAGE_CAPTURE started without an output URI returns a small bitmap in the
            // "data" extra, which is shown directly.
            photoView.setImageBitmap((Bitmap) data.getExtras().get("data"));
        } else {
            Toast.makeText(this, "Not Selected!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame__imagemaker);

        galleryLayout = findViewById(R.id.ly_gallery);
        cameraLayout = findViewById(R.id.ly_camera);
        backLayout = findViewById(R.id.ly_back);
        photoView = findViewById(R.id.iv_photo);
        frameContainer = findViewById(R.id.frm);
        frameView = findViewById(R.id.iv_frame);
        saveLayout = findViewById(R.id.ly_save);
        frameRecycler = findViewById(R.id.rvframe);

        // Frame_Cake puts the tapped frame's drawable id here; 0 is used when the extra is absent.
        int id = getIntent().getIntExtra("image", 0);
        frameView.setImageResource(id);
        photoView.setOnTouchListener(new ImageTouchListener(touchCallback));

        layoutManager = new LinearLayoutManager(this);
        frameRecycler.setLayoutManager(layoutManager);
        // Orientation is set after the manager is attached. Scrolling to position 0 starts the
        // strip at the first frame.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        frameRecycler.setHasFixedSize(true);
        // A new FrameItem per id keeps the list entries distinct even though the currentFrame
        // field is reused.
        for (int resId : frameResIds) {
            currentFrame = new FrameItem();
            currentFrame.setImageId(resId);
            frameItems.add(currentFrame);
        }
        // The activity is passed for both trailing arguments; as a FrameChangeListener, its
        // onFrameChange sets the overlay drawable.
        frameAdapter = new BirthdayWishAdapter(frameItems, this, this);
        frameRecycler.setAdapter(frameAdapter);

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request codes 9 here and 2 below must match the branches in onActivityResult.
                startActivityForResult(photoPickerIntent, 9);
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFrameImage();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
