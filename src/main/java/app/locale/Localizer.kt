package app.locale

import android.content.Context
import java.util.Locale

/** Looks up the app's strings and plurals in the [context]'s current configuration. */
class Localizer(private val context: Context) {

    /** The locale of the current configuration. */
    val locale: Locale get() = context.resources.configuration.locales[0]

    fun getString(id: Int): String = context.getString(id)

    fun getString(id: Int, vararg args: Any?): String = context.getString(id, *args)

    fun getQuantityString(id: Int, quantity: Int, vararg args: Any?): String =
        context.resources.getQuantityString(id, quantity, *args)

    /** Short form of [getString]. */
    operator fun invoke(id: Int, vararg args: Any?): String = getString(id, *args)
}
