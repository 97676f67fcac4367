/*
 * Shows a bottom-sheet dialog whose title and message come from the "title" and "message"
 * arguments. onCreateView builds the binding, and onViewCreated then fills it, so getBinding, like
 * any read of the lateinit binding, throws if it runs before onCreateView.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.demolinkdimos.android.R
import n5.BottomSheetBinding
import n5.LayoutDialogMainBinding
import v5.ClickHandler

/** A bottom sheet with the arguments "title" and "message"; its close icon slides it away. */
class BottomSheetFragment : BottomSheetDialogFragment() {
    private lateinit var binding: BottomSheetBinding
    fun getBinding() = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet, container, false)
        // The inflated root must be a FrameLayout and must contain R.id.bottom_sheet, or the cast
        // or !! throws.
        binding = BottomSheetBinding(view as FrameLayout, LayoutDialogMainBinding.bind(view.findViewById<View>(R.id.bottom_sheet)!!))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives null, which the TextView shows as empty text.
        binding.bottomSheet.tvDialogTitle.text = requireArguments().getString("title")
        binding.bottomSheet.tvDialogMessage.text = requireArguments().getString("message")
        // This runs on every view creation, so a recreated view gets a fresh listener.
        binding.bottomSheet.ivDialogClose.setOnClickListener(ClickHandler(11, this))
    }
}
