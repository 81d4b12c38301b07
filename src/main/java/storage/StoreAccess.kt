/*
 * Holds a StoreComponent for callers to reach.
 */
package storage

import datastore.StoreComponent

class StoreAccess(val component: StoreComponent)
