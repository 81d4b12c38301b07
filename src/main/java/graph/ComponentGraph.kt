/*
 * Declares a component graph as a kind of ValueSource, adding no members.
 */
package graph

import source.ValueSource

interface ComponentGraph : ValueSource
