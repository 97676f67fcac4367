package m5

/** Base of the repositories: builds the query map sent with each API call. */
open class QueryMap {
    /** The query map; id, when given, is the user id or token the call is made for. */
    fun build(id: String? = null): HashMap<String, String> {
        val query = HashMap<String, String>()
        if (id != null) query["id"] = id
        return query
    }

    companion object {
        /** The compiled default-argument form: mask bit 1 means id was left out. */
        @JvmStatic
        fun build(repository: QueryMap, id: String?, mask: Int) =
            if (mask and 1 != 0) repository.build() else repository.build(id)
    }
}
