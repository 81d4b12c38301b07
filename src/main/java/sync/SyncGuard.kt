/*
 * Marker interface with no members, taken by EventUploader.
 */
package sync

interface SyncGuard
