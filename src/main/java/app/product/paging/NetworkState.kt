/*
 * The common parent of the load states that the data source posts and the adapter reads.
 */
package app.product.paging

abstract class NetworkState
