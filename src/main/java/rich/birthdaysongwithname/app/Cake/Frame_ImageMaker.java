/*
 * Lets the user put a photo from the gallery or camera behind a frame overlay, switch frames from
 * a horizontal list, and save the composed view as a JPEG before opening ShareActivity. onCreate
 * reads the "image" int extra as the first frame drawable, wraps each entry of frameDrawables in a
 * FrameItem for the list adapter, and wires the four buttons. The gallery and camera buttons start
 * activities with request codes 9 and 2, and onActivityResult puts the returned picture into
 * photoView. onFrameChange swaps only the overlay image. saveImage draws frameContainer, which
 * holds both image views, into a bitmap, writes it to external storage, asks the media scanner to
 * index it and opens ShareActivity with the file path.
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
import models.FrameItem;
import listeners.FrameChangeListener;
import rich.birthdaysongwithname.app.AppConfig;
import rich.birthdaysongwithname.app.GestureCallback;
import rich.birthdaysongwithname.app.ImageTouchListener;
import rich.birthdaysongwithname.app.R;
import rich.birthdaysongwithname.app.SplashExit.activities.ShareActivity;

public class Frame_ImageMaker extends AppCompatActivity implements FrameChangeListener {
    /**
     * Set from each successful gallery pick. Being static, it outlives this activity instance and
     * is readable from other classes.
     */
    public static Uri selectedImageUri;

    RecyclerView frameList;
    FrameLayout frameContainer;
    ImageView photoView,frameView;
    LinearLayout cameraLayout,galleryLayout,backLayout,saveLayout;
    /**
     * Holds only the gallery result; the camera branch puts its bitmap straight into photoView
     * without storing it here.
     */
    Bitmap photoBitmap;
    /**
     * Scratch reference for the loop in onCreate; after that loop it points at the item for the
     * last drawable.
     */
    private FrameItem currentFrame;
    private BirthdayWishAdapter frameAdapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<FrameItem> frames = new ArrayList<>();
    /**
     * Ten frame drawables, added to the list in this order, so list position 0 is f1.
     */
    private Integer[] frameDrawables = new Integer[]{R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10};
  /**
   * Given to the ImageTouchListener on photoView; its body is empty, so the activity takes no
   * action of its own when onGesture is called.
   */
  GestureCallback touchCallback=new GestureCallback() {
      @Override
      public void onGesture() {

      }
  };


    /**
     * Writes whatever frameContainer currently draws to external storage, then opens
     * ShareActivity.
     */
    private void saveImage() {
        // The dialog is shown before any work and dismissed on each of the three outcome paths:
        // write succeeded, write threw, or storage not mounted.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Saving...");
        progressDialog.setMessage("Please Wait!!!");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.show();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File folder = new File(Environment.getExternalStorageDirectory().toString(), "/" + AppConfig.FOLDER_NAME);
            String absolutePath = folder.getAbsolutePath();
            // When the folder can't be made, a toast is shown but the method goes on; opening the
            // FileOutputStream in a missing folder then throws, which lands in the catch block
            // below.
            if (!folder.exists() && !folder.mkdirs()) {
                Toast.makeText(this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
            }
            // Names carry the current time in milliseconds, so each save gets a new file and
            // earlier pictures are kept.
            String imageName = "Image-" + System.currentTimeMillis() + ".jpg";
            String imagePath = absolutePath + "/" + imageName;
            File imageFile = new File(folder, imageName);
            // With millisecond names this only matters when two saves fall in the same
            // millisecond; the older file is then replaced.
            if (imageFile.exists()) {
                imageFile.delete();
            }

            // Render the photo with its frame into a bitmap
            int width = frameContainer.getWidth();
            int height = frameContainer.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            // Drawing the container renders both children, photo and frame, in their stacking
            // order, so the file matches what is on screen at view pixel size.
            frameContainer.draw(canvas);



            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                // JPEG at quality 95; the try-with-resources also closes the stream after the
                // explicit close.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                progressDialog.dismiss();
                // Both the broadcast and scanFile ask the media scanner to index the new file so
                // it appears in gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                MediaScannerConnection.scanFile(this, new String[]{imagePath}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                     // The scan runs asynchronously, so this URI may be set only after
                     // ShareActivity below has started; the IMAGE_PATH extra is available at once.
                     AppConfig.shareUri=uri;
                    }
                });
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("IMAGE_PATH", imageFile.toString());
                startActivity(intent);
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                Toast toast = Toast.makeText(this, "Saving Failed!!.Please Try Again!!!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // The failure path also opens ShareActivity with the same path, so the next screen
                // opens whether or not the write succeeded.
                Intent intent =new Intent(this, ShareActivity.class);
                intent.putExtra("IMAGE_PATH",imageFile.toString());
                startActivity(intent);
            }
        } else {
            progressDialog.dismiss();
            Toast toast = Toast.makeText(this, "Select Storage SDcard!!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onFrameChange(int frameResId) {

        // Only the overlay changes; the photo and any touch changes applied to photoView stay as
        // they are.
        frameView.setImageResource(frameResId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing. Codes 9 and 2 match the gallery and camera requests
        // started in onCreate.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9) {
                if(data!=null) {
                    selectedImageUri = data.getData();
                    try {
                        // Decodes the picked image at full size. On IOException the error is
                        // logged and photoView keeps its previous picture.
                        photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                        photoView.setImageBitmap(photoBitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }  else if (requestCode == 2) {
                // Camera result carries a thumbnail bitmap in the "data" extra
                Bundle extras = data.getExtras();
                // Only the small preview bitmap in the extras is used, since no output URI was
                // passed with the capture intent.
                Bitmap bitmap = (Bitmap) extras.get("data");
                photoView.setImageBitmap(bitmap);
            }
            else {
                // Reached only for RESULT_OK with a request code other than 9 or 2.
                Toast.makeText(this, "Not Selected!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame__imagemaker);

        galleryLayout =findViewById(R.id.ly_gallery);

        cameraLayout =findViewById(R.id.ly_camera);
        backLayout =findViewById(R.id.ly_back);

        photoView = findViewById(R.id.iv_photo);
        frameContainer =findViewById(R.id.frm);
        frameView =findViewById(R.id.iv_frame);
        saveLayout=findViewById(R.id.ly_save);
        frameList = findViewById(R.id.rvframe);

        Intent intent =getIntent();
        // Defaults to 0 when the caller passes no "image" extra.
        int frameId = intent.getIntExtra("image", 0);

        frameView.setImageResource(frameId);


        photoView.setOnTouchListener(new ImageTouchListener(touchCallback));
        layoutManager = new LinearLayoutManager(this);
        frameList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        frameList.setHasFixedSize(true);
        // Builds one FrameItem per drawable, so the list shows ten frames in array order.
        for (int d : this.frameDrawables) {
            this.currentFrame = new FrameItem();
            this.currentFrame.setImageId(d);
            this.frames.add(this.currentFrame);
        }
        // The activity is passed for both of the last two arguments; it is both a Context and the
        // FrameChangeListener that receives frame changes.
        this.frameAdapter = new BirthdayWishAdapter(this.frames, this, this);

        this.frameList.setAdapter(this.frameAdapter);

        this.galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 9);
            }
        });
        this.cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
            }
        });
        this.saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
