package com.bralevan.basic.housemanager

/**
 * Each call returns a new SaleHouseRequest instead of sharing one instance.
 */
internal object SaleHouseModelSaleHouseRequestClosure2 : () -> SaleHouseRequest {
  override fun invoke(): SaleHouseRequest = SaleHouseRequest()
}
