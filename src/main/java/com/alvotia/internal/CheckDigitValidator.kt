package com.alvotia.internal

internal object CheckDigitValidator {

    private val pattern: String = ConfigKeys3.cpfPattern.value as String

    /**
     * 1. Get numbers only
     * 2. Validate known fake cases
     * 3. Get the first 9 digits
     * 4. Multiply the first 9 digits by 10,9,8,...,2
     * 5. Sum all 9 multiply (call it sum1)
     * 6. Get the remainder of sum1 divided by 11 (called: rest1)
     * 7. If rest1 is 1 or 0 the check digit is 0, else check digit is 11 - rest1
     * 8. Get a new first 10 digits, adding check digit at the end
     * 9. Multiply the new first 10 digits by 11,10,9,...,2
     * 10. Sum all 10 multiply (call it sum2)
     * 11. Get the remainder of sum2 divided by 11 (called: rest2)
     * 12. If rest2 is 0 or 1, the second check digit is 0, else the second check digit is 11 - rest2
     * 13. Compare the numbers with the first 9 digits followed by both check digits and return the result
     */
    fun isValid(cpf: String): Boolean {
        return if (cpf.matches(Regex(pattern))) {
            val numbers = cpf.filter { it.isDigit() }
            if (!numbers.isKnownFakeCpf()) {
                val check1 = getFirstCheckDigit(numbers.substring(0, 9))
                val check2 = getSecondCheckDigit("${numbers.substring(0, 9)}$check1")
                numbers == "${numbers.substring(0, 9)}$check1$check2"
            } else false
        } else {
            false
        }
    }

    private fun getFirstCheckDigit(cpf: String): Int {
        var weight = 10
        var sum = 0
        for (c in cpf.toCharArray()) {
            sum += (c - '0') * weight
            if (--weight < 2) {
                weight = 9
            }
        }
        val restOf11 = sum % 11
        return if (restOf11 < 2) 0 else (11 - restOf11)
    }

    private fun getSecondCheckDigit(cpf: String): Int {
        var weight = 11
        var sum = 0
        for (c in cpf.toCharArray()) {
            sum += (c - '0') * weight
            if (--weight < 2) {
                weight = 9
            }
        }
        val restOf11 = sum % 11
        return if (restOf11 < 2) 0 else (11 - restOf11)
    }

    private fun String.isKnownFakeCpf(): Boolean {
        return this.isNotEmpty() && this.all { it == this[0] }
    }
}
