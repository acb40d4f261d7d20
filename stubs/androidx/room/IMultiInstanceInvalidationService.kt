// Stand-in for room-runtime's IMultiInstanceInvalidationService (AIDL).
package androidx.room

/**
 * Unlike the AIDL-generated interface, it does not extend IInterface.
 */
interface IMultiInstanceInvalidationService
