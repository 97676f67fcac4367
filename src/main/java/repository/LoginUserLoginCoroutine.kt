package repository

import java.util.HashMap

suspend fun LoginUserLoginCoroutine(
    loginRepository: LoginRepository,
    loginMethod: String,
    loginPost: HashMap<String, String>
) :Any
{
    // Credentials travel in loginPost, so the query map has no id.
    val queryParams = loginRepository.build()

    return loginRepository.apiService.userLogin(
        loginMethod,
        queryParams,
        loginPost
    )
}
