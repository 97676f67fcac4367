package z5

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The splash's default-data load as a coroutine body for launch. */
class DefaultDataV2Continuation(
    private val viewModel: SplashViewModel,
    private val url: String,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.defaultDataV2Continuation(url)
}
