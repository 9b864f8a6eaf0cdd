/*
 * Support screen with two buttons, one opening a Telegram chat and one opening a WhatsApp chat
 * through ACTION_VIEW intents. A short toast is shown when starting either activity fails.
 */
package com.renvenia.darsinofenv1

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment

class FreeSupportFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_free_support, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnTelegram = view.findViewById<Button>(R.id.btnTelegram)
        val btnWhatsApp = view.findViewById<Button>(R.id.btnWhatsApp)

        btnTelegram.setOnClickListener {
            // اینجا آیدی تلگرام را قرار دهید
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=YOUR_TELEGRAM_ID"))
            try { startActivity(intent) } catch (e: Exception) { Toast.makeText(requireContext(), "تلگرام نصب نیست.", Toast.LENGTH_SHORT).show() }
        }

        btnWhatsApp.setOnClickListener {
            // اینجا شماره واتساپ را قرار دهید
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=989123456789"))
            try { startActivity(intent) } catch (e: Exception) { Toast.makeText(requireContext(), "واتساپ نصب نیست.", Toast.LENGTH_SHORT).show() }
        }
    }
}
