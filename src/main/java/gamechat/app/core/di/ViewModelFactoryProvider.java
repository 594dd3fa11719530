/*
 * Wraps the map that links each ViewModel class to a provider of its instances in a new
 * MapViewModelFactory on every get(), fetching the map again each time.
 */
package gamechat.app.core.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

import app.di.MapViewModelFactory;

public final class ViewModelFactoryProvider implements Provider {
    public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

    public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
        this.creatorsProvider = creatorsProvider;
    }

    @Override
    public Object get() {
        Map map = creatorsProvider.get();
        return new MapViewModelFactory(map);
    }
}
