package b.a.a

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object a {
    enum class ThreadContextStepper : (Any?, CoroutineContext.Element) -> Any? {
        SAVE {
            override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
                // SAVE and RESTORE walk the same context in the same fold order, so index b pairs
                // each element with the value it saved.
                val threadContextState = state as q
                if (element is ThreadContextElement<*>) {
                    (element as ThreadContextElement<Any?>).updateThreadContext(threadContextState.context).let {
                        threadContextState.a[threadContextState.b++] = it
                    }
                }
                return threadContextState
            }
        },
        RESTORE {
            override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
                val threadContextState = state as q
                if (element is ThreadContextElement<*>) {
                    (element as ThreadContextElement<Any?>).restoreThreadContext(
                        threadContextState.context,
                        threadContextState.a[threadContextState.b++]
                    )
                }
                return threadContextState
            }
        }
    }
    private object ThreadContextCounter : (Any?, CoroutineContext.Element) -> Any? {
        override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
            // The first element replaces the 0 count, the following ones turn it into a number again
            return if (element is ThreadContextElement<*>) {
                // A state that is already the single element counts as 1, so a second element
                // makes it 2.
                val count = state as? Int ?: 1
                if (count == 0) element else count + 1
            } else state
        }
    }

    private object ThreadContextFinder : (Any?, CoroutineContext.Element) -> Any? {
        override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
            // Keeps the first ThreadContextElement seen and ignores later ones.
            return state as? ThreadContextElement<*> ?: element as? ThreadContextElement<*>
        }
    }

    @JvmField
    val a_4 = m("ZERO")

    /*
     * Updates the thread context of every ThreadContextElement in [context]
     * and returns the state needed to restore it later.
     */
    @JvmStatic
    fun b(context: CoroutineContext, oldState: Any?): Any? {
        // A non-null oldState skips the counting fold. The count is 0 when no element is a
        // ThreadContextElement, the element itself when there is exactly one, and an Int of at
        // least 2 when there are more.
        val state = oldState ?: context.fold<Any?>(0, ThreadContextCounter)!!

        return  when {
            // Nothing to update, so the a_4 sentinel is returned and a() returns on it at once.
            state == 0 -> a_4
            // Two elements give q(context, 2). SAVE stores the first old value at slot 0 and the
            // second at slot 1.
            state is Int -> context.fold<Any?>(q(context, state), ThreadContextStepper.SAVE)
            else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }


    /*
     * Restores the thread context from a state returned by [b].
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun a(context: CoroutineContext, state: Any?) {
        // Nothing was updated
        if (state === a_4) return
        when (state) {
            is q -> {
                // The index must restart at 0 so RESTORE reads the slots in the order SAVE filled
                // them.
                state.b = 0
                context.fold<Any?>(state, ThreadContextStepper.RESTORE)
            }
            // A single element: find it and restore it directly
            else -> {
                // Reached only with the single-element state, so the finder returns that one
                // ThreadContextElement.
                val oldValue = context.fold<Any?>(null, ThreadContextFinder)
                (oldValue as ThreadContextElement<Any?>).restoreThreadContext(context, state)
            }
        }
    }
}
