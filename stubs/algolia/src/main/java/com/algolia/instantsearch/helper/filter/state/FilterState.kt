// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-android, not on Maven Central): the filters of a
// search, kept in named groups, with listeners told of every change.
package com.algolia.instantsearch.helper.filter.state

import com.algolia.search.model.filter.Filter
import com.algolia.search.model.filter.FilterGroup
import com.algolia.search.model.filter.FilterGroupsConverter

public enum class FilterOperator {
    And,
    Or
}

public data class FilterGroupID(val name: String? = null, val operator: FilterOperator = FilterOperator.And)

public interface MutableFilters {
    public fun add(groupID: FilterGroupID, filter: Filter.Facet)
    public fun remove(groupID: FilterGroupID, filter: Filter.Facet)
    public fun contains(groupID: FilterGroupID, filter: Filter.Facet): Boolean
}

public class FilterState : MutableFilters {

    private val groups: MutableMap<FilterGroupID, MutableSet<Filter.Facet>> = linkedMapOf()
    public val onChanged: MutableList<(FilterState) -> Unit> = mutableListOf()

    override fun add(groupID: FilterGroupID, filter: Filter.Facet) {
        groups.getOrPut(groupID) { linkedSetOf() }.add(filter)
    }

    override fun remove(groupID: FilterGroupID, filter: Filter.Facet) {
        groups[groupID]?.remove(filter)
    }

    override fun contains(groupID: FilterGroupID, filter: Filter.Facet): Boolean = groups[groupID]?.contains(filter) == true

    /** Changes the filters, then tells the listeners once. */
    public fun notify(block: MutableFilters.() -> Unit) {
        block()
        onChanged.forEach { it(this) }
    }

    /** The filters as the query's filters string. */
    public fun toSQL(): String? {
        val filterGroups: Set<FilterGroup<*>> = groups.filterValues { it.isNotEmpty() }.map { (id, filters) ->
            if (id.operator == FilterOperator.And) FilterGroup.And.Facet(filters.toSet(), id.name)
            else FilterGroup.Or.Facet(filters.toSet(), id.name)
        }.toSet()
        return FilterGroupsConverter.SQL(filterGroups)
    }
}
