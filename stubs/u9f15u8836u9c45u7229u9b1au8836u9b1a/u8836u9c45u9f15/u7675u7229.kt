// Stand-in for obfuscated coroutine helpers (FeedbackViewModel): u7675u7229.鬚鬚鷙貜籲() is the IO
// dispatcher and 糴蠶竈颱癵籲鼕癵簾(context, block) runs the block in that context (withContext).
package u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

object u7675u7229 {
    fun 鬚鬚鷙貜籲(): CoroutineDispatcher = Dispatchers.IO
}

suspend fun <T> 糴蠶竈颱癵籲鼕癵簾(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    withContext(context, block)
