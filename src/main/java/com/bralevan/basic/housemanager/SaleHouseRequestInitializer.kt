/*
 * A singleton factory function, usable wherever a lambda that creates the request object is
 * expected.
 */
package com.bralevan.basic.housemanager

/**
 * Each call returns a new SaleHouseRequest instead of sharing one instance.
 */
internal object SaleHouseRequestInitializer : () -> SaleHouseRequest {
  override fun invoke(): SaleHouseRequest = SaleHouseRequest()
}
