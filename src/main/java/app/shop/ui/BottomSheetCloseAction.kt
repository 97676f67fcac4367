package app.shop.ui

/** Closes the bottom sheet, at the end of its slide-down. */
class BottomSheetCloseAction(private val fragment: BottomSheetFragment) : () -> Unit {
    override fun invoke() = fragment.dismiss()
}
