/*
 * Declares no members, so implementing it only tags a class with this type.
 */
package app.callback.luckydraw

interface LuckyDrawMarker
