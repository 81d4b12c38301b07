/*
 * Marker interface; StateCell implements it and returns itself as its data.
 */
package flow

interface DataSource
