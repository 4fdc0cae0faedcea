/*
 * Captures one payment event when invoked and stores it as the current SDK state. It first passes
 * the payment id to settings.validate, builds the event base from user, country, properties and
 * device id, then copies each optional public input (location, addresses, value, coupon, payment
 * methods) into internal snapshot types, leaving any absent input null. The assembled SdkState,
 * tagged with the request id, is set on services.repository.current.
 */
package com.alvotia.internal

import com.alvotia.EventLocation
import com.alvotia.EventProperties
import com.alvotia.PaymentAddress
import com.alvotia.PaymentCoupon
import com.alvotia.PaymentMethod
import com.alvotia.PaymentValue

internal class PaymentEventTask(private val services: SessionManager, private val paymentId: String, private val userId: String, private val location: EventLocation?, private val addresses: List<PaymentAddress>?, private val value: PaymentValue?, private val coupon: PaymentCoupon?, private val methods: List<PaymentMethod>?, private val requestId: String, private val country: String, private val properties: EventProperties?, private val deviceId: String) : () -> Unit {
	override fun invoke() {
		services.settings.validate(paymentId)
		val eventBase = services.queue.build(userId, country, properties, deviceId)
		// Each address is encoded by the scheduler's address encoder and paired with its type.
		val addressRecords = addresses?.map { address -> services.scheduler.addressEncoder.toAddressRecord(address.address).let { record -> KeyedValue2(address.type, record) } }
		// Credit and debit card details map to the same ConfigEntry shape: bin, last four digits,
		// expiry year and month.
		val paymentMethods = methods?.map { method ->
			RequestPayload(
				method.type,
				method.creditCardInfo?.let { card -> ConfigEntry(card.bin, card.lastFourDigits, card.expiryYear, card.expiryMonth) },
				method.debitCardInfo?.let { card -> ConfigEntry(card.bin, card.lastFourDigits, card.expiryYear, card.expiryMonth) },
				method.identifier,
				method.brand
			)
		}
		val locationSample = location?.let { loc -> LocationSample(loc.latitude, loc.longitude, loc.timestamp) }
		val valueSnapshot = value?.let { paymentValue -> PaymentValueSnapshot(paymentValue.amount, paymentValue.currency, paymentValue.installments, paymentValue.discountAmount) }
		val couponSnapshot = coupon?.let { paymentCoupon -> PaymentCouponSnapshot(paymentCoupon.type, paymentCoupon.value, paymentCoupon.maxDiscount, paymentCoupon.id, paymentCoupon.name) }
		val sdkState = SdkState(eventBase, locationSample, addressRecords, valueSnapshot, paymentMethods, couponSnapshot, requestId)
		services.repository.current.set(sdkState)
	}
}
