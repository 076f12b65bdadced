package app.events;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import s1.TransportConfig;

import v1.Session;

public final class ProvidedValueFactory implements Factory {  private final Provider moduleProvider;

  public ProvidedValueFactory(Provider moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public TransportConfig get() {  return provideValue((Session) moduleProvider.get());  }

  public static ProvidedValueFactory create(Provider moduleProvider) {  
      return new ProvidedValueFactory(moduleProvider);  }

  public static TransportConfig provideValue(Session accountManager) {  return (TransportConfig) Preconditions.checkNotNull(ConfigModule.provideConfig(accountManager), "Cannot return null from a non-@Nullable @Provides method");  }

}
