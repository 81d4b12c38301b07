/*
 * Marker interface with one local implementation that adds no members.
 */
package installations

interface InstallationsApi

class LocalInstallations : InstallationsApi
