/*
 * Screen where the user places wish text over a chosen frame image and saves the result as a
 * picture. The done button draws the EditText into a bitmap, crops it to its visible pixels, and
 * shows it as rootsticker inside root_layout. The add-text button opens ActivityAddText with
 * request code 111; the bitmap it returns becomes a further StickerView. Two lists track sticker
 * order, while the static activeSticker and callback clear edit mode when the frame or the outer
 * layout is touched. saveImage draws root_layout into a JPEG in AppConfig.FOLDER_NAME, starts a
 * media scan that fills AppConfig.shareUri, and opens ShareActivity with the file path.
 */
package rich.birthdaysongwithname.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import rich.birthdaysongwithname.app.SplashExit.activities.ShareActivity;
import sticker.StickerView;

public class WishActivity extends AppCompatActivity {

    /**
     * Holds rootsticker while it is shown; onTop reorders it and onDeleteClick removes it.
     */
    private ArrayList<View> stickers;
    /**
     * Selection used on the rootsticker path; it is separate from the static activeSticker used
     * for stickers returned from ActivityAddText.
     */
    private StickerView lastSelectedSticker;
    LinearLayout backLayout;
    private EditText edt;
    ImageView addTextButton, saveButton;
    public String wishText;
    /**
     * Cropped render of the EditText; null when the text left no visible pixel.
     */
    public Bitmap rootbitmap;
    TextView doneButton;
    CardView cv;
    /**
     * One instance, created in onCreate and re-added by each done press; onDeleteClick detaches it
     * and shows card cv again.
     */
    StickerView rootsticker;


    /**
     * Static, so every WishActivity instance shares one selected sticker and the reference
     * outlives the activity.
     */
    public static StickerView activeSticker;
    /**
     * Clears edit mode on activeSticker only. rootsticker and lastSelectedSticker are not
     * affected.
     */
    public static GestureCallback callback = new GestureCallback() {
        @Override
        public void onOutsideTouch() {
            if (WishActivity.activeSticker != null) {
                WishActivity.activeSticker.setInEdit(false);
            }
        }
    };
    private Bitmap bitmap;
    RelativeLayout finalImageLayout;
    FrameLayout root_layout;
    ImageView frame;

    /**
     * Stickers created from ActivityAddText results, in the order onTop maintains.
     */
    private ArrayList<View> addedStickers = new ArrayList<>();


    /**
     * Draws the view at its current laid-out size; createBitmap rejects a zero width or height, so
     * the view must already have been laid out.
     */
    private Bitmap loadBitmapFromView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);

        return b;
    }

    /**
     * Keeps at most one sticker in edit mode on the activeSticker path by clearing the previous
     * one first.
     */
    private void selectSticker(StickerView sticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }

    private void selectLastSelectedSticker(StickerView sticker) {
        if (lastSelectedSticker != null) {
            lastSelectedSticker.setInEdit(false);
        }
        lastSelectedSticker = sticker;
        lastSelectedSticker.setInEdit(true);
    }

    private void showAddStickerView(final StickerView sticker) {
        // rootbitmap may be null here and is passed on unchanged.
        sticker.setBitmap(rootbitmap);
        // The sticker fills root_layout, centred.
        root_layout.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.stickers.add(sticker);
        sticker.setInEdit(true);
        selectLastSelectedSticker(sticker);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onTop(StickerView sticker) {
                // Moves the sticker to the end of the list. For example, [A,B,C] with onTop(A)
                // becomes [B,C] and then [B,C,A]. Only the list changes; the child order of
                // root_layout is left as it is.
                int index = stickers.indexOf(sticker);
                if (index != stickers.size() - 1) {
                    stickers.add(stickers.size(), stickers.remove(index));
                }
            }

            @Override
            @SuppressLint({"WrongConstant"})
            public void onDeleteClick() {
                // Uses the rootsticker field, which matches because showAddStickerView is only
                // called with rootsticker.
                stickers.remove(rootsticker);
                root_layout.removeView(rootsticker);
                cv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEdit(StickerView sticker) {
                // lastSelectedSticker is non-null here because showAddStickerView set it before
                // attaching this listener.
                lastSelectedSticker.setInEdit(false);
                lastSelectedSticker = sticker;
                lastSelectedSticker.setInEdit(true);
            }
        });
    }

    /**
     * Renders root_layout into a timestamped JPEG, then opens ShareActivity. A missing or
     * unmounted storage only shows a toast. A failed write shows a toast and still opens
     * ShareActivity with the intended path.
     */
    @SuppressLint({"WrongConstant"})
    private void saveImage() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Saving...");
        dialog.setMessage("Please Wait!!!");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.show();
        // Both selections leave edit mode before drawing, so the stickers are drawn out of edit
        // mode in the saved image.
        if (lastSelectedSticker != null) {
            lastSelectedSticker.setInEdit(false);
        }
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        // Any other state saves nothing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(new StringBuilder().append(Environment.getExternalStorageDirectory().toString()).append("/" + AppConfig.FOLDER_NAME).toString());
            String filepath = file.getAbsolutePath();
            // A failed mkdirs only shows a toast. Saving goes on, the stream below then fails, and
            // the catch branch runs.
            if (!file.exists() && !file.mkdirs()) {
                Toast.makeText(this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
            }
            // N is the current time in milliseconds, so each save gets a new name.
            long no = System.currentTimeMillis();
            // For example, a time of 123456 gives "Image-123456.jpg".
            final String filename = "Image-" + no + ".jpg";
            final String datapath = filepath + "/" + filename;
            File mypath = new File(file, filename);
            if (mypath.exists()) {
                mypath.delete();
            }
            // The bitmap has root_layout's on-screen size and holds the frame and every sticker
            // inside it.
            Bitmap b = Bitmap.createBitmap(root_layout.getWidth(), root_layout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            root_layout.draw(c);
            // try-with-resources closes the stream again after the explicit close; closing a
            // FileOutputStream twice has no further effect.
            try (FileOutputStream fos = new FileOutputStream(mypath)) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                fos.flush();
                fos.close();
                dialog.dismiss();
                // The scan runs asynchronously, so AppConfig.shareUri is set only in
                // onScanCompleted, which may be after ShareActivity below has started.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mypath)));
                MediaScannerConnection.scanFile(this, new String[]{datapath}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {
                    }

                    public void onScanCompleted(String arg0, Uri arg1) {
                        AppConfig.shareUri = arg1;
                    }
                });
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("IMAGE_PATH", mypath.toString());
                startActivity(intent);
            } catch (Exception e) {
                dialog.dismiss();
                e.printStackTrace();
                Toast toastView = Toast.makeText(this, "Saving Failed!!.Please Try Again!!!", Toast.LENGTH_SHORT);
                toastView.setGravity(Gravity.CENTER, 0, 0);
                toastView.show();
                // The failure branch also opens ShareActivity with the same path, whether or not a
                // file was written there.
                Intent intent2 = new Intent(this, ShareActivity.class);
                intent2.putExtra("IMAGE_PATH", mypath.toString());
                startActivity(intent2);
            }
        } else {
            dialog.dismiss();
            Toast toastView2 = Toast.makeText(this, "Select Storage SDcard!!", Toast.LENGTH_SHORT);
            toastView2.setGravity(Gravity.CENTER, 0, 0);
            toastView2.show();
        }
    }


    @Override
    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 111, the add-text request, is handled. The
        // bitmap is read from the static ActivityAddText.capturedBitmap.
        if ((resultCode == RESULT_OK) && requestCode == 111) {
            bitmap = ActivityAddText.capturedBitmap;

            final StickerView stickerView = new StickerView(this);
            // Alpha 255 gives mask 0xFF000000, so pixel alpha stays unchanged. The call matters
            // because it returns a mutable bitmap, copying an immutable input.
            bitmap = applyAlpha(bitmap, 255);

            // Doubles both sides without filtering; for example, 100 by 40 becomes 200 by 80.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, false);

            stickerView.setBitmap(bitmap);

            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onTop(StickerView sticker) {
                    int index = addedStickers.indexOf(sticker);
                    if (index == (addedStickers.size() - 1)) {
                        return;
                    }
                    addedStickers.add(addedStickers.size(), addedStickers.remove(index));
                }

                @Override
                public void onDeleteClick() {
                    addedStickers.remove(stickerView);
                    root_layout.removeView(stickerView);
                }

                @Override
                public void onEdit(StickerView sticker) {
                    // activeSticker is non-null here because selectSticker below sets it when the
                    // sticker is added.
                    activeSticker.setInEdit(false);
                    activeSticker = sticker;
                    activeSticker.setInEdit(true);
                }
            });
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
            // The params passed to addView are the ones applied, so the sticker fills root_layout,
            // centred.
            root_layout.addView(stickerView, containerParams);


            addedStickers.add(stickerView);

            // Makes the new sticker the only one in edit mode on the activeSticker path.
            selectSticker(stickerView);


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish);

        rootsticker = new StickerView(this);

        // Drawable id of the frame image; 0 when the extra is absent.
        int imageId = getIntent().getIntExtra("image", 0);

        backLayout = findViewById(R.id.ly_back);

        edt = findViewById(R.id.ET_text);

        addTextButton = findViewById(R.id.btnaddtext);

        doneButton = findViewById(R.id.ed_done);

        frame = findViewById(R.id.iv_frame);

        saveButton = findViewById(R.id.btn_save);

        frame.setImageResource(imageId);

        root_layout = findViewById(R.id.frm);

        cv = findViewById(R.id.card_main);

        // Must exist before done is pressed, because showAddStickerView adds to it.
        this.stickers = new ArrayList<>();

        finalImageLayout = findViewById(R.id.finalImage);



        doneButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            @Override
            public void onClick(View v) {
                wishText = edt.getText().toString();
                // The EditText is drawn before its text is cleared below; clearing first would
                // give an empty render and a null crop.
                rootbitmap = loadBitmapFromView(edt);
                rootbitmap = cropToContent(rootbitmap);
                showAddStickerView(rootsticker);
                cv.setVisibility(View.GONE);
                edt.getText().clear();

            }
        });

        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rootsticker leaves edit mode here; the touch listener below clears
                // activeSticker.
                rootsticker.setInEdit(false);
            }
        });

        rootsticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set by showAddStickerView before rootsticker is ever on screen to be clicked.
                lastSelectedSticker.setInEdit(true);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WishActivity.this, ActivityAddText.class);
                // 111 is the request code that onActivityResult accepts.
                startActivityForResult(intent, 111);
            }
        });

        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch go on to the view's normal handling, so the
                // frame's click listener still runs.
                WishActivity.callback.onOutsideTouch();
                return false;
            }
        });

        finalImageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WishActivity.callback.onOutsideTouch();
                return false;
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if it has none.
    Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Bounds start outside the bitmap, so the first visible pixel sets them. If no pixel has
        // alpha above 0, right stays -1, below left, and the method returns null.
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;

        for (int y = 0; y < bitmap.getHeight(); ++y) {
            for (int x = 0; x < bitmap.getWidth(); ++x) {
                // Tests the top byte of the ARGB pixel, its alpha.
                if (((bitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }

        if (right < left || bottom < top)
            return null;

        // Bounds are inclusive, hence the +1. For example, visible pixels only at (2,3) and (5,7)
        // give a 4 by 5 crop starting at (2,3).
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Scales every pixel's alpha by alpha/255. alpha is masked to 0..255, e.g. 300 becomes 44. A
     * mutable input is changed in place.
     */
    public Bitmap applyAlpha(Bitmap original, int alpha) {
        Bitmap bmOut;
        // A mutable input is drawn on directly; an immutable one is first copied to a mutable
        // ARGB_8888 bitmap.
        if (original.isMutable()) {
            bmOut = original;
        } else {
            bmOut = original.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bmOut);

        int alphaMask = (alpha & 0xFF) << 24;
        // DST_IN keeps each pixel's colour and multiplies its alpha by the mask's alpha fraction.
        // For example, alpha 128 turns a pixel alpha of 200 into about 100.
        canvas.drawColor(alphaMask, PorterDuff.Mode.DST_IN);
        return bmOut;
    }
}
