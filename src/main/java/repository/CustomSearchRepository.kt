/*
 * Pairs an ApiService with QueryMap's members and declares no calls itself.
 */
package repository

import m5.QueryMap
import q5.ApiService

class CustomSearchRepository(val apiService: ApiService) : QueryMap()
