/*
 * Binds the item_chat_bot layout: a ConstraintLayout root holding one TextView, tvBotMsg, which
 * bind finds by ID after either inflate overload.
 */
package com.renvenia.darsinofenv1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvenia.darsinofenv1.R;

public final class ItemChatBotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBotMsg;

  private ItemChatBotBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvBotMsg) {
    this.rootView = rootView;
    this.tvBotMsg = tvBotMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. addView attaches it afterwards and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_bot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBotBinding bind(@NonNull View rootView) {
    // With only one view there is no labeled block. The ID is checked inline, and if the view is
    // absent its resource name goes into the NullPointerException message.
    TextView tvBotMsg = ViewBindings.findChildViewById(rootView, R.id.tvBotMsg);
    if (tvBotMsg == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvBotMsg);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new ItemChatBotBinding((ConstraintLayout) rootView, tvBotMsg);
  }
}
