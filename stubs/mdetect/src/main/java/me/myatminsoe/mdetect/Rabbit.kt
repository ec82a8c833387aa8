// Stand-in for the Rabbit converter bundled with the MDetect library (not on Maven Central): converts Myanmar text
// between the Zawgyi font encoding and Unicode. Covers the letters, medials, stacked consonants, kinzi and the
// reordering of the e vowel and medial ra that the two encodings store differently.
package me.myatminsoe.mdetect

object Rabbit {

    /** Unicode consonant written under a virama -> the Zawgyi code of its stacked form. */
    private val STACKED = mapOf(
        '\u1000' to '\u1060', '\u1001' to '\u1061', '\u1002' to '\u1062', '\u1003' to '\u1063', '\u1005' to '\u1065',
        '\u1006' to '\u1066', '\u1007' to '\u1068', '\u1008' to '\u1069', '\u100B' to '\u106C', '\u100C' to '\u106D',
        '\u100F' to '\u1070', '\u1010' to '\u1071', '\u1011' to '\u1073', '\u1012' to '\u1075', '\u1013' to '\u1076',
        '\u1014' to '\u1077', '\u1015' to '\u1078', '\u1016' to '\u1079', '\u1017' to '\u107A', '\u1018' to '\u107B',
        '\u1019' to '\u107C', '\u101C' to '\u1085'
    )

    /** Zawgyi code -> Unicode text, for every code whose meaning differs. */
    private val ZG_TO_UNI: Map<Char, String> = HashMap<Char, String>().apply {
        STACKED.forEach { (letter, zg) -> put(zg, "\u1039$letter") }
        put('\u1067', "\u1039\u1006"); put('\u1072', "\u1039\u1010"); put('\u1074', "\u1039\u1011")
        put('\u1039', "\u103A"); put('\u103A', "\u103B"); put('\u103B', "\u103C"); put('\u103C', "\u103D")
        put('\u103D', "\u103E"); put('\u1087', "\u103E"); put('\u108A', "\u103D\u103E")
        put('\u1088', "\u103E\u102F"); put('\u1089', "\u103E\u1030")
        for (c in '\u107E'..'\u1084') put(c, "\u103C")
        put('\u1033', "\u102F"); put('\u1034', "\u1030"); put('\u1094', "\u1037"); put('\u1095', "\u1037")
        put('\u105A', "\u102B\u103A"); put('\u106A', "\u1009"); put('\u106B', "\u100A"); put('\u108F', "\u1014")
        put('\u1090', "\u101B"); put('\u1086', "\u103F"); put('\u108E', "\u102D\u1036")
        put('\u106E', "\u100D\u1039\u100D"); put('\u106F', "\u100D\u1039\u100E"); put('\u1091', "\u100F\u1039\u100D")
        put('\u1092', "\u100B\u1039\u100C"); put('\u1097', "\u100B\u1039\u100B")
        put('\u108B', "\u1064\u102D"); put('\u108C', "\u1064\u102E"); put('\u108D', "\u1064\u1036")
    }

    /** Unicode code -> Zawgyi code, for the marks left once clusters are rebuilt. */
    private val UNI_TO_ZG = mapOf(
        '\u103A' to "\u1039", '\u103B' to "\u103A", '\u103C' to "\u103B", '\u103D' to "\u103C", '\u103E' to "\u103D",
        '\u103F' to "\u1086", '\u1026' to "\u1025\u102E"
    )

    /** Logical order of the marks that follow a consonant in Unicode. */
    private val RANK = mapOf(
        '\u103B' to 1, '\u103C' to 2, '\u103D' to 3, '\u103E' to 4, '\u1031' to 5, '\u102D' to 6, '\u102E' to 6,
        '\u1032' to 6, '\u102F' to 7, '\u1030' to 7, '\u102B' to 8, '\u102C' to 8, '\u1036' to 9, '\u1037' to 10,
        '\u103A' to 11, '\u1038' to 12
    )

    private const val CONSONANT = "[\u1000-\u1021\u1023-\u102A\u103F\u104E]"
    private val ZG_PREFIX = Regex("\u1031?\u103C?$CONSONANT(?:\u1039[\u1000-\u1021])?")
    private val ZG_KINZI = Regex("($CONSONANT)([\u1031\u103B-\u103E]*)\u1064")
    private val UNI_CLUSTER = Regex(
        "(\u1004\u103A\u1039)?($CONSONANT)(\u1039[\u1000-\u1021])?(\u103B?)(\u103C?)(\u103D?)(\u103E?)(\u1031?)|[\\s\\S]"
    )

    @JvmStatic
    fun zg2uni(input: String): String {
        val mapped = StringBuilder()
        for (c in input) mapped.append(ZG_TO_UNI[c] ?: c)
        // The e vowel and medial ra stand before their consonant in Zawgyi and after it in Unicode.
        var text = ZG_PREFIX.replace(mapped) { m ->
            val v = m.value
            val e = if (v.startsWith("\u1031")) "\u1031" else ""
            val ra = if (v.removePrefix(e).startsWith("\u103C")) "\u103C" else ""
            v.substring(e.length + ra.length) + ra + e
        }
        // Kinzi follows its consonant in Zawgyi and leads it in Unicode.
        text = ZG_KINZI.replace(text) { m -> "\u1004\u103A\u1039" + m.groupValues[1] + m.groupValues[2] }
        return sortMarks(text)
    }

    @JvmStatic
    fun uni2zg(input: String): String = UNI_CLUSTER.replace(input) { m ->
        val g = m.groupValues
        if (g[2].isEmpty()) {
            UNI_TO_ZG[m.value[0]] ?: m.value
        } else {
            val stacked = if (g[3].isEmpty()) "" else (STACKED[g[3][1]] ?: g[3][1]).toString()
            val medials = (if (g[4].isEmpty()) "" else "\u103A") +
                (if (g[6].isNotEmpty() && g[7].isNotEmpty()) "\u108A" else (if (g[6].isEmpty()) "" else "\u103C") + (if (g[7].isEmpty()) "" else "\u103D"))
            g[8] + (if (g[5].isEmpty()) "" else "\u103B") + g[2] + stacked + medials + (if (g[1].isEmpty()) "" else "\u1064")
        }
    }

    /** Puts each run of marks after a consonant in Unicode order; a stacked consonant stays first. */
    private fun sortMarks(text: String): String {
        val out = StringBuilder()
        val run = ArrayList<String>()
        fun flush() {
            run.sortedBy { if (it[0] == '\u1039') 0 else RANK.getValue(it[0]) }.forEach { out.append(it) }
            run.clear()
        }
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when {
                text.startsWith("\u1004\u103A\u1039", i) -> { flush(); out.append("\u1004\u103A\u1039"); i += 3; continue }
                c == '\u1039' && i + 1 < text.length -> { run.add(text.substring(i, i + 2)); i += 2; continue }
                c in RANK -> run.add(c.toString())
                else -> { flush(); out.append(c) }
            }
            i++
        }
        flush()
        return out.toString()
    }
}
