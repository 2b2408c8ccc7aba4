package app.util.sequence

import ig.SequenceBuilder

/**
 * Iterates the values produced by a seed function and a step function until one of them returns null.
 */
class SequenceIterator<T : Any>(private val generator: SequenceBuilder<T>) :
    Iterator<T> {
    // -2 -> nothing computed yet, -1 -> next value must be computed, 0 -> done, 1 -> has next
    private var state = -2

    // last computed value
    private var current: T? = null

    private fun computeNext() {
        val next =
            if (state == -2) generator.seed.initialValue()
            else generator.step.nextValue(current!!)

        current = next
        // A null value ends iteration, and state 0 is final, so the generator is not called again.
        state = if (next == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        // Repeated hasNext calls compute only once until next consumes the value.
        if (state < 0) computeNext()
        return state == 1
    }

    override fun next(): T {
        if (state < 0) computeNext()
        if (state == 0) throw NoSuchElementException()

        return current!!.also {
            // This forces the following call to compute a new value.
            state = -1
        }
    }
}
