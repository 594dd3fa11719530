/*
 * Supplies a new RoomMemberManager on each get(), built from one ApiService that the stored
 * provider is asked for on every call.
 */
package app.chatroom.ui;

import com.netease.gamechat.api.ApiService;
import javax.inject.Provider;

public final class ServiceBrokerFactory implements Provider {
    public final Provider<ApiService> apiServiceProvider;

    public ServiceBrokerFactory(Provider<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new RoomMemberManager(this.apiServiceProvider.get());
    }
}
