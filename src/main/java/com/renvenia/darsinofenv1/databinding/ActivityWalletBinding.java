/*
 * Gives typed access to the views of the activity_wallet layout, so callers need not look each one
 * up themselves. There are two ways in: inflate the layout through an inflate overload, or pass an
 * already inflated root to bind. Both end in bind, which fetches nine child views in a fixed
 * order. If all of them are found, bind builds one instance whose final fields never change. If
 * one is missing, bind throws an exception that names it. getRoot hands back the NestedScrollView
 * root so it can be set as content or added to a container.
 */
package com.renvenia.darsinofenv1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvenia.darsinofenv1.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityWalletBinding implements ViewBinding {
  /**
   * This field is private and typed as NestedScrollView to match the cast in bind, so a layout
   * whose root is another class fails at that cast with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The public view fields are final and set only by the constructor, so each instance keeps the
   * views found at bind time and never looks them up again.
   */
  @NonNull
  public final MaterialButton btnChargeWallet;

  @NonNull
  public final MaterialButton btnSku100;

  @NonNull
  public final MaterialButton btnSku1000;

  @NonNull
  public final MaterialButton btnSku200;

  @NonNull
  public final MaterialButton btnSku50;

  @NonNull
  public final MaterialButton btnSku500;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final ProgressBar progressWallet;

  @NonNull
  public final TextView tvWalletBalance;

  /**
   * The constructor is private, so instances come only from bind, which passes views it has
   * already checked for null.
   */
  private ActivityWalletBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnChargeWallet, @NonNull MaterialButton btnSku100,
      @NonNull MaterialButton btnSku1000, @NonNull MaterialButton btnSku200,
      @NonNull MaterialButton btnSku50, @NonNull MaterialButton btnSku500,
      @NonNull EditText etAmount, @NonNull ProgressBar progressWallet,
      @NonNull TextView tvWalletBalance) {
    this.rootView = rootView;
    this.btnChargeWallet = btnChargeWallet;
    this.btnSku100 = btnSku100;
    this.btnSku1000 = btnSku1000;
    this.btnSku200 = btnSku200;
    this.btnSku50 = btnSku50;
    this.btnSku500 = btnSku500;
    this.etAmount = etAmount;
    this.progressWallet = progressWallet;
    this.tvWalletBalance = tvWalletBalance;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // parent, and the attach is left to the next step. If attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this labeled block with id still holding the id just tried,
    // and the constructor call is skipped. Example: if btnChargeWallet and btnSku100 are found but
    // btnSku1000 is not, id equals R.id.btnSku1000 after the break and the last six lookups never
    // run.
    missingId: {
      id = R.id.btnChargeWallet;
      MaterialButton btnChargeWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnChargeWallet == null) {
        break missingId;
      }

      id = R.id.btnSku100;
      MaterialButton btnSku100 = ViewBindings.findChildViewById(rootView, id);
      if (btnSku100 == null) {
        break missingId;
      }

      id = R.id.btnSku1000;
      MaterialButton btnSku1000 = ViewBindings.findChildViewById(rootView, id);
      if (btnSku1000 == null) {
        break missingId;
      }

      id = R.id.btnSku200;
      MaterialButton btnSku200 = ViewBindings.findChildViewById(rootView, id);
      if (btnSku200 == null) {
        break missingId;
      }

      id = R.id.btnSku50;
      MaterialButton btnSku50 = ViewBindings.findChildViewById(rootView, id);
      if (btnSku50 == null) {
        break missingId;
      }

      id = R.id.btnSku500;
      MaterialButton btnSku500 = ViewBindings.findChildViewById(rootView, id);
      if (btnSku500 == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.progressWallet;
      ProgressBar progressWallet = ViewBindings.findChildViewById(rootView, id);
      if (progressWallet == null) {
        break missingId;
      }

      id = R.id.tvWalletBalance;
      TextView tvWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletBalance == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if rootView
      // is not a NestedScrollView.
      return new ActivityWalletBinding((NestedScrollView) rootView, btnChargeWallet, btnSku100,
          btnSku1000, btnSku200, btnSku50, btnSku500, etAmount, progressWallet, tvWalletBalance);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message ends
    // in something like id/btnSku1000 rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
