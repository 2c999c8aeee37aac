/*
 * Lists string options as radio buttons and reports the chosen index through a callback. Only
 * newInstance sets the options, the initially checked index and the callback, and none of them is
 * kept in the fragment's saved state. A dialog the system recreates therefore has no callback and
 * dismisses itself as soon as its view is created. The binding exists only between onCreateView
 * and onDestroyView.
 */
package options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import databinding.OptionsDialogBinding

/**
 * A choice among [options]: accept takes the checked one, reset checks the default (the first)
 * again, cancel leaves everything as it was.
 */
class OptionsDialog : DialogFragment() {

    var options: List<String> = emptyList()
        private set
    var selectedIndex: Int = DEFAULT_INDEX
        private set
    private var onAccept: ((Int) -> Unit)? = null

    @JvmField
    var binding: OptionsDialogBinding? = null

    /**
     * Throws IllegalStateException outside the view's lifetime, when binding is null.
     */
    fun requireBinding(): OptionsDialogBinding = checkNotNull(binding) { "OptionsDialog has no view" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = OptionsDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (onAccept == null) {
            // Recreated without its choice: there is nothing to ask.
            dismissAllowingStateLoss()
            return
        }
        val binding = requireBinding()
        val group = RadioGroup(requireContext())
        options.forEachIndexed { index, label ->
            group.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = label
                tag = index
            })
        }
        binding.content.addView(group)
        // An index outside the options, for example 5 of 3 options or -1, finds no child and
        // leaves nothing checked.
        check(group, selectedIndex)
        binding.acceptBT.setOnClickListener {
            // Each button's tag holds its index. With nothing checked, checkedRadioButtonId is -1,
            // no view is found, and the result is DEFAULT_INDEX.
            val checked = group.findViewById<RadioButton>(group.checkedRadioButtonId)?.tag as? Int ?: DEFAULT_INDEX
            dismiss()
            onAccept?.invoke(checked)
        }
        // Reset only moves the check; nothing is reported until accept is pressed.
        binding.resetBT.setOnClickListener { check(group, DEFAULT_INDEX) }
        binding.cancelBT.setOnClickListener { dismiss() }
        binding.acceptBT.requestFocus()
    }

    private fun check(group: RadioGroup, index: Int) {
        (group.getChildAt(index) as? RadioButton)?.let { group.check(it.id) }
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold on to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    companion object {
        /** The option reset goes back to. */
        @JvmField
        val DEFAULT_INDEX = 0

        @JvmStatic
        fun newInstance(options: List<String>, selectedIndex: Int, onAccept: (Int) -> Unit): OptionsDialog =
            OptionsDialog().also {
                it.options = options
                it.selectedIndex = selectedIndex
                it.onAccept = onAccept
            }
    }
}
