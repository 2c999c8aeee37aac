// Stand-in for the NPAW media3 adapter's HDCP level names (com.npaw.media3.exoplayer.HDCPLevelCodes);
// the plugin is not served by any registry. Levels are android.media.MediaDrm's HDCP_* values.
package com.npaw.media3.exoplayer

enum class HDCPLevelCodes(private val level: Int) {
    HDCP_LEVEL_UNKNOWN(0),
    HDCP_NONE(1),
    HDCP_V1(2),
    HDCP_V2(3),
    HDCP_V2_1(4),
    HDCP_V2_2(5),
    HDCP_V2_3(6),
    HDCP_NO_DIGITAL_OUTPUT(Int.MAX_VALUE);

    fun getLevel(): Int = level
}
