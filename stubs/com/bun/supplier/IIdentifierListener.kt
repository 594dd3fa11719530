// Stands in for the OAID (MSA) SDK's identifier listener and supplier (not served).
package com.bun.supplier

interface IdSupplier {
    val isSupported: Boolean
    val oaid: String?
}

interface IIdentifierListener {
    fun OnSupport(isSupport: Boolean, supplier: IdSupplier?)
}
