/*
 * Marker interfaces with no members; EventUploader takes them as its storage types.
 */
package persistence

interface EventStorage

interface MetricsStorage
