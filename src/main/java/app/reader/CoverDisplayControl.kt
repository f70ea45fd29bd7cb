/*
 * Bundles a toggle callback with its active flag. @Immutable marks the class as stable for
 * Compose, and equality compares both fields.
 */
package app.reader

import androidx.compose.runtime.Immutable

@Immutable
class CoverDisplayControl(toggle: () -> Unit, active: Boolean) {
    val active: Boolean = active
    val toggle: () -> Unit = toggle

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CoverDisplayControl) {
            return false
        }
        if (active != other.active) {
            return false
        }
        if (toggle != other.toggle) {
            return false
        }
        return true
    }

    /**
     * Kotlin lambdas compare by identity, so two instances built with different lambda objects are
     * never equal.
     */
    override fun hashCode(): Int = toggle.hashCode() + active.hashCode() * 31

    override fun toString(): String = "CoverDisplayControl(active=" + active + ", toggle=" + toggle + ")"
}
