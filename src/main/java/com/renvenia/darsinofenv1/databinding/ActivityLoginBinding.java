/*
 * Holds typed references to the views of the activity_login layout, so callers reach them without
 * lookups. Both inflate overloads build the layout and pass its root to bind. bind finds each of
 * the fifteen child views by id in a fixed order and creates the binding only when all of them
 * exist. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.renvenia.darsinofenv1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvenia.darsinofenv1.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSendOtp;

  @NonNull
  public final Button btnVerifyOtp;

  @NonNull
  public final CheckBox cbTerms;

  @NonNull
  public final TextInputEditText etFullName;

  @NonNull
  public final EditText etOtpCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final LinearLayout layoutOtpInput;

  @NonNull
  public final LinearLayout layoutPhoneInput;

  @NonNull
  public final LinearLayout layoutTerms;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final ProgressBar progressBarLogin;

  @NonNull
  public final TextView tvChangePhone;

  @NonNull
  public final TextView tvResendOtp;

  @NonNull
  public final TextView tvTermsLink;

  @NonNull
  public final TextView tvTimer;

  /**
   * Only bind calls this constructor, after every view has been found, so none of the fields is
   * null.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button btnSendOtp, @NonNull Button btnVerifyOtp, @NonNull CheckBox cbTerms, @NonNull TextInputEditText etFullName, @NonNull EditText etOtpCode, @NonNull EditText etPhone, @NonNull LinearLayout layoutOtpInput, @NonNull LinearLayout layoutPhoneInput, @NonNull LinearLayout layoutTerms, @NonNull TextInputLayout nameInputLayout, @NonNull ProgressBar progressBarLogin, @NonNull TextView tvChangePhone, @NonNull TextView tvResendOtp, @NonNull TextView tvTermsLink, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnSendOtp = btnSendOtp;
    this.btnVerifyOtp = btnVerifyOtp;
    this.cbTerms = cbTerms;
    this.etFullName = etFullName;
    this.etOtpCode = etOtpCode;
    this.etPhone = etPhone;
    this.layoutOtpInput = layoutOtpInput;
    this.layoutPhoneInput = layoutPhoneInput;
    this.layoutTerms = layoutTerms;
    this.nameInputLayout = nameInputLayout;
    this.progressBarLogin = progressBarLogin;
    this.tvChangePhone = tvChangePhone;
    this.tvResendOtp = tvResendOtp;
    this.tvTermsLink = tvTermsLink;
    this.tvTimer = tvTimer;
  }

  /**
   * Returns the root typed as ScrollView, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so bind receives the
    // layout's own root rather than the parent, which attaching inflation would return.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the view that was missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, skipping the
    // constructor.
    missingId: {
      id = R.id.btnSendOtp;
      // The root's descendants are searched for this id; null means the inflated layout lacks the
      // view.
      Button btnSendOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnSendOtp == null) {
        break missingId;
      }

      id = R.id.btnVerifyOtp;
      Button btnVerifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyOtp == null) {
        break missingId;
      }

      id = R.id.cbTerms;
      CheckBox cbTerms = ViewBindings.findChildViewById(rootView, id);
      if (cbTerms == null) {
        break missingId;
      }

      id = R.id.etFullName;
      TextInputEditText etFullName = ViewBindings.findChildViewById(rootView, id);
      if (etFullName == null) {
        break missingId;
      }

      // Lookups follow the field order, so the first absent view in this sequence is the one
      // reported; if both etOtpCode and tvTimer are missing, etOtpCode is named.
      id = R.id.etOtpCode;
      EditText etOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (etOtpCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.layoutOtpInput;
      LinearLayout layoutOtpInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtpInput == null) {
        break missingId;
      }

      id = R.id.layoutPhoneInput;
      LinearLayout layoutPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneInput == null) {
        break missingId;
      }

      id = R.id.layoutTerms;
      LinearLayout layoutTerms = ViewBindings.findChildViewById(rootView, id);
      if (layoutTerms == null) {
        break missingId;
      }

      id = R.id.nameInputLayout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.progressBarLogin;
      ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLogin == null) {
        break missingId;
      }

      id = R.id.tvChangePhone;
      TextView tvChangePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePhone == null) {
        break missingId;
      }

      id = R.id.tvResendOtp;
      TextView tvResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (tvResendOtp == null) {
        break missingId;
      }

      id = R.id.tvTermsLink;
      TextView tvTermsLink = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsLink == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new ActivityLoginBinding((ScrollView) rootView, btnSendOtp, btnVerifyOtp, cbTerms, etFullName, etOtpCode, etPhone, layoutOtpInput, layoutPhoneInput, layoutTerms, nameInputLayout, progressBarLogin, tvChangePhone, tvResendOtp, tvTermsLink, tvTimer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
