package app.demolinkdimos.android.network.models.checkoutFields

import android.content.Context

data class CheckoutFieldData(
    val checkout_billing_fields: List<CheckoutField>? = null,
    val checkout_shipping_fields: List<CheckoutField>? = null
)

/**
 * One checkout input; userInput holds what the user entered. type is the input kind ("checkbox",
 * "select", "country", "multiselect", "radio", else text) and options the choices of the kinds that have them.
 */
data class CheckoutField(
    val field_name: String? = null,
    val label: String? = null,
    val required: Boolean = false,
    val validate: List<String>? = null,
    var userInput: String? = null,
    val type: String? = null,
    val options: List<String>? = null
) {
    fun getCustomField(context: Context) = CustomField(label ?: field_name.orEmpty())
}

data class CustomField(val fieldName: String)

data class MultipleOptionData(val name: String = "", var selected: Boolean = false)
