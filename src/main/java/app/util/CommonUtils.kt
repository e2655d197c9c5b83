/*
 * Stateless helpers that turn launch extras into a ContractInfo, format durations and decimal
 * amounts as text, fold accented text to plain lowercase, and screen strings shaped like UUIDs;
 * each function stands alone and can be called in any order.
 */
package app.util

import android.os.Bundle
import app.model.ContractInfo
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.Normalizer
import java.text.NumberFormat
import java.util.Locale

object CommonUtils {

    private val TAG = CommonUtils::class.java.simpleName

    /**
     * Returns null for a null bundle or when reading it throws. Each value goes through a string
     * template, so a missing key becomes the text "null" rather than a Kotlin null, and the empty
     * check only rejects an entityCode whose text is empty.
     */
    fun parseBundle(extras: Bundle?): ContractInfo? {
        if (extras == null) {
            return null
        }

        try {
            val entityIds = "${extras.get("entityId")}"
            val entityCode = "${extras.get("entityCode")}"
            val projectId = "${extras.get("projectId")}"
            val contractId = "${extras.get("contractId")}"
            val notificationId = "${extras.get("notificationId")}"
            val contractCode = "${extras.get("contractCode")}"
            val contractName = "${extras.get("contractName")}"

            if (entityCode.isEmpty()) {
                return null
            }

            // "7,9" gives ["7","9"]; an absent entityId gives the single item "null".
            val entityIdArr = entityIds.split(",")
            val contractInfo = ContractInfo()
            contractInfo.setEntityId(entityIdArr)
            contractInfo.setEntityCode(entityCode)
            contractInfo.setProjectId(projectId)
            contractInfo.setContractId(contractId)
            contractInfo.setNotificationId(notificationId)
            contractInfo.setContractCode(contractCode)
            contractInfo.setContractName(contractName)

            return contractInfo
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Pads each part to two digits: 3725 gives h=1, m=2, s=5 and so "01:02:05", while hours above
     * 99 just grow, so 360000 gives "100:00:00".
     */
    fun formatDuration(seconds: Long): String {
        val h = seconds / 3600
        val m = (seconds - h * 3600) / 60
        val s = (seconds - h * 3600) - m * 60

        var result = ""
        if (h < 10) {
            result = "0$h"
        } else {
            result = "$h"
        }
        if (m < 10) {
            result = "$result:0$m"
        } else {
            result = "$result:$m"
        }
        if (s < 10) {
            result = "$result:0$s"
        } else {
            result = "$result:$s"
        }

        return result
    }

    /**
     * Keeps the text before the first "(", so "Site A (old)" becomes "Site A " with its trailing
     * space; text without a parenthesis comes back whole.
     */
    fun substringBeforeParen(input: String?): String? {
        if (input == null) {
            return null
        }

        val arr = input.split("(")
        if (arr.isEmpty()) {
            return input
        }

        return arr[0]
    }

    /**
     * Whole values drop the fraction, so 12.00 gives "12"; others use German grouping and a comma
     * decimal, so 1234.5 gives "1.234,5".
     */
    fun formatNumber(number: BigDecimal?): String? {
        if (number == null) return "0"

        if (number.toDouble().isWhole()) {
            return number.toString().split('.')[0]
        }

        val formatter = NumberFormat.getNumberInstance(Locale.GERMAN) as DecimalFormat
        return formatter.format(number)
    }

    // Boxed equality: -0.0 (negative whole numbers) does not count as whole
    private fun Double.isWhole() = (this % 1).equals(0.0)

    /**
     * NFD splits "é" into "e" plus a combining mark that the regex removes, so "Café" gives
     * "cafe"; every "null" substring is then deleted as well.
     */
    fun stripAccents(s: String?): String {
        if (s.isNullOrEmpty()) return ""
        val temp = Normalizer.normalize(s, Normalizer.Form.NFD)
        val pattern = "\\p{InCombiningDiacriticalMarks}+".toRegex()
        return temp.replace(pattern, "").lowercase(Locale.getDefault()).replace("null", "")
    }

    /**
     * Rejects null, purely numeric text, any length other than 36 and the all-zero form; any other
     * 36-character string passes without its characters being checked.
     */
    fun isValidUuid(uuid: String?): Boolean {
        val isNumeric = { s: String ->
            try {
                s.toLong()
                true
            } catch (nfe: NumberFormatException) {
                false
            }
        }
        return if (uuid == null) {
            false
        } else if (isNumeric(uuid)) {
            false
        } else if (uuid.length != 36) {
            false
        } else if (uuid == "00000000-0000-0000-0000-000000000000") {
            false
        } else {
            true
        }
    }


}
