/*
 * Holds the save-PDF layout's PDF viewer, progress bar, two header text views and the back, delete
 * and upload icons, plus the SavePdfViewModel variable that a subclass stores through
 * setViewModel. The static inflate and bind methods create the concrete binding for
 * R.layout.fragment_save_pdf through ViewDataBinding and DataBindingUtil. The overloads without a
 * component fall back to the default component.
 */
package com.torrivo.shifter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.torrivo.shifter.R;
import com.torrivo.shifter.features.task.taskDetails.filePicking.pdf.SavePdfViewModel;

/**
 * Binding base for fragment_save_pdf: the PDF viewer with its task header, and the back, delete and
 * upload actions. The fragment fills every view itself.
 */
public abstract class FragmentSavePdfBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvOperation;

  /**
   * Written only by the subclass's setViewModel and read back through getViewModel.
   */
  @Bindable
  protected SavePdfViewModel mViewModel;

  /**
   * _localFieldCount is the number of observables the subclass watches. Each view argument has
   * already been found in the inflated tree.
   */
  protected FragmentSavePdfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivDelete, ImageView ivUpload, ProgressBar pbLoading,
      PDFView pdfView, TextView tvLocation, TextView tvOperation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.ivUpload = ivUpload;
    this.pbLoading = pbLoading;
    this.pdfView = pdfView;
    this.tvLocation = tvLocation;
    this.tvOperation = tvOperation;
  }

  public abstract void setViewModel(@Nullable SavePdfViewModel viewModel);

  @Nullable
  public SavePdfViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSavePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated root is added to root, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSavePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_save_pdf and returns the binding that is attached to its root.
    return ViewDataBinding.<FragmentSavePdfBinding>inflateInternal(inflater, R.layout.fragment_save_pdf, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSavePdfBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the layout is neither attached nor given parent layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSavePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSavePdfBinding>inflateInternal(inflater, R.layout.fragment_save_pdf, null, false, component);
  }

  /**
   * For a view that has already been inflated from fragment_save_pdf.
   */
  public static FragmentSavePdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSavePdfBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a root view of this layout.
    return (FragmentSavePdfBinding)bind(component, view, R.layout.fragment_save_pdf);
  }
}
