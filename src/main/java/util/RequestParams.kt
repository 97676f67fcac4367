package util

/** The query-map builder under the name the later repository files use. */
typealias RequestParams = m5.QueryMap
