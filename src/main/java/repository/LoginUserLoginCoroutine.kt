package repository

import java.util.HashMap
import m5.QueryMap

suspend fun LoginUserLoginCoroutine(
    loginRepository: LoginRepository,
    loginMethod: String,
    loginPost: HashMap<String, String>
) :Any
{
    // Credentials travel in loginPost, so the query map gets null and 3.
    val queryParams = QueryMap.build(
        loginRepository,
        null,
        3
    )

    return loginRepository.apiService.userLogin(
        loginMethod,
        queryParams,
        loginPost
    )
}
