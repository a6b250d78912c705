/*
 * Declares the view and presenter contract for the TV PIN screen, plus a Dagger subcomponent that
 * injects TVPINFragment and TVPINPresenter through a module that provides the presenter.
 */
package de.quavera.dravelio.view.tvpin

import dravelio.cgapi2.control.RequestResult
import dravelio.cgapi2.model.tvpin.Pin
import dagger.Provides
import dagger.Subcomponent

interface TVPINScreen {


	interface View{

		fun setNextPinRequest(time: Long)
		fun showMaxDevicesReachedError()
		fun updatePin(pin: RequestResult<Void, Pin>)
		fun indicateSuccess()
		fun indicateReady()
		fun resetPinState()
		fun indicatePinValidationFailed(timeout: Long)
		fun indicatePinValidate()
		fun closeOk()
	}

	interface Presenter{
		fun onCreate()
		fun onDestroy()
		fun bindView(view: View?)
		fun requestNewPin()
		fun validateLogin()
		fun validatePin(pin: RequestResult<Void, Pin>)
	}

	@Subcomponent(modules = [Module::class])
	interface SubComponent{
		fun inject(fragment: TVPINFragment)
		fun inject(presenter: TVPINPresenter)
	}

	@dagger.Module
	class Module{
		@Provides
		fun providePresenter(): Presenter {
			return TVPINPresenter()
		}
	}

}
