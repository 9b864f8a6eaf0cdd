/*
 * Gives typed, final references to the fragment_support layout: a FrameLayout root and twelve
 * named children. Both inflate overloads pass the inflated root to bind. bind finds each child by
 * ID and only then builds the object through the private constructor, so every field is non-null
 * once an instance exists. The first child not found ends bind with a NullPointerException naming
 * its ID. A root that is not a FrameLayout fails at the cast.
 */
package com.renvenia.darsinofenv1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvenia.darsinofenv1.R;

public final class FragmentSupportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnAttach and btnSend are typed as ImageView, not Button; among these fields only
   * btnSubmitLicense is a Button.
   */
  @NonNull
  public final ImageView btnAttach;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final Button btnSubmitLicense;

  @NonNull
  public final EditText etLicenseKey;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final LinearLayout headerChat;

  @NonNull
  public final RelativeLayout layoutChatInterface;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final LinearLayout layoutLicenseLock;

  @NonNull
  public final ProgressBar progressBarChat;

  @NonNull
  public final ProgressBar progressLicense;

  @NonNull
  public final RecyclerView rvChat;

  private FragmentSupportBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnAttach,
      @NonNull ImageView btnSend, @NonNull Button btnSubmitLicense, @NonNull EditText etLicenseKey,
      @NonNull EditText etMessage, @NonNull LinearLayout headerChat,
      @NonNull RelativeLayout layoutChatInterface, @NonNull LinearLayout layoutInput,
      @NonNull LinearLayout layoutLicenseLock, @NonNull ProgressBar progressBarChat,
      @NonNull ProgressBar progressLicense, @NonNull RecyclerView rvChat) {
    this.rootView = rootView;
    this.btnAttach = btnAttach;
    this.btnSend = btnSend;
    this.btnSubmitLicense = btnSubmitLicense;
    this.etLicenseKey = etLicenseKey;
    this.etMessage = etMessage;
    this.headerChat = headerChat;
    this.layoutChatInterface = layoutChatInterface;
    this.layoutInput = layoutInput;
    this.layoutLicenseLock = layoutLicenseLock;
    this.progressBarChat = progressBarChat;
    this.progressLicense = progressLicense;
    this.rvChat = rvChat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the root detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which bind needs;
    // attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path on the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it still names the lookup that failed.
    missingId: {
      id = R.id.btnAttach;
      ImageView btnAttach = ViewBindings.findChildViewById(rootView, id);
      if (btnAttach == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnSubmitLicense;
      Button btnSubmitLicense = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitLicense == null) {
        break missingId;
      }

      id = R.id.etLicenseKey;
      EditText etLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (etLicenseKey == null) {
        break missingId;
      }

      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.headerChat;
      LinearLayout headerChat = ViewBindings.findChildViewById(rootView, id);
      if (headerChat == null) {
        break missingId;
      }

      id = R.id.layoutChatInterface;
      RelativeLayout layoutChatInterface = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatInterface == null) {
        break missingId;
      }

      id = R.id.layoutInput;
      LinearLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layoutLicenseLock;
      LinearLayout layoutLicenseLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutLicenseLock == null) {
        break missingId;
      }

      id = R.id.progressBarChat;
      ProgressBar progressBarChat = ViewBindings.findChildViewById(rootView, id);
      if (progressBarChat == null) {
        break missingId;
      }

      id = R.id.progressLicense;
      ProgressBar progressLicense = ViewBindings.findChildViewById(rootView, id);
      if (progressLicense == null) {
        break missingId;
      }

      id = R.id.rvChat;
      RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      // All twelve children were found when this runs, so the FrameLayout cast is the only check
      // left that can fail.
      return new FragmentSupportBinding((FrameLayout) rootView, btnAttach, btnSend,
          btnSubmitLicense, etLicenseKey, etMessage, headerChat, layoutChatInterface, layoutInput,
          layoutLicenseLock, progressBarChat, progressLicense, rvChat);
    }
    // Example: a layout lacking only progressBarChat passes the first nine lookups and breaks with
    // id equal to R.id.progressBarChat. It then throws with that resource's full name, of the form
    // package:id/progressBarChat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
