/*
 * Lets the user type a caption, style it live on previewText and return it as a bitmap. onCreate
 * binds the views, gives each toolbar button a click handler and fills the font, text colour and
 * background colour lists. Each toolbar handler shows its own panel and hides the others. The done
 * button renders previewText into the static capturedBitmap, resets the preview, sets RESULT_OK
 * and finishes, so the image travels in that static field, not in an Intent.
 */
package rich.birthdaysongwithname.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ornach.richtext.RichText;

import java.io.IOException;

import adapters.ColorSwatchAdapter;
import adapters.FontGridAdapter;
import adapters.TextureColorAdapter;

public class ActivityAddText extends AppCompatActivity {

    /**
     * Static, so it outlives the activity and holds the last rendered caption until the next
     * capture replaces it.
     */
    public static Bitmap capturedBitmap;
    ImageView shadowButton;
    ImageView shadow2Button;
    ImageView backButton;
    ImageView sizeButton;
    ImageView opacityButton;
    SeekBar alphaSeekBar;
    SeekBar sizeSeekBar;
    String text;
    /**
     * Holds paths under fonts/ once setupFonts has prefixed the listed names.
     */
    public String[] fonts;
    HorizontalListView fontList;
    HorizontalListView textColorList;
    HorizontalListView backColorList;
    RelativeLayout listLayout;
    /**
     * Filled from R.array.textcolor by setupTextColors and again by setupBackColors; both item
     * handlers index the array stored last, which holds the same values.
     */
    public int[] colors;
    ColorSwatchAdapter colorAdapter;
    FontGridAdapter fontAdapter;
    TextureColorAdapter backColorAdapter;
    ImageView saveButton;
    ImageView doneButton;
    ImageView closeButton;
    EditText textInput;
    RichText previewText;
    ImageView fontButton;
    ImageView colorButton;

    /**
     * With no focused view a new, unattached View is used, whose window token is null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }

        inputManager.hideSoftInputFromWindow(
                currentFocusedView.getWindowToken(),
                0
        );
    }

    /**
     * Draws the background drawable first, or solid white when there is none, then the view
     * itself, onto an ARGB_8888 bitmap of the view's current size. The view must already be laid
     * out, since a zero width or height makes createBitmap throw.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) {
            bgDrawable.draw(canvas);
        }else{
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);

        saveButton = findViewById(R.id.ivsavetext);
        closeButton = findViewById(R.id.ivclose);
        doneButton = findViewById(R.id.ivdone);
        textInput = findViewById(R.id.ettextadd);
        previewText = findViewById(R.id.tvshow);
        fontButton = findViewById(R.id.ivfont);
        colorButton = findViewById(R.id.ivtxtcolor);
        shadowButton = findViewById(R.id.ivshadow);
        shadow2Button = findViewById(R.id.ivshadow2);
        backButton = findViewById(R.id.ivtextback);
        sizeButton = findViewById(R.id.ivsetsize);
        opacityButton = findViewById(R.id.ivopacity);
        fontList = findViewById(R.id.lvfont);
        textColorList = findViewById(R.id.lvtextcolor);
        backColorList = findViewById(R.id.lvtextbackcolor);
        ScrollView scrollView = findViewById(R.id.srcl);
        listLayout = findViewById(R.id.relalv);
        alphaSeekBar = findViewById(R.id.sb_value);
        sizeSeekBar = findViewById(R.id.sb_value_size);
        // Opacity starts at 255, which the opacity listener maps to alpha 1.0, and size at 50.
        // Setting progress here fires no listener, because both listeners are registered only when
        // their buttons are tapped.
        alphaSeekBar.setProgress(255);
        sizeSeekBar.setProgress(50);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The font, text colour and background buttons show a list inside listLayout; the size and
        // opacity buttons hide listLayout and show a seek bar instead.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontList.setVisibility(View.VISIBLE);
                alphaSeekBar.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.GONE);
                textColorList.setVisibility(View.GONE);
                backColorList.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // text is stored even when empty; only non-empty input reaches the preview, and
                // the keyboard is hidden in both branches.
                text = textInput.getText().toString();
                if (textInput.getText().length() == 0) {
                    Toast.makeText(ActivityAddText.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                    hideKeyboard(ActivityAddText.this);
                } else {
                    previewText.setText(text);
                    hideKeyboard(ActivityAddText.this);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("Range")
            @Override
            public void onClick(View view) {
                // Checks the preview's text, not textInput, so input that was never saved is
                // rejected here.
                if (previewText.length() != 0) {
                    // The cursor is hidden before the capture, and the preview is reset only after
                    // captureView has drawn it into the bitmap.
                    previewText.setCursorVisible(false);
                    capturedBitmap = captureView(previewText);
                    previewText.setText("");
                    previewText.clearFocus();
                    previewText.setAlpha(255);
                    previewText.setBackgroundColor(0);
                    previewText.setTextColor(Color.BLACK);
                    previewText.setHintTextColor(Color.BLACK);
                    setResult(ActivityAddText.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(ActivityAddText.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Each setup call needs the list views bound above, since it sets their adapters and item
        // listeners.
        setupFonts();

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textColorList.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.GONE);
                backColorList.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
            }
        });

        setupTextColors();

        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textColorList.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.GONE);
                backColorList.setVisibility(View.GONE);
                // The two shadow buttons toggle. This one applies radius 1.5 with offset (5, 5)
                // and swaps itself for shadow2Button, which applies radius 1 with offset (1, 1)
                // and swaps back.
                previewText.setShadowLayer(1.5f, 5.0f, 5.0f, Color.parseColor("#FF3D803D"));
                shadowButton.setVisibility(View.GONE);
                shadow2Button.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            }
        });
        shadow2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textColorList.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.GONE);
                backColorList.setVisibility(View.GONE);
                previewText.setShadowLayer(1.0f, 1.0f, 1.0f, Color.parseColor("#FF3D803D"));
                shadowButton.setVisibility(View.VISIBLE);
                shadow2Button.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backColorList.setVisibility(View.VISIBLE);
                textColorList.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                alphaSeekBar.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);

            }
        });

        setupBackColors();

        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sizeSeekBar.setVisibility(View.VISIBLE);
                alphaSeekBar.setVisibility(View.GONE);
                backColorList.setVisibility(View.GONE);
                textColorList.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);



                // Registered again on every tap, replacing the previous listener; the progress
                // value becomes the text size in scaled pixels.
                sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        previewText.setTextSize(i);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }

        });

        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alphaSeekBar.setVisibility(View.VISIBLE);
                sizeSeekBar.setVisibility(View.GONE);
                backColorList.setVisibility(View.GONE);
                textColorList.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);

                // Also registered on every tap. Progress is divided by 255, so 255 gives alpha 1.0
                // and 128 about 0.5.
                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        previewText.setAlpha((float) i / 255f);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the colour array to the text colour list. A tap sets the preview's text colour and the
     * selected position, and notifyDataSetChanged redraws the list so the highlight follows.
     */
    public void setupTextColors() {
        colors = getResources().getIntArray(R.array.textcolor);
        Log.d("clr", colors.length + "");
        colorAdapter = new ColorSwatchAdapter(this, colors);
        textColorList.setAdapter(colorAdapter);
        textColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                previewText.setTextColor(colors[i]);
                colorAdapter.setSelectedPosition(i);
                colorAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Works like setupTextColors for the background list, using TextureColorAdapter and the same
     * array resource.
     */
    public void setupBackColors() {

        colors = getResources().getIntArray(R.array.textcolor);
        Log.d("clr", colors.length + "");
        backColorAdapter = new TextureColorAdapter(this, colors);
        backColorList.setAdapter(backColorAdapter);
        backColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The new colour replaces the preview's background, and captureView draws it
                // behind the text.
                previewText.setBackgroundColor(colors[i]);
                backColorAdapter.setSelectedPosition(i);
                backColorAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Lists the assets folder fonts and binds the names to fontList. If the listing throws, the
     * exception is only printed and fonts keeps its previous value.
     */
    public void setupFonts() {
        try {
            fonts = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // the adapter is rebuilt for every font entry; with no fonts none is set
        for (int i = 0; i < fonts.length; i++) {
            // Rewrites entries in place, so fonts ends up holding the prefixed paths that
            // Typeface.createFromAsset opens in the click handler.
            fonts[i] = "fonts/" + fonts[i] + "";
            fontAdapter = new FontGridAdapter(this, fonts);
            fontList.setAdapter(fontAdapter);
            fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // This i is the tapped position and hides the loop counter. It indexes the
                    // prefixed array, and the typeface is loaded from assets on every tap.
                    Typeface face = Typeface.createFromAsset(getAssets(), fonts[i]);
                    previewText.setTypeface(face);
                    fontAdapter.setSelectedPosition(i);
                    fontAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
