/*
 * Fetches one menu's data by sending the URL, a built query and the menu id together to the API.
 */
package repository

class MenuDataCall(
    private val repository: MenuRepository,
    private val url: String,
    private val menuId: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val query = repository.build()
        return repository.apiService.getMenuData(
            url,
            query,
            menuId
        )
    }
}
