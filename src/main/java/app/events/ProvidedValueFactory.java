package app.events;

import e5.a_2;

import n1.b_2;
import n1.d_2;

import s1.TransportConfig;

import v1.Session;

public final class ProvidedValueFactory implements b_2 {  private final a_2 moduleProvider;

  public ProvidedValueFactory(a_2 moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public TransportConfig get() {  return provideValue((Session) moduleProvider.get());  }

  public static ProvidedValueFactory create(a_2 moduleProvider) {  
      return new ProvidedValueFactory(moduleProvider);  }

  public static TransportConfig provideValue(Session accountManager) {  return (TransportConfig) d_2.c(ConfigModule.provideConfig(accountManager), "Cannot return null from a non-@Nullable @Provides method");  }

}
