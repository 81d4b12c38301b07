/*
 * A ValueProvider under another name; it adds no members.
 */
package source

import provider.ValueProvider

interface ValueSource : ValueProvider
