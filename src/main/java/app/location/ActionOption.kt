package app.location

/**
 * The location condition an action carries; OptionLocationPolicy says at which locations each
 * one is permitted.
 */
enum class ActionOption {
    UNKNOWN,
    ALL,
    COUNTRY,
    REGION,
    CITY,
    NOT_RESTRICTED_LOCATION,
    NO_RESTRICTION,
    FOR_1_DAY,
    FOR_2_DAYS,
    FOR_3_DAYS,
    NOT_REGION,
    WIZARD,
    COMMAND_EXECUTED,
    DOWNLOAD_EXTERNAL,
    NOT_COUNTRY,
    SUBSCRIBED,
    NOT_SUBSCRIBED,
    CURRENT_LOCATION,
    NOT_UNKNOWN,
    ONLY_COUNTRY,
}
