/*
 * Shows suggestion strings as plain text rows built in code, one row per suggestion. submit
 * replaces the whole list and redraws every row, and a click on a row passes that row's string to
 * the callback given at construction.
 */
package sh

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.milevo.tivify.app.tv.R

/**
 * The suggestions under the search keyboard; a click gives the suggestion to [onPicked].
 */
class AutoCompleteRVAdapter(private val onPicked: (String) -> Unit) :
    RecyclerView.Adapter<AutoCompleteRVAdapter.ViewHolder>() {

    private var suggestions: List<String> = emptyList()

    class ViewHolder(val resultView: TextView) : RecyclerView.ViewHolder(resultView)

    /**
     * Keeps the given list as it is and refreshes all rows without diffing; an empty list clears
     * the view.
     */
    fun submit(list: List<String>) {
        suggestions = list
        notifyDataSetChanged()
    }

    fun getSuggestions(): List<String> = suggestions

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Rows are built without a layout file. The focusable and clickable flags let remote
        // navigation reach and press them.
        val view = TextView(parent.context).apply {
            id = R.id.resultTV
            gravity = Gravity.CENTER_VERTICAL
            isFocusable = true
            isClickable = true
            val padding = resources.getDimensionPixelSize(R.dimen.spacing_small)
            setPadding(padding, padding, padding, padding)
            setTextColor(ContextCompat.getColor(parent.context, R.color.keyboard_character_color))
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suggestion = suggestions[position]
        holder.resultView.text = suggestion
        // The listener captures the string bound at this position, so a recycled holder reports
        // its new suggestion rather than an old one.
        holder.resultView.setOnClickListener { onPicked(suggestion) }
    }

    override fun getItemCount(): Int = suggestions.size
}
