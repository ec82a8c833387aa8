/*
 * Declares an empty marker interface with no methods, usable only as a type.
 */
package app.callback

interface BlankCallback
