/*
 * Fetches the blog post list from the server, shows it in a RecyclerView, and opens a post's
 * detail screen when one is tapped. The view binding exists only from onCreateView to
 * onDestroyView. onViewCreated wires the list to an adapter that starts empty and then calls
 * fetchPosts. fetchPosts enqueues the request, and its callback either hands the posts to the
 * adapter or shows an error text. Both callbacks return early once the view is destroyed, because
 * the binding is null by then.
 */
package com.renvenia.darsinofenv1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvenia.darsinofenv1.databinding.FragmentBlogListBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BlogListFragment : Fragment() {

    private var _binding: FragmentBlogListBinding? = null
    /**
     * This non-null accessor throws if read after onDestroyView has cleared _binding, so the
     * network callbacks check _binding before touching any view.
     */
    private val binding get() = _binding!!

    private lateinit var blogAdapter: BlogAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBlogListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tapped post's id becomes the detail screen's navigation argument.
        blogAdapter = BlogAdapter(emptyList()) { post ->
            findNavController().navigate(R.id.blogDetailFragment, BlogDetailFragmentArgs(post.id).toBundle())
        }
        binding.rvBlog.layoutManager = LinearLayoutManager(context)
        binding.rvBlog.adapter = blogAdapter

        fetchPosts()
    }

    private fun fetchPosts() {
        // Each request shows the progress bar and hides any error left from an earlier attempt.
        binding.progressBarBlog.visibility = View.VISIBLE
        binding.tvErrorBlog.visibility = View.GONE

        RetrofitClient.instance.getBlogPosts("YOUR_MASTER_KEY").enqueue(object : Callback<List<BlogPost>> {
            override fun onResponse(call: Call<List<BlogPost>>, response: Response<List<BlogPost>>) {
                // The reply can arrive after the view is gone, and reading binding then would
                // throw.
                if (_binding == null) return
                binding.progressBarBlog.visibility = View.GONE
                val posts = response.body()
                // A successful status with a null body also falls through to the error branch.
                if (response.isSuccessful && posts != null) {
                    blogAdapter.updateData(posts)
                } else {
                    showError("خطا در دریافت مقالات")
                }
            }

            override fun onFailure(call: Call<List<BlogPost>>, t: Throwable) {
                if (_binding == null) return
                binding.progressBarBlog.visibility = View.GONE
                showError("خطا در اتصال به شبکه")
            }
        })
    }

    private fun showError(message: String) {
        binding.tvErrorBlog.text = message
        binding.tvErrorBlog.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old views be collected while the fragment instance lives
        // on.
        _binding = null
    }
}
