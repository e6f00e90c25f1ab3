/*
 * Shows the static bitmap bmp as the background of an RFDrawView and lets the user draw on it once
 * the pen icon is switched on, picking a colour from the slider. Save finishes with result code 15
 * and IsCancelled set to false. Cancel, the back button and system back all go through
 * discardActivity, which asks for confirmation only after the draw view has reported drawing
 * through the drawing callback. bmp must be set before this activity is created, because
 * initializeViews reads it.
 */
package com.torrivo.lavasa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torrivo.lavasa.Views.RFDrawView;
import com.torrivo.lavasa.Views.colorSeekbar.ColorSeekBar;

import java.io.File;

@Deprecated
public class RFImagePaintActivity extends RFFBaseActivity implements View.OnClickListener, RFDrawView.OnDrawingCanvas{

    /**
     * Static, so it is shared by every instance; whoever starts this screen assigns it, and
     * initializeViews uses it as the canvas background.
     */
    public static Bitmap bmp;
    Context mcontext;

    RFDrawView Imagepreview;
    private TextView annotateBtnCancel;
    private TextView annotateBtnSave;
    private ImageView imageResetRL,ivBack,ivPen;
    private RelativeLayout hintLayout;
    private boolean paintEnabled=false;
    /**
     * Set by the drawing callback from RFDrawView; it decides whether leaving the screen needs a
     * confirmation dialog.
     */
    private boolean isPaintHappened = false;
    ColorSeekBar colorSlider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rfimage_paint);
        mcontext = this;
        // Must run before showHintForFirstTime, which uses the hintLayout found here.
        initializeViews();

        showHintForFirstTime();
    }

    private void showHintForFirstTime() {
        // A directory named "prefs" in the app's files directory acts as the first-run marker; the
        // first run creates it and attaches a tap-to-hide listener, and both branches leave the
        // hint hidden.
        File f = new File(getFilesDir(), "prefs");
        if(!f.exists()) {
            f.mkdir();
            hintLayout.setVisibility(View.GONE);
            hintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hintLayout.setVisibility(View.GONE);
                }
            });
        }else{
            hintLayout.setVisibility(View.GONE);
        }
    }

    private void initializeViews() {
        getIntent().getExtras();

        Imagepreview = (RFDrawView) findViewById(R.id.imagepreview);
        annotateBtnCancel = (TextView) findViewById(R.id.annotate_btn_cancel);
        annotateBtnSave = (TextView) findViewById(R.id.annotate_btn_save);
        imageResetRL = findViewById(R.id.refresh_iv);
        ivBack = findViewById(R.id.back_button);
        ivPen = findViewById(R.id.iv_pen_paint);
        hintLayout = findViewById(R.id.rl_for_first_time);

        annotateBtnCancel.setOnClickListener(this);
        annotateBtnSave.setOnClickListener(this);
        imageResetRL.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivPen.setOnClickListener(this);

        //creating background for the paint view from the bitmap.
        Bitmap rotatedbmp = bmp;
        BitmapDrawable bg = new BitmapDrawable(getResources(), rotatedbmp);
        Imagepreview.setBackground(bg);
        // Drawing stays off until the pen icon enables the view.
        Imagepreview.setEnabled(false);

        colorSlider = findViewById(R.id.colorSlider);
        colorSlider.setMaxPosition(10);
        colorSlider.setColorSeeds(R.array.material_colors);
        colorSlider.setShowAlphaBar(false);
        colorSlider.setBarMargin(10);
        colorSlider.setBarHeight(5);
        colorSlider.setThumbHeight(30);
        colorSlider.setBarMargin(10);

        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Passes the slider position, not the resolved colour value, along with this
                // activity.
                Imagepreview.setAnnotationColor(colorBarPosition,RFImagePaintActivity.this);
            }
        });
    }

    /**
     * Fits the bitmap inside the screen with its aspect ratio kept, by scaling both sides by the
     * smaller of the two ratios; e.g. a 1080x1920 screen and a 2160x1440 bitmap give ratios 0.5
     * and 1.333, so the view becomes 1080x720.
     */
    private void strech(BitmapDrawable bg) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;

        float bmpWidth = bg.getBitmap().getWidth();
        float bmpHeight = bg.getBitmap().getHeight();

        float widthRatio = width/bmpWidth;
        float heightRatio = height/bmpHeight;
        float ratio = widthRatio<heightRatio ? widthRatio : heightRatio;

        int newWidth = (int) (bmpWidth*ratio);
        int newHeight = (int) (bmpHeight*ratio);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth,newHeight);
        Imagepreview.setLayoutParams(params);
    }

    public void eraserClick(View v)
    {
        // Clears the drawing first and then switches the draw view to eraser mode; isPaintHappened
        // is not reset here.
        Imagepreview.reset();
        Imagepreview.eraser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_iv:
                break;

            case R.id.annotate_btn_save:
                // The drawn bitmap is not put in the result intent; the caller gets only result
                // code 15, not RESULT_OK, with IsCancelled set to false.
                Imagepreview.setDrawingCacheEnabled(true);
                Intent intent = new Intent();
                intent.putExtra("IsCancelled", false);
                setResult(15, intent);
                finish();
                break;

            case R.id.annotate_btn_cancel:
                discardActivity();
                break;

            case R.id.back_button:
                discardActivity();
                break;

            case R.id.iv_pen_paint:
                // Toggles drawing mode: when on, the draw view is enabled, the pen icon turns red
                // and the slider is shown; when off, all three are reversed.
                if(paintEnabled){
                    paintEnabled=false;
                    ivPen.setImageResource(R.drawable.pencil_simple_line_icons);
                    Imagepreview.setEnabled(false);
                    colorSlider.setVisibility(View.GONE);
                }else{
                    paintEnabled=true;
                    ivPen.setImageResource(R.drawable.ic_pen_red);
                    Imagepreview.setEnabled(true);
                    colorSlider.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        discardActivity();
    }

    private void discardActivity() {
        // When the hint is showing, the first back or cancel press only hides the hint and keeps
        // the screen open.
        if(hintLayout.getVisibility() == View.VISIBLE){
            hintLayout.setVisibility(View.GONE);
        }else{
            if(isPaintHappened){
                new AlertDialog.Builder(this).setMessage("Do you want to discard changes?").setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The launching intent is reused as the result data, so the caller
                                // receives its original extras plus IsCancelled set to true.
                                Intent intent = getIntent();
                                intent.putExtra("IsCancelled", true);
                                setResult(RESULT_CANCELED, intent);
                                finish();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }else{
                Intent intent = getIntent();
                intent.putExtra("IsCancelled", true);
                setResult(RESULT_CANCELED, intent);
                finish();
            }

        }



    }

    @Override
    public void drawing() {
        // Once set, this stays true for the rest of the activity's life, even after the eraser
        // clears the canvas.
        isPaintHappened = true;
    }
}
