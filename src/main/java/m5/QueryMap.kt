package m5

/** Base of the repositories: builds the query map sent with each API call. */
open class QueryMap {
    /** The query map; id, when given, is the user id or token the call is made for. */
    fun build(id: String? = null): HashMap<String, String> {
        val query = HashMap<String, String>()
        if (id != null) query["id"] = id
        return query
    }
}
