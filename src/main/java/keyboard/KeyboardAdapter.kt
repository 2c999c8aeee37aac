/*
 * Shows the keys list as focusable, clickable, centred TextViews with padding and the keyboard
 * text colour. On each bind a view gets its key text, a new CharacterFocusListener built from the
 * holder and this adapter, and a click handler bound to that key.
 */
package keyboard

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.milevo.tivify.app.tv.R

/**
 * The character keys of the on-screen keyboard; a click gives the key's character to [onKey].
 */
class KeyboardAdapter(
    @JvmField val context: Context,
    @JvmField val onCharacterFocused: (String) -> Unit,
    private val onKey: (String) -> Unit
) : RecyclerView.Adapter<KeyboardAdapter.ViewHolder>() {

    var keys: List<String> = emptyList()
        set(value) {
            field = value
            // Any assignment redraws the whole grid, even when the new list equals the old one.
            notifyDataSetChanged()
        }

    class ViewHolder(@JvmField val characterView: TextView) : RecyclerView.ViewHolder(characterView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = TextView(context).apply {
            id = R.id.characterTV
            gravity = Gravity.CENTER
            isFocusable = true
            isClickable = true
            val padding = resources.getDimensionPixelSize(R.dimen.spacing_small)
            setPadding(padding, padding, padding, padding)
            setTextColor(ContextCompat.getColor(context, R.color.keyboard_character_color))
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val key = keys[position]
        holder.characterView.text = key
        holder.characterView.onFocusChangeListener = CharacterFocusListener(holder, this)
        // The key is captured at bind time; rebinding a recycled holder replaces both listeners,
        // so a click uses the key last bound.
        holder.characterView.setOnClickListener { onKey(key) }
    }

    override fun getItemCount(): Int = keys.size
}
