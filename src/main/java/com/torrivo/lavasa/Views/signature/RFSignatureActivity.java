/*
 * Full-screen signature capture: the user draws on a GestureOverlayView, and its drawing cache is
 * copied into a bitmap when saving. On save, with storage and fine location granted and no earlier
 * file, it gets a location (the last known one, else one live update), writes location and
 * date/time text near the bottom of the bitmap, stores it as a PNG and passes the path to the
 * static SignatureCallback before finishing. When a file path already exists, the drawing is
 * written without the text. SignatureViewModel keeps the drawn flag and a bitmap copy across
 * stops, so a recreated screen shows the earlier drawing as its background.
 */
package com.torrivo.lavasa.Views.signature;

import android.Manifest;
import android.content.pm.PackageManager;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.torrivo.lavasa.Listeners.SignatureCallback;
import com.torrivo.lavasa.Models.RFStyleModel;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFUtils;
import com.garvorio.ui.dialog.MaterialDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class RFSignatureActivity extends AppCompatActivity{

    private GestureOverlayView mSignature;
    /**
     * Static, so it outlives this activity; the caller sets it before starting the screen. Every
     * save path skips the call when it is null.
     */
    public static SignatureCallback signatureCallback;

    // Views
    private TextView mCancel;
    private TextView mSave;
    private TextView mClear;

    private RelativeLayout rlSing;
    private RFStyleModel rfStyle;
    /**
     * Path of a signature saved earlier, passed in by the caller. When set, getFilePath overwrites
     * that file and getLocation skips the location stamp.
     */
    private  String filePath = null;
    private  String signature64=null;
    private ImageView mSignatureImageView;
    private SignatureViewModel viewModel;
    /**
     * Set only when Save starts a save, so a permission grant after the screen opens does not save
     * on its own.
     */
    private boolean saveClicked=false;

    public static void setCallBackListener(SignatureCallback listener) {
        signatureCallback = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfsignature);
        // Obtained before init() because init reads currentImage from it.
        viewModel = ViewModelProviders.of(this).get(SignatureViewModel.class);

        // Permissions are asked for up front; the result handler saves only if Save was already
        // pressed.
        if (!checkPermissions()) {
            requestPermission();
        }
        init();

    }

    /**
     * Final save step. With no earlier file and fine location granted, it shows a progress dialog
     * and waits for a location before stamping; otherwise it saves the plain drawing at once. Both
     * branches call back and then finish.
     */
    private void getLocation() {
        if (filePath == null && ContextCompat.checkSelfPermission(this,  Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED){
            MaterialDialog dialog = RFUtils.showProgressDialog(this);
            mLocationClient = LocationServices.getFusedLocationProviderClient(RFSignatureActivity.this);
            // A cached last location is used directly. When it is null, one update is requested
            // and removed on its first result.
            mLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if(location == null){
                    LocationRequest mLocationRequest = LocationRequest.create();
                    mLocationClient.requestLocationUpdates(mLocationRequest, new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            mCurrentLocation = locationResult.getLastLocation();
                            mLocationClient.removeLocationUpdates(this);
                            drawLocationOnCanvas();
                            dialog.dismiss();
                        }
                        @Override
                        public void onLocationAvailability(LocationAvailability locationAvailability) {
                            // If the provider reports no location, updates stop and the bitmap is
                            // stamped with date and time only, as long as mCurrentLocation was not
                            // set earlier.
                            if(!locationAvailability.isLocationAvailable()){
                                mLocationClient.removeLocationUpdates(this);
                                drawLocationOnCanvas();
                                dialog.dismiss();
                            }
                        }
                    }, Looper.myLooper());
                }
                else{
                    mCurrentLocation = location;
                    drawLocationOnCanvas();
                    dialog.dismiss();
                }
            });
        }
        else{
            if(signatureCallback !=null) {
                // Saves the raw drawing cache with no text. getFilePath returns null on a write
                // error, and RFSignature treats null as a cleared signature.
                signatureCallback.signatureSaved(getFilePath(mSignature.getDrawingCache()));
            }
            finish();
        }
    }

    Location mCurrentLocation;
    FusedLocationProviderClient mLocationClient;
    final void drawLocationOnCanvas(){
        //Get the drawing bitmap
        Bitmap bmOverlay = Bitmap.createBitmap(mSignature.getDrawingCache());
        //Declare the Canvas on the bitmap
        Canvas canvas = new Canvas(bmOverlay);

        //set Paint style
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));

        //Location
        if(mCurrentLocation!=null){
            // Latitude and longitude use Java's default double-to-string conversion, joined by " ,
            // ".
            String location = "Location: "+ mCurrentLocation.getLatitude()+" , "+ mCurrentLocation.getLongitude();
            canvas.drawText(location,0,canvas.getHeight()-100,paint);
        }

        //Date and Time
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        Date date = new Date();
        String dateTime = "Date: "+dateFormat.format(date)+", "+"Time: "+timeFormat.format(date);
        canvas.drawText(dateTime,0,canvas.getHeight()-150,paint);

        if(signatureCallback !=null) {
            signatureCallback.signatureSaved(getFilePath(bmOverlay));
        }
        finish();

    }

    /**
     * Background priority: the view model's cached bitmap (after recreation), then the file at
     * signaturePath, then the signature64 extra. With none of these, the overlay keeps the style
     * background.
     */
    private void init() {

        mSignature = (GestureOverlayView) findViewById(R.id.signature);
        mSignatureImageView = (ImageView) findViewById(R.id.signature_iv);
        mCancel = (TextView) findViewById(R.id.signature_cancel);
        mSave = (TextView) findViewById(R.id.signature_save);
        mClear = (TextView) findViewById(R.id.signature_clear);
        rlSing = (RelativeLayout) findViewById(R.id.rlSing);

        // The drawing cache must be on before any save path calls getDrawingCache, since all of
        // them copy it.
        mSignature.setDrawingCacheEnabled(true);
        mSignature.setClickable(false);
        mSignature.setFocusableInTouchMode(false);

        filePath = getIntent().getStringExtra("signaturePath");

        if(getIntent().hasExtra("signatureStyle")){

            if(getIntent().getStringExtra("signatureStyle") !=null ){
                // The style arrives as JSON from RFSignature and is parsed back into RFStyleModel.
                rfStyle= RFUtils.convertToModel(getIntent().getStringExtra("signatureStyle"), RFStyleModel.class);
                setStyles();
            }
        }

        if (viewModel.currentImage != null) {
            Drawable d = new BitmapDrawable(getResources(), viewModel.currentImage);
            mSignature.setBackground(d);

        } else if (this.filePath != null) {
            Drawable d = Drawable.createFromPath(filePath);
            mSignature.setBackground(d);

        }else if(getIntent().hasExtra("signature64")){
            signature64 = getIntent().getStringExtra("signature64");
            Bitmap bitmap = RFUtils.getImageFromBase64(signature64);
            Drawable d = new BitmapDrawable(getResources(), bitmap);
            mSignature.setBackground(d);
        }

        // The caller must send "Extra", because getExtras() and the string are used without a null
        // check. Any value other than "true" switches to read-only: the image view shows, and the
        // overlay, Cancel and the button row are hidden.
        if (!getIntent().getExtras().getString("Extra").equalsIgnoreCase("true")) {
            mSignatureImageView.setVisibility(View.VISIBLE);
            mSignature.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            findViewById(R.id.imagepaint_button_layout).setVisibility(View.GONE);
        }


        clickListeners();

    }

    /**
     * Fills the container and the overlay with the style background and sets the stroke colour
     * from the style font colour; uncertain strokes use the primary colour. Clear calls it again
     * to replace its white background.
     */
    private void setStyles() {

        if(rfStyle!=null){
            int bgColor = RFUtils.getColor(rfStyle.getBackgroundColor());
            rlSing.setBackgroundColor(bgColor);
            mSignature.setBackgroundColor(bgColor);
            mSignature.setDrawingCacheEnabled(true);
            mSignature.addOnGesturePerformedListener((overlay, gesture) -> {
            });

            mSignature.setUncertainGestureColor(getResources().getColor(R.color.colorPrimary));
            mSignature.setGestureColor(RFUtils.getColor(rfStyle.getFontColor()));
        }

    }

    /**
     * A drawing is cached only if something was drawn, so the signature survives recreation. An
     * undrawn screen keeps whatever was cached before.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (viewModel.isDrawn) {
            viewModel.currentImage = Bitmap.createBitmap(mSignature.getDrawingCache());
        }
    }

    private void clickListeners() {

        // Saves the Signature in PNG Format
        mSave.setOnClickListener((view) -> {
            // Save with nothing drawn writes no file. If the element had no signature at all, it
            // is told null so it clears; otherwise its previous signature stays.
            if (viewModel.isDrawn) {
                if (view.getId() == R.id.signature_save) {
                    // Set before the permission check so onRequestPermissionsResult can carry on
                    // with the save after a grant.
                    saveClicked=true;
                    if (!checkPermissions()) {
                        requestPermission();
                    } else {
                        getLocation();
                    }
                }
            } else {
                if (signature64 == null && filePath == null && signatureCallback != null)
                    signatureCallback.signatureSaved(null);
                finish();
            }

        });

        //Clears all the gesture on the canvas
        mClear.setOnClickListener((view) -> {
            // Clearing resets isDrawn and disables Save, so a new stroke is needed before Save
            // works again. The white background hides any earlier signature shown behind the
            // strokes.
            Log.d("Testing", "Has Been Opted for clearing");
            mSignatureImageView.setVisibility(View.GONE);
            mSignature.setVisibility(View.VISIBLE);
            mSignature.cancelClearAnimation();
            mSignature.clear(true);
            mSignature.setBackground(new ColorDrawable(Color.WHITE));
            viewModel.isDrawn = false;
            mSave.setEnabled(false);
            setStyles();
        });

        // Any touch counts as drawing. Returning false lets the overlay still handle the event, so
        // the stroke is drawn.
        mSignature.setOnTouchListener((view, motionEvent) -> {
            viewModel.isDrawn = true;
            mSave.setEnabled(true);
            return false;
        });

        mSignature.addOnGestureListener(new GestureOverlayView.OnGestureListener() {
            @Override
            public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
            }

            @Override
            public void onGesture(GestureOverlayView overlay, MotionEvent event) {
            }

            @Override
            public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
                Log.e("KAR", "onGestureEnded");
            }

            @Override
            public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {

            }
        });

        // Cancel returns without writing a file, and RFSignature keeps its current signature.
        mCancel.setOnClickListener(view -> {

            if (signatureCallback != null) {
                signatureCallback.signatureCancelled();
            }
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public void getData() {
        Bitmap bitmap = Bitmap.createBitmap(mSignature.getDrawingCache());
        getLocation();
        if(signatureCallback !=null) {
            signatureCallback.signatureSaved(getFilePath(bitmap));
        }
    }

    /**
     * An existing file at filePath is overwritten in place. Otherwise a new file with a random
     * UUID name is created under ".torrivo" in external storage. The method returns null on
     * any write error.
     */
    public String getFilePath(Bitmap bitmap) {
        File bitmap_file;
        File sdCard;
        if (filePath != null && new File(filePath).exists()) {
            bitmap_file = new File(filePath);
        } else {
            // If this folder cannot be created, the FileOutputStream below throws and the method
            // returns null.
            sdCard = new File(Environment.getExternalStorageDirectory() + File.separator + ".torrivo" + File.separator);
            sdCard.mkdirs();
            // A random name means each new save without a prior file creates a separate file.
            String fileName =  UUID.randomUUID().toString() + ".png";
            bitmap_file = new File(sdCard, fileName);

        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output. The whole image is
        // held in memory before it is written.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();


        try {
            FileOutputStream out = new FileOutputStream(bitmap_file);
            out.write(bitmapdata);
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.e("KAR", "bitmap path ::" + bitmap_file.getAbsolutePath());
        return bitmap_file.getAbsolutePath();
    }

    /**
     * Both storage write and fine location must be granted; if either is missing, the check fails.
     */
    private boolean checkPermissions() {
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int accessFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return (
                (writeExternalStorage == PackageManager.PERMISSION_GRANTED)
                        && (accessFineLocation == PackageManager.PERMISSION_GRANTED));
    }

    private void requestPermission() {

        // 102 is the request code that onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 102);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the actual grants instead of reading grantResults. On success it continues a
        // pending save only if Save was pressed.
        if (requestCode != 102) return;
        if (!checkPermissions()) {
            Toast.makeText(this, "Permission needed to save signature", Toast.LENGTH_SHORT).show();
        }
        else if(saveClicked){
            getLocation();
        }
    }
}
