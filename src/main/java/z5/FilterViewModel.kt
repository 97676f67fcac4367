package z5

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The product list's chosen filters and URL, shared by the activity's screens. */
class FilterViewModel : ViewModel() {
    /** Each filter key with the ids of its checked options. */
    @JvmField val filterMap: MutableMap<String, List<Int>> = LinkedHashMap()

    /** The product list URL with the chosen sort and filters; the list reloads from it. */
    @JvmField val urlLiveData = MutableLiveData<String>()
}
