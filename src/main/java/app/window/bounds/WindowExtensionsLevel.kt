/*
 * Reads the vendor API level of the window extensions and returns 0 when the extensions class is
 * missing or the call is unsupported.
 */
package app.window.bounds

import androidx.window.extensions.WindowExtensionsProvider

public object WindowExtensionsLevel {

    public fun getVendorApiLevel(): Int {
        return try {
            WindowExtensionsProvider
                    .getWindowExtensions()
                    .vendorApiLevel
        } catch (e: NoClassDefFoundError) {
            0
        } catch (e: UnsupportedOperationException) {
            0
        }
    }

}
