/*
 * Wraps one possibly-null value behind private construction; ifPresent, flatMap and orElse each
 * branch on whether it is null.
 */
package java9.util

import androidx.core.util.Consumer

class Optional<T> private constructor(private val value: T?) {

    fun ifPresent(action: Consumer<in T>) {
        value?.let { action.accept(it) }
    }

    fun <U> flatMap(mapper: (T) -> Optional<U>): Optional<U> {
        return value?.let { mapper(it) } ?: Optional.empty()
    }

    fun orElse(other: T): T {
        return this.value ?: other
    }

    companion object {
        /**
         * Shared by every type through empty()'s unchecked cast, which holds because the value is
         * null.
         */
        private val EMPTY: Optional<*> = Optional<Any>(null)

        @JvmStatic
        fun <T> empty(): Optional<T> {
            return EMPTY as Optional<T>
        }

        @JvmStatic
        fun <T> of(value: T?): Optional<T> {
            return Optional(value)
        }

        @JvmStatic
        fun <T> ofNullable(value: T?): Optional<T> {
            // Null reuses EMPTY instead of allocating.
            return value?.let { Optional(value) } ?: empty()
        }
    }
}
