package app.product.paging

class RetryAction(private val owner: RetryOwner) : () -> Unit {
    override fun invoke() {
        with(owner){
            val dataSource = owner.parent.getProductViewModel().pagedListFactory.getSource()

            // Throws UninitializedPropertyAccessException if loadInitial has not run yet, as both
            // properties are lateinit.
            dataSource.loadInitial(dataSource.params, dataSource.callback)
        }
    }
}
