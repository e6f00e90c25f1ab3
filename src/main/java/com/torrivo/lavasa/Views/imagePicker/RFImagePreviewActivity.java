/*
 * Shows one image full screen, lets the user paint annotations on it, and reports the result back
 * through local broadcasts on "intent_filter_image". The image arrives in one of two ways. It can
 * be an index into the shared IntentResultSingleton that holds base64 data, or a gallery Uri or
 * camera file path that a background task loads. For a new image, location, date and time text is
 * stamped on it once a location is known. The close button's text doubles as the edit-mode flag
 * that back handling reads, and isUnsaved, set by the drawing callback, decides when a discard
 * prompt appears.
 */
package com.torrivo.lavasa.Views.imagePicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrivo.lavasa.IntentResultSingleton;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFDialogUtils;
import com.torrivo.lavasa.RFFBaseActivity;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.Views.RFDrawView;
import com.torrivo.lavasa.Views.colorSeekbar.ColorSeekBar;
import com.torrivo.lavasa.Views.imagePicker.compression.Compressor;
import com.garvorio.ui.dialog.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RFImagePreviewActivity extends RFFBaseActivity implements RFDrawView.OnDrawingCanvas {
    private static final String TAG = "RFImagePreviewActivity";
    /**
     * Custom view holding the picture and the paint layer; it stays disabled, so touches don't
     * draw, until startEdit enables it.
     */
    PaintLayout mPaintLayout;
    private TextView mIvClose;
    private ImageView mIvDelete, mIvEdit, mIvReset;
    private ColorSeekBar mColorPicker;
    private FloatingActionButton fabUploadImage;
    /**
     * Position of this image in the caller's list, read from the "image_pos" extra and sent back
     * with a delete request; it stays -1 when the extra is absent.
     */
    private int position = -1;
    /**
     * Decoded bitmap for the base64 path; setupView decodes only while this is null.
     */
    private Bitmap image;
    private Image64 data;
    private IntentResultSingleton<Image64> image64;
    /**
     * True once the draw view reports a stroke; reset to false only by a confirmed discard or a
     * reset.
     */
    private boolean isUnsaved = false;
    Location mCurrentLocation;
    FusedLocationProviderClient mLocationClient;
    /**
     * Kept so that onDestroy can cancel a one-shot location request that has not answered yet.
     */
    LocationCallback mLocationCallback;
    /**
     * Read in onCreate before setupView starts loading, because the location callbacks check it to
     * decide whether to stamp the image.
     */
    boolean isNewImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before setupActions and setupView, since both use the views it looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview);
        isNewImage = getIntent().getBooleanExtra("is_new_image", false);
        initViews();
        setupActions();
        setupView();

    }

    /**
     * Method to override onBackPressed to handle discard of paint and annotations
     */
    @Override
    public void onBackPressed() {
        // The close button reads cancel only between startEdit and finishEdit, so this branch
        // means back leaves edit mode and stays in the screen. With unsaved strokes it first asks,
        // and then clears them.
        if (mIvClose.getText().toString().equals(getString(R.string.mdtp_cancel))) {
            if (isUnsaved) {
                RFDialogUtils.showTwoButtonDialog(this,
                        getString(R.string.discard_alert_title),
                        getString(R.string.discard_alert_msg), null,
                        () -> {
                            isUnsaved = false;
                            mPaintLayout.resetPaintSpace();
                            finishEdit();
                        }, getString(R.string.discard), null,
                        getString(R.string.no));
            } else {
                mPaintLayout.resetPaintSpace();
                finishEdit();
            }
        } else if (isUnsaved) {
            RFDialogUtils.showTwoButtonDialog(this,
                    getString(R.string.discard_alert_title),
                    getString(R.string.discard_alert_msg), null,
                    () -> super.onBackPressed(), getString(R.string.discard), null,
                    getString(R.string.no));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callback Method form {@code RFDrawView} when change in paint or erase occurred.
     * set {@code isUnsaved} to true.
     */
    @Override
    public void drawing() {
        // Any stroke or erase marks the image dirty, which enables the reset action and the
        // discard prompts.
        isUnsaved = true;
    }

    /**
     * Initiate the {@link View}
     * {@link RFImagePreviewActivity#mIvClose},{@link RFImagePreviewActivity#mIvDelete},
     * {@link RFImagePreviewActivity#mIvEdit},{@link RFImagePreviewActivity#mColorPicker}.
     */
    private void initViews() {
        mPaintLayout = findViewById(R.id.image);
        mIvClose = findViewById(R.id.tvClose);
        mIvDelete = findViewById(R.id.iv_delete);
        mIvEdit = findViewById(R.id.iv_edit);
        mColorPicker = findViewById(R.id.colorPicker);
        mIvReset = findViewById(R.id.iv_reset);
        fabUploadImage = findViewById(R.id.fabUploadImage);
        // Painting is off until the edit button calls startEdit.
        mPaintLayout.setEnabled(false);
        mPaintLayout.setDrawingCacheEnabled(true);
    }

    private void initLocationServices() {
        mLocationClient = LocationServices.getFusedLocationProviderClient(this);
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (!isPermissionProvided()) {
            Toast.makeText(this, "Please enable location services", Toast.LENGTH_SHORT).show();
        } else {
            mLocationClient
                    .getLastLocation()
                    .addOnSuccessListener(location -> {
                        mCurrentLocation = location;
                        if (isNewImage) {
                            mPaintLayout.setImage(drawOnCanvas(mPaintLayout.getAnnotatedImage()));
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationCallback != null) mLocationClient.removeLocationUpdates(mLocationCallback);
    }

    private boolean isPermissionProvided() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Method to set view based on the intent data.
     */
    private void setupView() {
        // "image_64" carries an index into IntentResultSingleton rather than the image itself; the
        // Image64 stored there supplies the base64 text that is decoded below.
        if ((getIntent().hasExtra("image_64"))) {
            int imagePos = getIntent().getIntExtra("image_64", -1);
            image64 = (IntentResultSingleton<Image64>) IntentResultSingleton.getInstance();
            data = image64.getData(imagePos);
            getIntent().getStringExtra("image_edit_filter");
            position = getIntent().getIntExtra("image_pos", -1);

            // View mode hides every control that could change or remove the image, leaving only
            // close.
            if (getIntent().getBooleanExtra("is_view_mode", false)) {
                mIvDelete.setVisibility(View.GONE);
                mIvEdit.setVisibility(View.GONE);
                fabUploadImage.setVisibility(View.GONE);
            }
            if (image == null) {
                image = RFUtils.getImageFromBase64(data.getImage64());
                // The singleton is cleared once its data has been decoded.
                image64.destroy();
            }
            mPaintLayout.setImage(image);
        } else if (getIntent().hasExtra("imageData")) {
            Log.d(TAG, "beforeLoad: ");
            evaluateAndSetImage();
            Log.d(TAG, "afterLoad: ");

        }

        // This flag hides delete on either path, even where view mode left it visible.
        if (getIntent().getBooleanExtra("bun_static_image", false)) {
            mIvDelete.setVisibility(View.GONE);
        }

    }

    private void evaluateAndSetImage() {
        Intent intent = getIntent();

        // "galleryType" passes the extra as a content Uri and "cameraType" as a file path string;
        // any other request type loads nothing.
        if (intent.getStringExtra("requestType").equals("galleryType")) {
            Uri uri = intent.getParcelableExtra("imageData");
            new LoadImageTask(uri).execute();

        } else if (intent.getStringExtra("requestType").equals("cameraType")) {
            String filePath = intent.getStringExtra("imageData");
            new LoadImageTask(filePath).execute();
        }

    }

    /**
     * Loads the bitmap from whichever source its constructor received. It shows a progress dialog
     * while loading, then displays the image and, if permission allows, fetches a location to
     * stamp on new images.
     */
    class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {

        private MaterialDialog progressDialog;
        private Uri imageUri = null;
        private String imagePath = null;

        /**
         * Only one of the two constructors is used per task, so exactly one of imageUri or
         * imagePath is non-null.
         */
        LoadImageTask(Uri imgUri) {
            imageUri = imgUri;
        }

        LoadImageTask(String imgPath) {
            imagePath = imgPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = RFUtils.showProgressDialog(RFImagePreviewActivity.this);
        }


        @Override
        protected Bitmap doInBackground(Void... args) {
            // The location client created here is the one onPostExecute queries after loading.
            mLocationClient = LocationServices.getFusedLocationProviderClient(RFImagePreviewActivity.this);
            if (imageUri != null) {
                return ImageUtils.getBitmap(imageUri, getContentResolver());
            } else {
                return ImageUtils.getBitmap(imagePath, getContentResolver());
            }
        }

        @Override
        protected void onPostExecute(Bitmap mapBitmap) {
            super.onPostExecute(mapBitmap);
            // Dismissed before the permission check so the dialog closes whether or not a location
            // is fetched. The loaded picture shows at once; for a new image, the stamping below
            // replaces it when a location comes, and without one it stays as loaded.
            progressDialog.dismiss();
            mPaintLayout.setImage(mapBitmap);

            // Location is only fetched with fine location permission; without it the image stays
            // unstamped and a toast asks the user to enable it.
            if (!isPermissionProvided()) {
                Toast.makeText(RFImagePreviewActivity.this, "Please enable location services", Toast.LENGTH_SHORT).show();
            } else {
                mLocationClient
                        .getLastLocation()
                        .addOnSuccessListener(location -> {
                            // The provider had no cached location. The callback is stored in
                            // mLocationCallback so onDestroy can cancel it if the screen closes
                            // before an answer arrives.
                            if (location == null) {
                                // No cached location yet, so request a single fresh update
                                mLocationClient.requestLocationUpdates(LocationRequest.create(), mLocationCallback = new LocationCallback() {
                                            @Override
                                            public void onLocationResult(LocationResult locationResult) {
                                                super.onLocationResult(locationResult);
                                                mCurrentLocation = locationResult.getLastLocation();
                                                if (isNewImage) {
                                                    // The stamp is drawn on the bitmap as first loaded,
                                                    // and the result replaces what the paint layout
                                                    // shows.
                                                    mPaintLayout.setImage(drawOnCanvas(mapBitmap));
                                                }
                                                // Unregisters after the first result, so the image
                                                // is stamped at most once from this request.
                                                mLocationClient.removeLocationUpdates(this);

                                            }
                                        }, Looper.myLooper()
                                );
                            } else {
                                mCurrentLocation = location;
                                if (isNewImage) {
                                    mPaintLayout.setImage(drawOnCanvas(mapBitmap));
                                }
                            }
                        });
            }

        }
    }

    /**
     * Method to setup toolbar view actions
     */
    private void setupActions() {
        mIvClose.setOnClickListener(view -> onBackPressed());
        mIvDelete.setOnClickListener(view -> deleteImage());
        // The edit button's selected state tracks edit mode, so one button toggles between
        // starting and finishing.
        mIvEdit.setOnClickListener(view -> { //Click action to start and finish the paint
            if (mIvEdit.isSelected()) {
                finishEdit();
            } else {
                startEdit();
            }
        });
        mIvReset.setOnClickListener(view -> resetAnnotations());
        setupColorPicker();
        setupUpload();

    }

    /**
     * Method to setup various function to colorPicker and set its view properties
     */
    private void setupColorPicker() {
        // Configures the seek bar over the material_colors seed array; each colour change goes
        // straight to the paint layout as the annotation colour.
        mColorPicker.setMaxPosition(10);
        mColorPicker.setColorSeeds(R.array.material_colors);
        mColorPicker.setShowAlphaBar(false);
        mColorPicker.setBarMargin(10F);
        mColorPicker.setBarHeight(5F);
        mColorPicker.setThumbHeight(30F);
        mColorPicker.setBarMargin(10F);
        mColorPicker.setOnColorChangeListener((color, value, index) -> mPaintLayout.setAnnotationColor(color));
    }

    /**
     * Method to setup {@link RFImagePreviewActivity#fabUploadImage} click event.
     */
    private void setupUpload() {
        // Upload is hidden during edit mode, so saving always happens outside it.
        fabUploadImage.setOnClickListener((view) -> saveImage());
    }

    /**
     * Method to reset the annotation i.e annotation is removed.
     */
    private void resetAnnotations() {
        // Reset does nothing unless strokes were made since the last reset or discard; otherwise
        // the user confirms before the paint layer is cleared.
        if (isUnsaved) {
            RFDialogUtils.showTwoButtonDialog(this,
                    getString(R.string.reset_annotation_alert_title),
                    getString(R.string.reset_annotation_alert_message),
                    null,
                    () -> {
                        mPaintLayout.resetPaintSpace();
                        isUnsaved = false;
                    },
                    getString(R.string.reset),
                    null, getString(R.string.cancel));
        }

    }

    /**
     * {@code RFImagePreviewActivity#deleteImage} is a method too delete the image,
     * Confirmation alert is shown before deleting the image.
     */
    private void deleteImage() {
        // On confirmation, the list owner is told which position to remove through a local
        // broadcast. onBackPressed then closes the screen, with delete only reachable outside edit
        // mode.
        RFDialogUtils.showTwoButtonDialog(this,
                this.getString(R.string.delete_image),
                this.getString(R.string.image_deletion_alert_msg),
                null,
                () -> {
                    Intent intent = new Intent("intent_filter_image");
                    intent.putExtra("image_should_delete", true);
                    intent.putExtra("image_pos", position);
                    LocalBroadcastManager.getInstance(RFImagePreviewActivity.this).sendBroadcast(intent);
                    onBackPressed();
                },
                getString(R.string.delete),
                null, getString(R.string.no));
    }

    /**
     * Method will execute when paint is started.
     */
    private void startEdit() {
        // Switching the close text to cancel is what makes onBackPressed treat back as leaving
        // edit mode.
        mIvEdit.setSelected(true);
        mIvClose.setText(this.getString(R.string.mdtp_cancel));
        mPaintLayout.setEnabled(true);
        mIvReset.setVisibility(View.VISIBLE);
        mColorPicker.setVisibility(View.VISIBLE);
        mIvDelete.setVisibility(View.GONE);
        fabUploadImage.setVisibility(View.GONE);
    }

    /**
     * Method will execute when paint is finished i.e paint is disabled and views are set to intital state.
     */
    private void finishEdit() {
        // Restores the non-edit controls and the close label. The paint colour and colour bar go
        // back to their first position, so the next edit session starts with the default colour.
        mIvEdit.setSelected(false);
        mIvClose.setText(this.getString(R.string.close));
        mPaintLayout.setEnabled(false);
        mIvReset.setVisibility(View.GONE);
        mColorPicker.setVisibility(View.GONE);
        mIvDelete.setVisibility(View.VISIBLE);
        fabUploadImage.setVisibility(View.VISIBLE);
        mPaintLayout.resetColor();
        mColorPicker.setColorBarPosition(0);

    }

    /**
     * Method will compress the annotated image and broadcast it as base64 data.
     */
    private void saveImage() {
        // Compresses the annotated bitmap to at most 480 by 640 as JPEG. When it finishes, the
        // pair's second value is placed in slot 15 of IntentResultSingleton, and the broadcast
        // carries that slot number as "image_64" so the receiver can read it back. The screen then
        // finishes.
        Bitmap bitmap = mPaintLayout.getAnnotatedImage();
        RFUtils.compressBitmap(bitmap,
                (new Compressor(this)).setMaxWidth(480)
                        .setMaxHeight(640)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG), new RFUtils.CompressionCallback() {
                    MaterialDialog progressDialog;

                    @Override
                    public void onCompressionStart() {
                        progressDialog = RFUtils.showProgressDialog(RFImagePreviewActivity.this);
                    }

                    @Override
                    public void onCompressionComplete(Pair<String, String> fileAndBase64Path) {
                        progressDialog.dismiss();
                        Intent intent = new Intent("intent_filter_image");
                        intent.putExtra("requestType", "annotateType");
                        IntentResultSingleton intentResultSingleton
                                = IntentResultSingleton.getInstance();
                        intentResultSingleton.setData(
                                15, new Image64(fileAndBase64Path.second, ""));
                        intent.putExtra("image_64", 15);
                        LocalBroadcastManager.getInstance(RFImagePreviewActivity.this).sendBroadcast(intent);
                        isUnsaved = true;
                        RFImagePreviewActivity.this.finish();
                    }
                });
    }

    /**
     * Returns a new ARGB_8888 copy of the given bitmap with two lines of white bold text near the
     * bottom-left, leaving the argument untouched.
     */
    final Bitmap drawOnCanvas(final Bitmap mutableBitmap) {

        final Bitmap stampedBitmap = Bitmap.createBitmap(mutableBitmap.getWidth(), mutableBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(stampedBitmap);
        final Paint paint = new Paint();
        canvas.drawBitmap(mutableBitmap, 0, 0, paint);

        final Paint avatarPaint = new Paint(); // Anti aliasing
        avatarPaint.setAntiAlias(true);

// Time stamping on image
        avatarPaint.setColor(Color.WHITE);
        // Text size scales with image width using integer division; a 1200 pixel wide image gives
        // size 30, and widths under 40 give size 0.
        avatarPaint.setTextSize(mutableBitmap.getWidth() / 40);
        Typeface boldfont = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        avatarPaint.setTypeface(boldfont);
        SimpleDateFormat formatDate = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        // Both formatters use UTC, so the stamp shows UTC time in 12-hour form with an AM/PM
        // marker, not device-local time.
        formatDate.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat formatHrsMins = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        formatHrsMins.setTimeZone(TimeZone.getTimeZone("UTC"));


        Date date = new Date();
        String formattedDate = formatDate.format(date);// passing same date object for date and time
        String formattedTime = formatHrsMins.format(date);// passing same date object for date and time

        // Without a location the line reads just " Location:". Baselines are measured up from the
        // bottom; on a 1600 pixel tall image the location line sits at y 1500 and the date line
        // above it at y 1450.
        canvas.drawText(" Location:" + (mCurrentLocation != null ? mCurrentLocation.getLatitude() + " , " + mCurrentLocation.getLongitude() : ""), 0, canvas.getHeight() - 100, avatarPaint);
        canvas.drawText(" Date:" + formattedDate + " , time: " + formattedTime, 0, canvas.getHeight() - 150, avatarPaint);


        return stampedBitmap;
    }
}
