/*
 * Declares ApiMarker, an interface with no members, usable only as a type.
 */
package app.api.service

interface ApiMarker
