/*
 * Declares an empty marker interface, meaningful only as a type.
 */
package app.callback

interface DialogMarker
