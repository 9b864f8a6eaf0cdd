/*
 * Each row's layout is chosen from the message's isUser flag, so user and bot messages never share
 * a view holder type. The adapter keeps the mutable list it was given and appends through
 * addMessage, which announces only the one inserted row at the end. User rows set both the text
 * visibility and the image card visibility on every bind, so a recycled row never keeps the
 * previous message's state. Images load asynchronously through Glide behind a placeholder.
 */
package com.renvenia.darsinofenv1

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvenia.darsinofenv1.databinding.ItemChatBotBinding
import com.renvenia.darsinofenv1.databinding.ItemChatUserBinding

/**
 * User messages use item_chat_user (with the image card when the message has an image), replies
 * use item_chat_bot.
 */
class ChatAdapter(private val messages: MutableList<ChatMessage>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class UserViewHolder(val binding: ItemChatUserBinding) : RecyclerView.ViewHolder(binding.root)
    class BotViewHolder(val binding: ItemChatBotBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The value returned here is the viewType that onCreateViewHolder receives; 1 gives a user
     * holder and 2 a bot holder.
     */
    override fun getItemViewType(position: Int): Int = if (messages[position].isUser) VIEW_USER else VIEW_BOT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_USER) UserViewHolder(ItemChatUserBinding.inflate(inflater, parent, false))
        else BotViewHolder(ItemChatBotBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        when (holder) {
            is UserViewHolder -> {
                holder.binding.tvUserMsg.text = message.text
                // An image-only message, such as text "" with an imageUrl, shows just the image
                // card.
                holder.binding.tvUserMsg.visibility = if (message.text.isEmpty()) View.GONE else View.VISIBLE
                if (message.imageUrl != null) {
                    holder.binding.cardImage.visibility = View.VISIBLE
                    Glide.with(holder.itemView.context)
                        .load(message.imageUrl)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(holder.binding.ivUserImage)
                } else {
                    // The card is hidden explicitly because a recycled holder may still show an
                    // earlier message's image.
                    holder.binding.cardImage.visibility = View.GONE
                }
            }
            is BotViewHolder -> holder.binding.tvBotMsg.text = message.text
        }
    }

    override fun getItemCount(): Int = messages.size

    fun addMessage(message: ChatMessage) {
        messages.add(message)
        // After the add, the new item sits at size - 1; a list that held 3 messages gets the new
        // one at index 3.
        notifyItemInserted(messages.size - 1)
    }

    companion object {
        private const val VIEW_USER = 1
        private const val VIEW_BOT = 2
    }
}
