/*
 * Turns the checkout field definitions the store sends into input views, and each view writes its
 * value back into its own field's userInput, so checkoutFields ends up holding both the
 * definitions and the customer's answers. The fields are fetched into the view model's
 * checkoutFieldsLiveData, and the observer fills the billing and shipping containers from whatever
 * value that LiveData holds. The ship-to-different and account choices are plain flags on the
 * fragment. They are reset on every new view, and the toggle listeners, the check box dispatcher
 * and the Continue handler are each given this fragment.
 */
package app.shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import a6.AppUtils
import app.demolinkdimos.android.R
import app.demolinkdimos.android.network.models.checkoutFields.CheckoutField
import app.demolinkdimos.android.network.models.checkoutFields.CheckoutFieldData
import app.demolinkdimos.android.network.models.checkoutFields.MultipleOptionData
import app.ui.listeners.ClickDispatcher
import bd.k_2
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import databinding.AgreementBinding
import kotlinx.coroutines.launch
import m5.BaseFragment
import m5.requiredView
import m5.safeApiCall
import optiondata.OptionItem
import optionlist.OptionHolder
import q5.ApiService
import q5.CartStorage
import q5.Resource
import repository.AddressRepository
import utils.showToast
import v5.ClickHandler
import viewmodel.AccountViewModel
import z5.AddressViewModel

/**
 * The checkout fields screen: the store's billing fields, its shipping fields behind "ship to a
 * different address", and the account box. Continue (ClickHandler 4) checks and saves them and
 * opens the confirmation.
 */
class CheckoutFieldEditorFragment : BaseFragment<AgreementBinding, AddressViewModel>() {
    /** True while the shipping fields are shown and checked. */
    @JvmField var shipToBillingAddress = false
    @JvmField var updateAccountChecked = false
    /** The fields as the store sent them; each input writes into its field's userInput. */
    var checkoutFields = CheckoutFieldData()
    /**
     * True unless CartStorage marks ship-to as disabled. It decides whether the ship-to-different
     * row is shown at all.
     */
    var shippingEnabled = false
    val sharedViewModel: AccountViewModel by activityViewModels()

    override fun createRepository() = AddressRepository(ApiService.create())
    override fun getViewModelClass() = AddressViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AgreementBinding {
        val view = inflater.inflate(R.layout.agreement, container, false)
        fun <T : View> find(id: Int): T = view.requiredView(id)
        return AgreementBinding(
            view as ScrollView, find(R.id.auto_fill_icon), find(R.id.btn_continue), find(R.id.cl_create_account),
            find(R.id.cl_update_account), find(R.id.iv_checkbox), find(R.id.ll_container_billing),
            find(R.id.ll_container_shipping), find(R.id.ll_ship_to_different), find(R.id.shipping_icon)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both choices start unchecked on every new view, so a choice made on an earlier view
        // never carries over, even when the typed field values do.
        shipToBillingAddress = false
        updateAccountChecked = false
        shippingEnabled = !CartStorage.getInstance().shipToDisabled
        binding.llShipToDifferent.visibility = if (shippingEnabled) View.VISIBLE else View.GONE
        val loggedIn = AppUtils.isLoggedIn
        // The create-account box is shown only to guests and the update-account box only to
        // signed-in users, so exactly one of the two is visible.
        binding.clCreateAccount.visibility = if (loggedIn) View.GONE else View.VISIBLE
        binding.clUpdateAccount.visibility = if (loggedIn) View.VISIBLE else View.GONE

        // One listener class serves both rows; the second argument tells them apart, 0 for
        // ship-to-different and 1 for update-account.
        binding.llShipToDifferent.setOnClickListener(ToggleCheckClickListener(this, 0))
        binding.clUpdateAccount.setOnClickListener(ToggleCheckClickListener(this, 1))
        binding.ivCheckbox.setOnClickListener(ClickDispatcher(4, this))
        binding.btnContinue.setOnClickListener(ClickHandler(4, this))

        // A LiveData that already holds a value delivers it again to a new observer. So when the
        // view is made again, the new, empty containers are refilled from the kept
        // CheckoutFieldData, whose userInput values become the widgets' starting text.
        viewModel.checkoutFieldsLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    checkoutFields = result.data
                    result.data.checkout_billing_fields?.forEach { addInput(binding.llContainerBilling, it) }
                    result.data.checkout_shipping_fields?.forEach { addInput(binding.llContainerShipping, it) }
                }
                is Resource.Failure -> showToast(result.message ?: getString(R.string.some_error_occured))
                null -> {}
            }
        }
        // The fields are fetched once; a view made again shows the kept fields with their input.
        if (viewModel.checkoutFieldsLiveData.value == null) {
            // The !! makes this a precondition: the screen must only be opened when the store has
            // a checkout-fields endpoint, which CheckoutClickListener checks before navigating
            // here.
            val url = CartStorage.getInstance().loadDefaultData(requireContext())
                .api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl!!
            val repository = viewModel.repository
            // The request runs in viewModelScope, so it outlives a destroyed view, and its result
            // reaches whichever view is observing when it arrives.
            viewModel.viewModelScope.launch {
                viewModel.checkoutFieldsLiveData.value =
                    safeApiCall { repository.apiService.getCheckoutFields(url, repository.build()) }
            }
        }
    }

    /**
     * Picks a widget by field.type: a check box, a radio group, a dropdown for select or country,
     * a popup for multiselect, and free text for every other type. Each widget stores its value in
     * this field's userInput.
     */
    private fun addInput(container: LinearLayout, field: CheckoutField) {
        val onDataInput: (String) -> Unit = { field.userInput = it }
        val label = field.getCustomField(requireContext()).fieldName
        when (field.type) {
            "checkbox" -> {
                val checkBox = CheckBox(requireContext())
                checkBox.text = label
                // Only the exact string "true" restores a ticked box; any other stored value shows
                // it unticked.
                checkBox.isChecked = field.userInput == "true"
                checkBox.setOnCheckedChangeListener(DataInputCheckedListener(onDataInput))
                container.addView(checkBox)
            }
            "radio" -> {
                val heading = TextView(requireContext())
                heading.text = label
                container.addView(heading)
                // A radio choice stores the chosen option's name.
                OptionHolder(container, field.options.orEmpty().map { OptionItem(it) }) { onDataInput(it.name) }
            }
            else -> {
                val layout = TextInputLayout(requireContext())
                layout.hint = label
                container.addView(layout)
                when (field.type) {
                    "select", "country" -> {
                        val dropdown = AutoCompleteTextView(layout.context)
                        dropdown.setText(field.userInput)
                        // Without a key listener the dropdown cannot be typed into, so userInput
                        // only changes through an item click.
                        dropdown.keyListener = null
                        // Country fields list the names of the countries in CartStorage. Other
                        // selects use the field's own options, or an empty list when it has none.
                        val options = if (field.type == "country") CartStorage.countries(requireContext()).map { it.name } else field.options.orEmpty()
                        dropdown.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, options))
                        dropdown.onItemClickListener = DataInputItemClickListener(onDataInput)
                        layout.addView(dropdown)
                        k_2(layout)
                    }
                    "multiselect" -> {
                        val editText = TextInputEditText(layout.context)
                        editText.setText(field.userInput)
                        // Not focusable, so tapping it does not open the keyboard. The click
                        // listener gets the option list and onDataInput to set the value instead.
                        editText.isFocusable = false
                        // A new list is built each time the field is drawn.
                        val mainList = ArrayList(field.options.orEmpty().map { MultipleOptionData(it) })
                        editText.setOnClickListener(MultiSelectPopupClickListener(editText, mainList, this, onDataInput))
                        layout.addView(editText)
                    }
                    else -> {
                        val editText = TextInputEditText(layout.context)
                        editText.setText(field.userInput)
                        // Every edit overwrites userInput with the whole current text, so clearing
                        // the box stores an empty string.
                        editText.doAfterTextChanged { onDataInput(it.toString()) }
                        layout.addView(editText)
                    }
                }
            }
        }
    }
}
