// Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core): its AAR is built on the pre-AndroidX
// support library, which cannot load beside AndroidX here. Only the members this app calls.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
