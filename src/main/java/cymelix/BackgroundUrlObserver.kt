package cymelix

import android.graphics.drawable.Drawable
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * kind 0: the user's background URL of a section. A URL is loaded into the section's background
 * (BackgroundSetter); no URL, or one that fails to load, gives the default background
 * (BackgroundRefresher).
 */
class BackgroundUrlObserver(private val fragment: SectionFragment, private val kind: Int) : Observer<String?> {
    override fun onChanged(value: String?) {
        when (kind) {
            0 -> {
                val view = fragment.view ?: return
                if (value == null) {
                    BackgroundRefresher(fragment).invoke(null)
                    return
                }
                Glide.with(fragment).load(value).into(object : CustomViewTarget<android.view.View, Drawable>(view) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        BackgroundSetter(fragment).invoke(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        BackgroundRefresher(fragment).invoke(errorDrawable)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                    }
                })
            }
        }
    }
}
