/*
 * Narrows a g_2 value: it is returned cast to q_2 when it is one, and null is returned otherwise,
 * including for a null argument.
 */
package app.consent2;

import app.coroutine.context.g_2;

import xg.q_2;

// ConsentCallback's other variant, kotlinx-coroutines' `{ it as? CoroutineDispatcher }` key cast that R8 merged
// into it, moved here unchanged; nothing in the app runs it.
final class ConsentCallbackLibraryCode {
    static Object invoke(Object obj) {
            g_2 element = (g_2) obj;
            if (element instanceof q_2) {
                return (q_2) element;
            }
            return null;
    }
}
