/*
 * Turns a SettingsViewModel.ClickEvent into one call on the view model, choosing the handler
 * method named after the event's clickId. The model passed in is held and shared across all
 * dispatches.
 */
package de.quavera.dravelio.view.settings

class LifecycleEventDispatcher(
    private val model: SettingsViewModel
) : (SettingsViewModel.ClickEvent) -> Unit {

    override fun invoke(event: SettingsViewModel.ClickEvent) {
        dispatch(event)
    }

    fun dispatch(event: SettingsViewModel.ClickEvent) {
        // The when is a statement with no else branch. An id that is not listed, such as 8, 0 or
        // 25, matches nothing and is silently ignored.
        when (event.clickId) {
            1 -> model.onClickId1()
            2 -> model.onClickId2()
            3 -> model.onClickId3()
            4 -> model.onClickId4()
            5 -> model.onClickId5()
            6 -> model.onClickId6()
            7 -> model.onClickId7()
            9 -> model.onClickId9()
            10 -> model.onClickId10()
            11 -> model.onClickId11()
            12 -> model.onClickId12()
            13 -> model.onClickId13()
            // Only ids 14 and 20 forward event.checked. Every other handler is called without
            // arguments.
            14 -> model.onClickId14(event.checked)
            15 -> model.onClickId15()
            16 -> model.onClickId16()
            17 -> model.onClickId17()
            18 -> model.onClickId18()
            19 -> model.onClickId19()
            20 -> model.onClickId20(event.checked)
            21 -> model.onClickId21()
            22 -> model.onClickId22()
            23 -> model.onClickId23()
            24 -> model.onClickId24()
        }
    }
}
