/*
 * Passes eight registration form strings, including password and its confirmation, plus a finish
 * signal.
 */
package app.callback.profile

interface RegisterCallback {
    fun onRegister (phone:String,name:String,email:String,fatherName:String,nrc:String,address:String,password:String,confirmPassword:String)
    fun onFinished ()
}
