/*
 * Runs a support chat screen that is locked behind a license key kept in shared preferences. On
 * view creation it shows either the lock layout or the chat layout. A submitted key is checked
 * with the server through Retrofit, saved on success, and followed by a history load. One mutable
 * message list is shared with ChatAdapter: history loads replace its contents, and sends append
 * the user's message at once and the reply later. A 401 or license error in the background check,
 * history or chat responses clears the stored key and returns to the lock layout, while a picked
 * image is copied to the cache directory and sent as a multipart part.
 */
package com.renvenia.darsinofenv1

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvenia.darsinofenv1.databinding.FragmentSupportBinding
import java.io.File
import java.io.FileOutputStream
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SupportFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, which is why some late network callbacks go through _binding?. instead.
     */
    private var _binding: FragmentSupportBinding? = null
    private val binding get() = _binding!!

    private val PREF_NAME = "AppPrefs"
    private val KEY_LICENSE = "saved_license_key"

    private lateinit var adapter: ChatAdapter
    /**
     * Handed to ChatAdapter by reference, so loadChatHistory and logoutUser change it directly and
     * then call notifyDataSetChanged.
     */
    private val messages = mutableListOf<ChatMessage>()

    private var selectedFileUri: Uri? = null

    /**
     * registerForActivityResult must run before the fragment is started, hence a property
     * initializer. A cancelled pick leaves the earlier selection and tint as they were.
     */
    private val filePickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            val fileUri = result.data?.data
            selectedFileUri = fileUri
            if (fileUri != null) {
                // The green tint marks a pending attachment until sendMessageToAI clears it.
                binding.btnAttach.setColorFilter(Color.parseColor("#4CAF50"))
                Toast.makeText(context, "تصویر انتخاب شد", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSupportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter wraps the same list on each view creation, so messages outlive a recreated
        // view.
        adapter = ChatAdapter(messages)
        binding.rvChat.layoutManager = LinearLayoutManager(context)
        binding.rvChat.adapter = adapter

        val savedLicense = getSavedLicense()
        // An empty stored string is treated the same as no key.
        if (!savedLicense.isNullOrEmpty()) {
            showChatUI()
            // Automatically check if license is still valid
            revalidateLicenseBackground(savedLicense)
            // Runs alongside the revalidation, and either call may end in logoutUser.
            loadChatHistory(savedLicense)
        } else {
            showLockUI()
        }

        binding.btnSubmitLicense.setOnClickListener {
            val key = binding.etLicenseKey.text.toString().trim()
            if (key.isNotEmpty()) {
                verifyLicenseOnServer(key)
            } else {
                Toast.makeText(context, "کد لایسنس را وارد کنید", Toast.LENGTH_SHORT).show()
            }
        }

        binding.btnSend.setOnClickListener {
            val text = binding.etMessage.text.toString().trim()
            // Either text or an attachment is enough, so an image can be sent with empty text.
            if (text.isNotEmpty() || selectedFileUri != null) {
                sendMessageToAI(text)
            } else {
                Toast.makeText(context, "لطفا متن یا تصویری وارد کنید", Toast.LENGTH_SHORT).show()
            }
        }

        binding.btnAttach.setOnClickListener {
            openImagePicker()
        }
    }

    private fun showLockUI() {
        binding.layoutLicenseLock.visibility = View.VISIBLE
        binding.layoutChatInterface.visibility = View.GONE
    }

    private fun showChatUI() {
        binding.layoutLicenseLock.visibility = View.GONE
        binding.layoutChatInterface.visibility = View.VISIBLE
    }

    private fun getSavedLicense(): String? {
        val prefs = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Returns null when no key has been saved.
        return prefs.getString(KEY_LICENSE, null)
    }

    private fun saveLicense(key: String) {
        val prefs = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(KEY_LICENSE, key).apply()
    }

    private fun logoutUser() {
        // اطمینان از اینکه فرگمنت هنوز متصل است
        if (!isAdded) return 

        val prefs = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Once the key is removed, onResume stops reloading history and sendMessageToAI sees null
        // and logs out again.
        prefs.edit().remove(KEY_LICENSE).apply()
        showLockUI()
        messages.clear()
        adapter.notifyDataSetChanged()
        Toast.makeText(context, "لایسنس منقضی یا نامعتبر است. لطفاً مجدداً وارد شوید.", Toast.LENGTH_LONG).show()
    }

    private fun revalidateLicenseBackground(license: String) {
        val apiService = RetrofitClient.instance
        apiService.verifyLicense("verify", license).enqueue(object : Callback<AiResponse> {
            override fun onResponse(call: Call<AiResponse>, response: Response<AiResponse>) {
                if (response.isSuccessful && response.body()?.status != "success") {
                    logoutUser()
                }
                if (response.code() == 401) logoutUser()
            }
            override fun onFailure(call: Call<AiResponse>, t: Throwable) {}
        })
    }

    private fun verifyLicenseOnServer(license: String) {
        binding.progressLicense.visibility = View.VISIBLE
        binding.btnSubmitLicense.isEnabled = false

        val apiService = RetrofitClient.instance
        apiService.verifyLicense("verify", license).enqueue(object : Callback<AiResponse> {
            override fun onResponse(call: Call<AiResponse>, response: Response<AiResponse>) {
                binding.progressLicense.visibility = View.GONE
                binding.btnSubmitLicense.isEnabled = true

                // The key is persisted only here; any other outcome, including a 401, just shows a
                // toast and stores nothing.
                if (response.isSuccessful && response.body()?.status == "success") {
                    saveLicense(license)
                    showChatUI()
                    loadChatHistory(license)
                    Toast.makeText(context, "خوش آمدید!", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "لایسنس نامعتبر است", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<AiResponse>, t: Throwable) {
                binding.progressLicense.visibility = View.GONE
                binding.btnSubmitLicense.isEnabled = true
                Toast.makeText(context, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun loadChatHistory(license: String) {
        binding.progressBarChat.visibility = View.VISIBLE
        
        val apiService = RetrofitClient.instance
        apiService.getChatHistory(license, "get_history").enqueue(object : Callback<HistoryResponse> {
            override fun onResponse(call: Call<HistoryResponse>, response: Response<HistoryResponse>) {
                // The response can arrive after onDestroyView, so the binding is accessed
                // nullably.
                _binding?.progressBarChat?.visibility = View.GONE

                // بررسی خطای 401 یا Invalid License حتی در صورتی که با 200 برگردد
                if (response.code() == 401 || 
                   (response.body()?.status == "error" && response.body()?.message?.contains("License") == true)) {
                    // This check matches any error message containing "License" (case-sensitive),
                    // while the send path requires the exact text "Invalid License".
                    logoutUser()
                    return
                }

                if (response.isSuccessful && response.body()?.status == "success") {
                    // The body cannot be null here because the status check above compared it to
                    // success.
                    val history = response.body()!!.data
                    
                    // Server history replaces the whole local list, including bubbles added
                    // locally by sendMessageToAI.
                    messages.clear()
                    
                    for (msg in history) {
                        // Treat an empty URL from the server as no attachment
                        val url = if (!msg.file_url.isNullOrEmpty()) msg.file_url else null
                        // Only the role "user" marks a message as the user's own; every other role
                        // is shown as a reply.
                        messages.add(ChatMessage(msg.message, msg.role == "user", url))
                    }
                    
                    adapter.notifyDataSetChanged()
                    if (messages.isNotEmpty()) {
                        _binding?.rvChat?.scrollToPosition(messages.size - 1)
                    }
                }
            }
            override fun onFailure(call: Call<HistoryResponse>, t: Throwable) {
                _binding?.progressBarChat?.visibility = View.GONE
            }
        })
    }

    private fun sendMessageToAI(text: String) {
        val license = getSavedLicense() 

        // Only a missing key logs out here; an empty stored string would still be sent to the
        // server.
        if (license == null) {
            logoutUser()
            return
        }

        val fileToUpload = selectedFileUri
        val uriString = fileToUpload?.toString()

        // The user's bubble appears immediately, with the content URI string as its local image
        // reference, before the server answers.
        adapter.addMessage(ChatMessage(text, true, uriString))
        binding.etMessage.setText("")
        binding.rvChat.smoothScrollToPosition(messages.size - 1)
        binding.progressBarChat.visibility = View.VISIBLE

        selectedFileUri = null
        binding.btnAttach.clearColorFilter()

        // Uses the OkHttp 3 API, where MediaType.parse and RequestBody.create take the media type
        // first.
        val textPlain = MediaType.parse("text/plain")
        val actionPart = RequestBody.create(textPlain, "chat")
        val licensePart = RequestBody.create(textPlain, license)
        val messagePart = RequestBody.create(textPlain, text)

        var filePart: MultipartBody.Part? = null
        if (fileToUpload != null) {
            // The copy runs synchronously on the calling thread before the request is queued. If
            // it returns null, the message is still sent without a file part.
            val file = getFileFromUri(requireContext(), fileToUpload)
            if (file != null) {
                val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
                filePart = MultipartBody.Part.createFormData("file", file.name, requestFile)
            }
        }

        val apiService = RetrofitClient.instance
        apiService.sendChatWithFile(actionPart, licensePart, messagePart, filePart).enqueue(object : Callback<AiResponse> {
            override fun onResponse(call: Call<AiResponse>, response: Response<AiResponse>) {
                _binding?.progressBarChat?.visibility = View.GONE
                
                // For example, a 200 whose body has status "error" and message "Invalid License"
                // logs out here and adds no reply bubble.
                if (response.code() == 401 || (response.body()?.status == "error" && response.body()?.message == "Invalid License")) {
                    logoutUser()
                    return
                }

                if (response.isSuccessful) {
                    // A successful response without a reply field produces an empty reply bubble
                    // rather than an error.
                    val reply = response.body()?.reply ?: ""
                    adapter.addMessage(ChatMessage(reply, false, null))
                    _binding?.rvChat?.smoothScrollToPosition(messages.size - 1)
                } else {
                    adapter.addMessage(ChatMessage("خطا در ارتباط با سرور", false))
                }
            }

            override fun onFailure(call: Call<AiResponse>, t: Throwable) {
                _binding?.progressBarChat?.visibility = View.GONE
                // Every transport failure gets the same bubble, whatever its cause.
                adapter.addMessage(ChatMessage("خطای شبکه (TimeOut)", false))
            }
        })
    }

    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "image/*" }
        filePickerLauncher.launch(intent)
    }

    private fun getFileFromUri(context: Context, uri: Uri): File? {
        // Any exception during the lookup or copy is printed and turns into null, which makes the
        // caller send without an attachment.
        return try {
            val contentResolver = context.contentResolver
            val fileName = getFileName(contentResolver, uri)
            // Keep only the last path segment so the copy stays inside the cache directory
            val file = File(context.cacheDir, File(fileName).name)
            // If openInputStream returns null, no bytes are copied, but FileOutputStream has
            // already created the file, which is still returned.
            val inputStream = contentResolver.openInputStream(uri)
            // Two picks with the same display name map to the same cache path, so the later copy
            // overwrites the earlier one.
            val outputStream = FileOutputStream(file)
            inputStream?.use { input ->
                outputStream.use { output ->
                    input.copyTo(output)
                }
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getFileName(contentResolver: ContentResolver, uri: Uri): String {
        // This fallback is kept when the query returns no cursor, no rows or no DISPLAY_NAME
        // column.
        var name = "temp_image.jpg"
        val cursor = contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index != -1) name = it.getString(index)
            }
        }
        return name
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    // Reload chat history when the fragment is resumed
    override fun onResume() {
        // On first display with a saved key, onViewCreated has already requested history, so this
        // sends a second history request.
        super.onResume()
        val savedLicense = getSavedLicense()
        if (!savedLicense.isNullOrEmpty()) {
            loadChatHistory(savedLicense)
        }
    }
}
