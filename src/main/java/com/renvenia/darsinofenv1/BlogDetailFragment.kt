/*
 * Shows one blog post. When the view is created, it configures the WebView, then fetches the post
 * for the navigation argument's id on an IO coroutine and renders it on the main thread. View
 * access goes through `binding`, which is valid only between onCreateView and onDestroyView.
 * showLoading hides the content while the request runs. The finally block shows the content again
 * after a success, an error response or an exception, so a failed load leaves empty views rather
 * than a spinner. displayPost wraps the post HTML in a page whose colours follow the system night
 * mode.
 */
package com.renvenia.darsinofenv1

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.renvenia.darsinofenv1.databinding.FragmentBlogDetailBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlogDetailFragment : Fragment() {

    private var _binding: FragmentBlogDetailBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView clears
     * _binding.
     */
    private val binding get() = _binding!!
    /**
     * Parsed lazily from the fragment's arguments through BlogDetailFragmentArgs.fromBundle, so a
     * missing postId throws IllegalArgumentException on first access.
     */
    private val args: BlogDetailFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentBlogDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Settings are applied before the fetch starts, so they are in place by the time
        // displayPost loads HTML.
        setupWebView()
        fetchPostDetails(args.postId)
    }

    private fun setupWebView() {
        val webSettings = binding.wvDetailContent.settings
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.loadsImagesAutomatically = true
        webSettings.allowFileAccess = false
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
    }

    private fun fetchPostDetails(postId: Int) {
        showLoading(true)
        // execute() below blocks its thread, so the request runs on IO and every view update
        // switches back to Main. The view's scope cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val masterKey = "YOUR_MASTER_KEY"
                val call = RetrofitClient.instance.getBlogPostDetail(masterKey, postId)
                val response = call.execute()

                // The body is checked here so the !! below cannot fail; a successful code with a
                // null body goes to the else branch.
                if (response.isSuccessful && response.body() != null) {
                    withContext(Dispatchers.Main) {
                        displayPost(response.body()!!)
                    }
                } else {
                    // Only logs the status code; the title and content stay unset and become
                    // visible empty once loading ends.
                    Log.e("BlogDetailFragment", "Error: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e("BlogDetailFragment", "Exception: ${e.message}", e)
            } finally {
                // Switches back to Main because showLoading touches views.
                withContext(Dispatchers.Main) {
                    showLoading(false)
                }
            }
        }
    }

    internal fun displayPost(post: BlogPost) {
        binding.tvDetailTitle.text = post.title

        // Glide.with(this) ties the image request to this fragment's lifecycle.
        Glide.with(this)
            .load(post.thumbnail)
            .placeholder(R.drawable.ic_launcher_background)
            .into(binding.ivDetailThumbnail)

        // A null content becomes an empty body instead of the text "null" inside the page.
        var cleanContent = post.content ?: ""

        // Make site-relative image paths absolute
        if (cleanContent.contains("src=\"/")) {
            // For example, src="/img/a.jpg" becomes an absolute URL on the blog host; otherwise it
            // would resolve against the asset base URL and fail to load.
            cleanContent = cleanContent.replace("src=\"/", "src=\"https://blog.example/")
        }

        // تشخیص حالت شب گوشی
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Masks uiMode down to its night bits; NO and UNDEFINED both fall through to the light
        // colours.
        val isDarkMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES

        // اگر حالت شب باشد، رنگ متن روشن باشد، وگرنه تیره
        val textColor = if (isDarkMode) "#EEEEEE" else "#333333"
        val bgColor = if (isDarkMode) "#1f1e1e" else "#FFFFFF"

        // The colours are interpolated into the CSS and the post HTML is spliced in as markup;
        // trimIndent strips the common leading indentation.
        val htmlData = """
            <html>
            <head>
            <style>
                @font-face {
                    font-family: 'IranSans';
                    src: url('iransans.ttf');
                }
                body {
                    text-align: justify;
                    direction: rtl;
                    font-family: 'IranSans', sans-serif;
                    line-height: 1.8;
                    padding: 10px;
                    font-size: 14px;
                    
                    /* استفاده از متغیرهای رنگی تعریف شده */
                    color: $textColor;
                    background-color: $bgColor;
                }
                img {
                    max-width: 100%;
                    height: auto;
                    border-radius: 8px;
                    margin: 10px 0;
                }
                /* استایل برای تگ‌های پاراگراف و اسپن جهت اطمینان */
                p, span, div {
                    color: $textColor;
                }
            </style>
            </head>
            <body>
            $cleanContent
            </body>
            </html>
        """.trimIndent()

        binding.wvDetailContent.setBackgroundColor(0) // Transparent to inherit layout bg
        // The asset base URL makes the relative url('iransans.ttf') in the @font-face rule resolve
        // to the app's asset file; the history URL is null.
        binding.wvDetailContent.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null)
    }

    internal fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.progressBarDetail.visibility = View.VISIBLE
            binding.tvDetailTitle.visibility = View.GONE
            binding.wvDetailContent.visibility = View.GONE
            binding.ivDetailThumbnail.visibility = View.GONE
        } else {
            binding.progressBarDetail.visibility = View.GONE
            binding.tvDetailTitle.visibility = View.VISIBLE
            binding.wvDetailContent.visibility = View.VISIBLE
            binding.ivDetailThumbnail.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the fragment can outlive its view, for example on the
        // back stack.
        _binding = null
    }
}
