package app.chatroom.ui;

import com.netease.gamechat.api.ApiService;

/**
 * Yields a new RoomMemberManager on each get(), not a view model.
 */
public final class ServiceBrokerFactory implements v0.a.a {
    public final v0.a.a<ApiService> apiServiceProvider;

    public ServiceBrokerFactory(v0.a.a<ApiService> provider) {
        this.apiServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new RoomMemberManager(this.apiServiceProvider.get());
    }
}
