/*
 * One callback that passes an integer action code together with category, subcategory and query
 * strings.
 */
package app.callback

interface ActionListener {
    fun onAction (action:Int, category: String, subCategory:String,query:String)
}
