/*
 * Supplies EcgDataRepository objects by calling UserModule.provideEcgDataRepository with a
 * UserApiClient, a LocalEcgDataStore and the user id, all taken from their providers at the moment
 * get is called. get hands off to provideInstance, which resolves the providers and passes the
 * values to proxyProvideEcgDataRepository, which turns a null result into a NullPointerException.
 * The factory keeps no instance, so each get call asks the module again.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.ecg.EcgDataRepository;
import com.garmetor.wristband.app.domain.ecg.LocalEcgDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes",
		"CheckReturnValue",
		"InconsistentOverloads"
})
public final class UserModule_ProvideEcgDataRepositoryFactory implements Factory<EcgDataRepository> {
  private final UserModule module;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<LocalEcgDataStore> localEcgDataStoreProvider;

  // Yields a boxed Integer that is unboxed to int when passed to the proxy, so a null id throws
  // NullPointerException before the module is reached.
  private final Provider<Integer> userIdProvider;

  public UserModule_ProvideEcgDataRepositoryFactory(UserModule module,
                                                    Provider<UserApiClient> userApiClientProvider,
                                                    Provider<LocalEcgDataStore> localEcgDataStoreProvider,
                                                    Provider<Integer> userIdProvider) {
    this.module = module;
    this.userApiClientProvider = userApiClientProvider;
    this.localEcgDataStoreProvider = localEcgDataStoreProvider;
    this.userIdProvider = userIdProvider;
  }

  @Override
  public EcgDataRepository get() {
    return provideInstance(module, userApiClientProvider, localEcgDataStoreProvider, userIdProvider);
  }

  public static EcgDataRepository provideInstance(UserModule module,
      Provider<UserApiClient> userApiClientProvider,
      Provider<LocalEcgDataStore> localEcgDataStoreProvider, Provider<Integer> userIdProvider) {
    // The providers are resolved in argument order: the API client first, then the local store,
    // then the user id.
    return proxyProvideEcgDataRepository(module, userApiClientProvider.get(), localEcgDataStoreProvider.get(), userIdProvider.get());
  }

  // Only stores the providers; nothing is resolved until get runs.
  public static UserModule_ProvideEcgDataRepositoryFactory create(UserModule module,
      Provider<UserApiClient> userApiClientProvider,
      Provider<LocalEcgDataStore> localEcgDataStoreProvider, Provider<Integer> userIdProvider) {
    return new UserModule_ProvideEcgDataRepositoryFactory(module, userApiClientProvider, localEcgDataStoreProvider, userIdProvider);
  }

  // Takes already-resolved values, so the repository can be built without the provider wrappers;
  // checkNotNull makes a null from the module fail here with the given message rather than at the
  // injection site.
  public static EcgDataRepository proxyProvideEcgDataRepository(UserModule instance,
      UserApiClient userApiClient, LocalEcgDataStore localEcgDataStore, int userId) {
    return Preconditions.checkNotNull(instance.provideEcgDataRepository(userApiClient, localEcgDataStore, userId), "Cannot return null from a non-@Nullable @Provides method");
  }
}
