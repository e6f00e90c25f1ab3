/*
 * Manages a notes-and-images panel attached to a form field. init binds every view from the given
 * root and wires the add, save, discard and add-picture buttons, so it must run before any other
 * method that touches those views. The note text lives in etNotes and the images in fieldImages.
 * Save, discard and reRenderImageList call DataChangeListener.dataChanged so the owner can read
 * the state back. Whether the panel shows depends on isNotesEnable, on whether text or images
 * exist, and on the mode given to notesVisibilityLogic. addImageClick and editImage have empty
 * bodies here, so adding or editing a picture does nothing unless they are overridden.
 */
package com.torrivo.lavasa.Views.rfOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.Views.imagePicker.ImageMeta;

import java.util.ArrayList;

public class RFNotes {
    private EditText etNotes, focusEt;
    public Boolean isEditable = true;
    private Context mContext;
    private DataChangeListener mListener;
    /**
     * When false, showAdditionalFields hides the root layout whatever status it is given.
     */
    private Boolean isNotesEnable;

    public RFNotes(Context mContext, DataChangeListener iDataChange, Boolean isNotesEnable) {
        this.mContext = mContext;
        this.mListener = iDataChange;
        this.isNotesEnable = isNotesEnable;
    }

    //    Notes Entity
    private ConstraintLayout mNoteRootLayout;
    private LinearLayout mImagesLayout;

    private ConstraintLayout noteLayout;
    private ImageView ivAddNotes;
    private ImageView ivAddPicture;

    private ImageView ivSave, ivDiscard;
    //    Data Entity
    protected ArrayList<ImageMeta> fieldImages = new ArrayList<>();
    protected void addImageClick() {
    }

    protected void editImage(String image64, int index) {
    }

    private View lineDivider;
    private TextView tvNotes;

    public void init(View rootView) {
        mNoteRootLayout = rootView.findViewById(R.id.noteRootLayout);
        mImagesLayout = rootView.findViewById(R.id.imagesLayout);
        ivAddNotes = rootView.findViewById(R.id.add_note);
        ivAddPicture = rootView.findViewById(R.id.camera_icon);
        etNotes = rootView.findViewById(R.id.et_notes);
        noteLayout = rootView.findViewById(R.id.notes_layout);
        ivSave = rootView.findViewById(R.id.save_icon);
        ivDiscard = rootView.findViewById(R.id.discard_icon);
        focusEt = rootView.findViewById(R.id.et1);
        lineDivider = rootView.findViewById(R.id.view8);
        tvNotes = rootView.findViewById(R.id.tvNotes);

        // Opening the editor shows the notes layout, text field, save and discard, and clears the
        // add icon's image while editing.
        ivAddNotes.setOnClickListener(view -> {
            noteLayout.setVisibility(View.VISIBLE);
            etNotes.setVisibility(View.VISIBLE);
            ivSave.setVisibility(View.VISIBLE);
            ivDiscard.setVisibility(View.VISIBLE);
            etNotes.setEnabled(true);
            etNotes.requestFocus();
            ivAddNotes.setImageBitmap(null);
        });

        ivSave.setOnClickListener(view -> {
            // Focus is moved to focusEt so etNotes loses focus before it is disabled below.
            focusEt.requestFocus();
            // An empty note brings back the add icon and hides the text field, and the whole notes
            // layout is hidden only when there are no images either. A non-empty note switches the
            // icon to edit.
            if (etNotes.getText().toString().isEmpty()) {
                ivAddNotes.setImageResource(R.drawable.ic_add_gungle_green_24dp);
                if (etNotes.getText().toString().isEmpty() && fieldImages.size() == 0) {
                    noteLayout.setVisibility(View.GONE);
                }
                etNotes.setVisibility(View.GONE);
            } else
                ivAddNotes.setImageResource(R.drawable.edit_ic);
            RFUtils.hideKeyboard(mContext);
            etNotes.setEnabled(false);
            ivSave.setVisibility(View.GONE);
            ivDiscard.setVisibility(View.GONE);
            mListener.dataChanged();

        });

        // Discard only clears the text; the field stays enabled and save and discard stay visible,
        // so the user can keep typing.
        ivDiscard.setOnClickListener(view -> {
            etNotes.setText("");
            RFUtils.hideKeyboard(mContext);
            mListener.dataChanged();

        });

        // The root starts hidden; it stays hidden whenever notes are disabled.
        showAdditionalFields(View.GONE);


        ivAddPicture.setOnClickListener(view -> {

            // Adding is allowed while the layout holds at most 4 thumbnails. With 4 shown, 4 <= 4
            // allows a fifth; with 5 shown, the toast appears.
            if (mImagesLayout.getChildCount() <= 4) {
                addImageClick();
            } else {
                Toast.makeText(mContext, R.string.image_limit, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True when the note has text or at least one image is attached.
     */
    public Boolean isNotesAndImagesNotEmpty() {
        return !etNotes.getText().toString().isEmpty() ||
                fieldImages.size() > 0;
    }

    public Boolean isNotesNotEmpty() {
        return !etNotes.getText().toString().isEmpty();
    }

    public ArrayList<ImageMeta> getFieldImages() {
        return fieldImages;
    }

    public String getNotesText() {
        return etNotes.getText().toString();
    }

    /**
     * Stores the given list itself; reRenderImageList has to be called to show it.
     */
    public void setFieldImages(ArrayList<ImageMeta> fieldImages) {
        this.fieldImages = fieldImages;
    }

    public void setNotesText(String notesText) {
        etNotes.setText(notesText);
    }

    public void setEditability(Boolean editability) {
        isEditable = editability;
    }

    /**
     * Switches to read-only display only when text is present; with empty text the views are left
     * as they are.
     */
    public void checkNotesVisiblityOnSet() {
        if (!etNotes.getText().toString().isEmpty()) {
            ivAddNotes.setImageResource(R.drawable.edit_ic);
            etNotes.setVisibility(View.VISIBLE);
            etNotes.setEnabled(false);
        }
    }


    /**
     * Rebuilds the thumbnail strip from fieldImages, one card per image, tagged with its image64
     * string.
     */
    public void reRenderImageList() {
        mImagesLayout.removeAllViews();
        for (ImageMeta image : fieldImages) {
            CardView layout = (CardView) LayoutInflater.from(mContext).inflate(R.layout.captured_image, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // setMarginStart takes pixels, so the 20 is not scaled by screen density.
            params.setMarginStart(20);
            layout.setLayoutParams(params);
            layout.setTag(image.image64);
            ImageView imageView = layout.findViewById(R.id.captured_image);
            // Only images with a non-empty thumbnail path are added and make the notes layout
            // visible. The click listener is still set on the others, but they are never shown.
            if (image.thumbnailImagePath != null && !image.thumbnailImagePath.isEmpty()) {
                imageView.setImageBitmap(RFUtils.getImageFromBase64(image.thumbnailImagePath));
                mImagesLayout.addView(layout);
                noteLayout.setVisibility(View.VISIBLE);
            }
            // indexOf is evaluated at click time and gives the position of the first equal element
            // in the current list.
            imageView.setOnClickListener(view -> editImage(image.image64, fieldImages.indexOf(image)));
        }

        if (etNotes.getText().toString().isEmpty() && fieldImages.size() == 0) {
            noteLayout.setVisibility(View.GONE);
        }

        mListener.dataChanged();
    }

    /**
     * With isAdditional true the panel is editable: null data clears the text and images and hides
     * the root, and other data shows it. With false, it becomes a read-only view titled
     * "Additional Info" that shows only if content exists, hides an empty text field, and hides
     * save, discard, add-picture and the divider.
     */
    public void notesVisibilityLogic(RFResult data, boolean isAdditional) {
        if (isAdditional) {
            if (data == null) {
                showAdditionalFields(View.GONE);
                mImagesLayout.removeAllViews();
                fieldImages.clear();
                etNotes.setText("");
            } else {
                showAdditionalFields(View.VISIBLE);
            }

            // Collapses an editor that is still visible but empty back to its add-icon state.
            if (etNotes.getText().toString().isEmpty() && etNotes.getVisibility() != View.GONE) {
                etNotes.setEnabled(false);

                ivSave.setVisibility(View.GONE);
                ivDiscard.setVisibility(View.GONE);
                ivAddNotes.setImageResource(R.drawable.ic_add_gungle_green_24dp);
                focusEt.requestFocus();
            }
            // This check and the next one are complementary, so noteLayout ends up visible exactly
            // when there is text or at least one image.
            if (etNotes.getText().toString().isEmpty() && fieldImages.size() == 0) {
                noteLayout.setVisibility(View.GONE);
            }
            if (!etNotes.getText().toString().isEmpty() || fieldImages.size() != 0) {
                noteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!etNotes.getText().toString().isEmpty() || fieldImages.size() > 0) {
                noteLayout.setVisibility(View.VISIBLE);
                mNoteRootLayout.setVisibility(View.VISIBLE);
            }
            etNotes.setVisibility(etNotes.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
            etNotes.setEnabled(false);
            ivSave.setVisibility(View.GONE);
            ivDiscard.setVisibility(View.GONE);
            ivAddNotes.setImageBitmap(null);
            ivAddPicture.setVisibility(View.GONE);
            lineDivider.setVisibility(View.GONE);
            tvNotes.setText("Additional Info");
            ivAddPicture.setEnabled(false);
        }
    }

    public interface DataChangeListener {
        void dataChanged();
    }

    /**
     * Applies status only when notes are enabled; otherwise it always hides the root.
     */
    private void showAdditionalFields(int status) {
        if (isNotesEnable) {
            mNoteRootLayout.setVisibility(status);
        } else {
            mNoteRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showAdditionalFields, this ignores isNotesEnable and can show the root even when
     * notes are disabled.
     */
    public void setVisibility(boolean visibility){
        if(visibility){
            mNoteRootLayout.setVisibility(View.VISIBLE);
        }else {
            mNoteRootLayout.setVisibility(View.GONE);
        }
    }
}
