/*
 * Sets the repository field of a ServerSlidePresenter from the provider it was built with, either
 * through injectMembers or through the static injectMRepository. The presenter needs this field
 * filled before its updateServer is called, since that method reads the repository without a null
 * check.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Provider;

public final class ServerSlidePresenter_MembersInjector implements MembersInjector<ServerSlidePresenter> {
  private final Provider<ConnectionTargetRepository<SituationType>> mRepositoryProvider;

  public ServerSlidePresenter_MembersInjector(
      Provider<ConnectionTargetRepository<SituationType>> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<ServerSlidePresenter> create(
      Provider<ConnectionTargetRepository<SituationType>> mRepositoryProvider) {
      return new ServerSlidePresenter_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(ServerSlidePresenter instance) {
    // A null presenter is rejected before the provider is asked for a repository.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again rather than reusing a repository from an earlier
    // call.
    instance.mRepository = mRepositoryProvider.get();
  }

  /**
   * Makes no null check on instance, so a null presenter fails only when the field is written.
   */
  public static void injectMRepository(ServerSlidePresenter instance,
      Provider<ConnectionTargetRepository<SituationType>> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
