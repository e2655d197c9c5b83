/*
 * Mutable data record grouping five numeric quantity figures under one string id.
 */
package hms.vinhomes.activity.constructor.model

data class SumMaterial(
    var id: String,
    var quantity: Double,
    var actualServer: Double,
    var usingQuantity: Double,
    var compareValue: Double
)
