package de.quavera.dravelio.experiments

import com.launchdarkly.sdk.LDValue

/**
 * The experiments the app reads: each with its value type and the value that applies while the
 * experiment gives none.
 */
enum class ExperimentKey(val type: ExperimentsValueType, val ldDefault: LDValue) {
    /**
     * Each default's kind matches the key's type, so the matching Experiments getter returns it as
     * it is.
     */
    INTRO_FLOW(ExperimentsValueType.NUMBER, LDValue.of(0)),
    APP_1387_MOVE_EMAIL_SCREEN(ExperimentsValueType.BOOLEAN, LDValue.of(false)),
    APP_1395_MOVE_VPN_PERMISSION_SCREEN(ExperimentsValueType.BOOLEAN, LDValue.of(false)),
    VPN_PROFILE_PERMISSION(ExperimentsValueType.STRING, LDValue.of("after_login")),
    SHOW_REPORT_A_PROBLEM(ExperimentsValueType.STRING, LDValue.of("")),
    /**
     * No Experiments getter reads JSON. This default is the JSON null.
     */
    ALL_GO_URL_TARGET_MANAGE_DEVICES(ExperimentsValueType.JSON, LDValue.ofNull())
}
