/*
 * Loads the native-lib shared library when an instance is constructed.
 */
package app.api

class NativeLib {
    init {
        System.loadLibrary("native-lib")
    }
}
