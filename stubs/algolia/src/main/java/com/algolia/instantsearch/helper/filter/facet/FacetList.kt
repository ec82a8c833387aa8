// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-android, not on Maven Central): the facet values
// of one attribute from the last response, which the user can select to filter the search.
package com.algolia.instantsearch.helper.filter.facet

import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.core.selectable.list.SelectionMode
import com.algolia.instantsearch.helper.filter.state.FilterGroupID
import com.algolia.instantsearch.helper.filter.state.FilterState
import com.algolia.instantsearch.helper.searcher.SearcherSingleIndex
import com.algolia.search.model.Attribute
import com.algolia.search.model.filter.Filter
import com.algolia.search.model.search.Facet

public enum class FacetSortCriterion {
    IsRefined,
    CountAscending,
    CountDescending,
    AlphabeticalAscending,
    AlphabeticalDescending
}

/** A facet and whether it is selected. */
public typealias SelectableFacet = Pair<Facet, Boolean>

public interface FacetListPresenter {
    public fun present(selectableItems: List<SelectableFacet>): List<SelectableFacet>
}

/** Sorts by the criteria in order (the first that tells two facets apart decides) and keeps at most limit. */
public class FacetListPresenterImpl(
    public val sortBy: List<FacetSortCriterion> = listOf(FacetSortCriterion.CountDescending),
    public val limit: Int = 10
) : FacetListPresenter {
    override fun present(selectableItems: List<SelectableFacet>): List<SelectableFacet> {
        val comparator = Comparator<SelectableFacet> { a, b ->
            for (criterion in sortBy) {
                val c = when (criterion) {
                    FacetSortCriterion.IsRefined -> b.second.compareTo(a.second)
                    FacetSortCriterion.CountAscending -> a.first.count.compareTo(b.first.count)
                    FacetSortCriterion.CountDescending -> b.first.count.compareTo(a.first.count)
                    FacetSortCriterion.AlphabeticalAscending -> a.first.value.compareTo(b.first.value)
                    FacetSortCriterion.AlphabeticalDescending -> b.first.value.compareTo(a.first.value)
                }
                if (c != 0) return@Comparator c
            }
            0
        }
        return selectableItems.sortedWith(comparator).take(limit)
    }
}

public interface FacetListView {
    public var onSelection: ((Facet) -> Unit)?
    public fun setItems(items: List<SelectableFacet>)
}

public class FacetListViewModel(public val selectionMode: SelectionMode = SelectionMode.Multiple) {
    public var items: List<Facet> = emptyList()
        set(value) {
            field = value
            onChanged.forEach { it() }
        }
    public var selections: Set<String> = emptySet()
        set(value) {
            field = value
            onChanged.forEach { it() }
        }
    public val onChanged: MutableList<() -> Unit> = mutableListOf()
    public val onSelectionsComputed: MutableList<(Set<String>) -> Unit> = mutableListOf()

    /** Toggles the value; in Single mode it replaces any other selection. */
    public fun select(value: String) {
        val next = when {
            value in selections -> selections - value
            selectionMode == SelectionMode.Single -> setOf(value)
            else -> selections + value
        }
        onSelectionsComputed.forEach { it(next) }
    }

    public fun connectView(view: FacetListView, presenter: FacetListPresenter? = null): Connection =
        FacetListConnectionView(this, view, presenter)
}

private class FacetListConnectionView(
    private val viewModel: FacetListViewModel,
    private val view: FacetListView,
    private val presenter: FacetListPresenter?
) : Connection {
    override var isConnected: Boolean = false
        private set
    private val update: () -> Unit = {
        val selectable = viewModel.items.map { it to (it.value in viewModel.selections) }
        view.setItems(presenter?.present(selectable) ?: selectable)
    }

    override fun connect() {
        viewModel.onChanged += update
        view.onSelection = { viewModel.select(it.value) }
        update()
        isConnected = true
    }

    override fun disconnect() {
        viewModel.onChanged -= update
        view.onSelection = null
        isConnected = false
    }
}

/** Ties a facet list to the searcher (its values come from each response) and to the filter state (selections). */
public class FacetListConnector(
    public val searcher: SearcherSingleIndex,
    public val filterState: FilterState,
    public val attribute: Attribute,
    public val selectionMode: SelectionMode = SelectionMode.Multiple,
    public val groupID: FilterGroupID = FilterGroupID(attribute.raw)
) : Connection {
    public val viewModel: FacetListViewModel = FacetListViewModel(selectionMode)
    override var isConnected: Boolean = false
        private set

    private val onResponse: (com.algolia.search.model.response.ResponseSearch) -> Unit = { response ->
        viewModel.items = response.facetsOrNull?.get(attribute) ?: emptyList()
    }
    private val onSelections: (Set<String>) -> Unit = { next ->
        filterState.notify {
            viewModel.selections.forEach { remove(groupID, Filter.Facet(attribute, it)) }
            next.forEach { add(groupID, Filter.Facet(attribute, it)) }
        }
        viewModel.selections = next
    }

    override fun connect() {
        val facets = searcher.query.facets ?: emptySet()
        searcher.query.facets = facets + attribute
        searcher.onResponseChanged += onResponse
        viewModel.onSelectionsComputed += onSelections
        isConnected = true
    }

    override fun disconnect() {
        searcher.onResponseChanged -= onResponse
        viewModel.onSelectionsComputed -= onSelections
        isConnected = false
    }
}
