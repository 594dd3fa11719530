/*
 * Builds and holds an Android dependency graph with Dagger. The constructor turns an Application
 * and an AppDefaults into a chain of providers for the context, API service, database,
 * jalnoliaService, file picker uploader and topic repository. Dozens of view model providers are
 * built on top of these, and 35 class-keyed entries are gathered into one map behind a single
 * cached MapViewModelFactory. activityInjector() maps 56 activity, fragment, dialog and other
 * classes to their injector-factory providers and wraps them in a DispatchingAndroidInjector. The
 * inner factory classes cast and null-check a target and return a members injector, whose inject
 * method writes androidInjector, viewModelFactory and, for most targets, an ImageLoader into
 * public fields of the target. Those inject methods read dispatchingInjector and apiService, so
 * the component must be fully constructed before any of them runs.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import gamechat.app.core.di.ApiServiceProvider;
import gamechat.app.core.di.EnvironmentConfigProvider;
import app.bind.adapter.AvatarUploadViewModel;
import app.bind.adapter.AvatarUploader;
import app.bind.adapter.OpenBlackImpressionDialog;
import app.bind.adapter.PhotoPickViewModel;
import app.bind.adapter.PhotoUploadViewModel;
import app.bind.adapter.ServiceConfigHandlerFactory;
import app.bind.adapter.ServiceHelperAdapterFactory;
import app.bind.adapter.ServiceHelperHandlerFactory;
import app.bind.adapter.ServiceHelperWorkerFactory;
import app.bind.adapter.ServiceRepoAdapterFactory;
import app.bind.adapter.ServiceRepoWorkerFactory;
import app.bind.adapter.ServiceWorkerFactory;
import app.bind.adapter.StatelessWorkerFactory;
import app.bind.adapter.UserInfoViewModel;
import app.bind.adapter.UserProfileFragment;
import app.bind.adapter.UserProfileViewModel;
import app.bind.adapter.UserViewModel;
import app.base.BaseDialogFragment;
import app.base.BaseFragment;
import app.base.ChatRoomBaseActivity;
import app.blacklist.ApiHolder;
import app.blacklist.ApiOnlyNodeFactory;
import app.blacklist.ApiOnlyProviderFactory;
import app.blacklist.BlackListViewModel;
import app.chatroom.ui.AudioSettingDialog;
import app.chatroom.ui.BindAccountViewModel;
import app.chatroom.ui.BindGameAccountDialog;
import app.chatroom.ui.ChatRoomViewModel;
import app.chatroom.ui.ContextServiceConfigRepoFactory;
import app.chatroom.ui.FollowTeammatesDialog;
import app.chatroom.ui.RepoBrokerFactory;
import app.chatroom.ui.RoomMemberManager;
import app.chatroom.ui.UserCardViewModel;
import app.chatroom.ui.ServiceBrokerFactory;
import app.chatroom.ui.ServiceTimerFactory;
import app.chatroom.ui.UserCardDialog;
import app.common.util.ImageLoader;
import app.di.providers.AgePickerDialog;
import app.di.providers.ApiDataRepositoryFactory;
import app.di.providers.ApiProviderFactory;
import app.di.providers.ContextApiProviderFactory;
import app.di.providers.ContextApiRepositoryFactory;
import app.di.providers.FreeLoginDialog;
import app.di.providers.FreeLoginViewModel;
import app.di.providers.LoginOptionDialogFragment;
import app.di.providers.LoginViewModel;
import app.di.providers.RegisterStepOneFragment;
import app.di.providers.RegisterStepOneViewModel;
import app.di.providers.RegisterStepTwoViewModel;
import app.di.providers.SingletonProviderFactory;
import app.di.providers.RegisterStepTwoFragment;
import app.di.providers.RegisterViewModel;
import app.di.providers.mapping.ApiMapperFactory;
import app.di.providers.mapping.ApiMapperProviderFactory;
import app.di.providers.mapping.BindGameFragment;
import app.di.providers.mapping.InstantMatchDialog;
import app.di.providers.mapping.QuickMatchingFragment;
import app.di.providers.mapping.RepositoryApiProviderFactory;
import app.di.providers.mapping.JalnoliaViewModel;
import app.login.ReLoginHandler;
import app.repository.DatabaseRepository;
import app.repository.TopicRepository;
import app.room.settings.ApiServiceClientFactory;
import app.room.settings.ChatViewModel;
import app.room.settings.ContextConfigServiceRepoDatabaseFactory;
import app.room.settings.ContextConfigServiceRepoFactory;
import app.room.settings.ContextServiceRepoFactory;
import app.room.settings.LaunchGroupChatDialog;
import app.room.settings.PickPeopleNumDialog;
import app.room.settings.RecentContactFragment;
import app.room.settings.RecentContactsViewModel;
import app.room.settings.RoomSettingDialog;
import app.room.settings.RoomSettingFragment;
import app.room.settings.ServiceHolderFactory;
import app.room.settings.ServiceRepoFactory;
import app.room.settings.ServiceViewModel;
import app.room.settings.ShareDialogFragment;
import app.room.settings.ShareViewModel;
import app.room.settings.StatelessHandlerFactory;
import app.room.settings.TopicListViewModel;
import app.room.settings.TopicRoomViewModel;
import app.room.settings.UserListViewModel;
import app.room.settings.WatchingFragment;
import app.room.topic.ApiViewModel;
import app.room.topic.ChooseRoomOptionsFragment;
import app.room.topic.ChooseTopicFragment;
import app.room.topic.ChooseTopicViewModel;
import app.room.topic.LobbyFragment;
import app.room.topic.RepoCacheFactory;
import app.room.topic.RepoCarrierFactory;
import app.room.topic.RepoHandlerFactory;
import app.room.topic.RepoWrapperFactory;
import app.room.topic.RoomFilterDialog;
import app.room.topic.RoomOptionalsFragment;
import app.room.topic.ServiceRepoBrokerFactory;
import app.room.topic.ServiceRepoCacheFactory;
import app.room.topic.ServiceWrapperFactory;
import app.room.topic.SuggestRoomsViewModel;
import app.room.topic.TopicInputViewModel;
import app.room.topic.TopicOptionsViewModel;
import app.room.topic.TopicViewModel;
import app.room.topic.TopicViewModel2;
import app.room.widget.ActionSheetDialog;
import app.upload.FilePickerUploader;
import app.jalnolia.JalnoliaService;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.db.AppDatabase;
import com.netease.gamechat.im.NimNotificationDispatchActivity;
import com.netease.gamechat.ui.chatroom.ChatRoomActivity;
import com.netease.gamechat.ui.chatroom.ChatRoomService;
import com.netease.gamechat.ui.common.ImageViewerActivity;
import com.netease.gamechat.ui.common.WebViewActivity;
import com.netease.gamechat.ui.hall.ChooseTopicActivity;
import com.netease.gamechat.ui.hall.CreateRoomActivity;
import com.netease.gamechat.ui.login.LoginActivity;
import com.netease.gamechat.ui.login.RegisterActivity;
import com.netease.gamechat.ui.main.MainActivity;
import com.netease.gamechat.ui.message.ChatActivity;
import com.netease.gamechat.ui.message.FeedbackActivity;
import com.netease.gamechat.ui.message.SearchActivity;
import com.netease.gamechat.ui.message.SystemMsgActivity;
import com.netease.gamechat.ui.message.WatchingListActivity;
import com.netease.gamechat.ui.my.BindOrModifyGameActivity;
import com.netease.gamechat.ui.my.EditPersonalPhotoActivity;
import com.netease.gamechat.ui.my.EditingUserInfoActivity;
import com.netease.gamechat.ui.my.MultiPickPhotosActivity;
import com.netease.gamechat.ui.my.MyActivity;
import com.netease.gamechat.ui.my.PhotoPreviewActivity;
import com.netease.gamechat.ui.my.ReportActivity;
import com.netease.gamechat.ui.setting.BlackListActivity;
import com.netease.gamechat.ui.setting.SettingActivity;
import com.netease.gamechat.ui.splash.SplashActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DaggerCollections;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.inject.Provider;

import gamechat.app.core.di.*;

/**
 * Holds every provider as a public field. The injector classes below are inner, not static, so
 * each instance belongs to one AppComponent, reads its fields through AppComponent.this, and needs
 * an enclosing component to be created.
 */
public final class AppComponent {

    // Providers of the per-class injector factories
    public Provider<Object> chatRoomBaseActivityFactory = new FirstSubcomponentFactoryProvider(this);
    /**
     * Each of these providers is built by a field initializer with this passed in, before the
     * constructor body has run. activityInjector() later casts them from Provider<Object> to the
     * factory-provider type its map declares.
     */
    public Provider<Object> mainActivityFactory = new SecondSubcomponentFactoryProvider(this);
    public Provider<Object> loginActivityFactory = new ThirdSubcomponentFactoryProvider(this);
    public Provider<Object> registerActivityFactory = new FourthSubcomponentFactoryProvider(this);
    public Provider<Object> createRoomActivityFactory = new FifthSubcomponentFactoryProvider(this);
    public Provider<Object> chooseTopicActivityFactory = new SixthSubcomponentFactoryProvider(this);
    public Provider<Object> settingActivityFactory = new SeventhSubcomponentFactoryProvider(this);
    public Provider<Object> editingUserInfoActivityFactory = new EighthSubcomponentFactoryProvider(this);
    public Provider<Object> editPersonalPhotoActivityFactory = new NinthSubcomponentFactoryProvider(this);
    public Provider<Object> photoPreviewActivityFactory = new TenthSubcomponentFactoryProvider(this);
    public Provider<Object> blackListActivityFactory = new EleventhSubcomponentFactoryProvider(this);
    public Provider<Object> myActivityFactory = new TwelfthSubcomponentFactoryProvider(this);
    public Provider<Object> systemMsgActivityFactory = new ThirteenthSubcomponentFactoryProvider(this);
    public Provider<Object> chatActivityFactory = new FourteenthSubcomponentFactoryProvider(this);
    public Provider<Object> nimNotificationDispatchActivityFactory = new FifteenthSubcomponentFactoryProvider(this);
    public Provider<Object> imageViewerActivityFactory = new SixteenthSubcomponentFactoryProvider(this);
    public Provider<Object> watchingListActivityFactory = new SeventeenthSubcomponentFactoryProvider(this);
    public Provider<Object> searchActivityFactory = new EighteenthSubcomponentFactoryProvider(this);
    public Provider<Object> feedbackActivityFactory = new NineteenthSubcomponentFactoryProvider(this);
    public Provider<Object> chatRoomActivityFactory = new TwentiethSubcomponentFactoryProvider(this);
    public Provider<Object> reportActivityFactory = new TwentyFirstSubcomponentFactoryProvider(this);
    public Provider<Object> bindOrModifyGameActivityFactory = new TwentySecondSubcomponentFactoryProvider(this);
    public Provider<Object> multiPickPhotosActivityFactory = new TwentyThirdSubcomponentFactoryProvider(this);
    public Provider<Object> splashActivityFactory = new TwentyFourthSubcomponentFactoryProvider(this);
    public Provider<Object> webViewActivityFactory = new TwentyFifthSubcomponentFactoryProvider(this);
    /**
     * From here on, providers of the same kind serve fragments and dialogs, which share one
     * class-keyed map with the activities in activityInjector().
     */
    public Provider<Object> baseFragmentFactory = new TwentySixthSubcomponentFactoryProvider(this);
    public Provider<Object> lobbyFragmentFactory = new TwentySeventhSubcomponentFactoryProvider(this);
    public Provider<Object> userProfileFragmentFactory = new TwentyEighthSubcomponentFactoryProvider(this);
    public Provider<Object> loginOptionDialogFragmentFactory = new TwentyNinthSubcomponentFactoryProvider(this);
    public Provider<Object> registerStepOneFragmentFactory = new ThirtiethSubcomponentFactoryProvider(this);
    public Provider<Object> registerStepTwoFragmentFactory = new ThirtyFirstSubcomponentFactoryProvider(this);
    public Provider<Object> agePickerDialogFactory = new ThirtySecondSubcomponentFactoryProvider(this);
    public Provider<Object> recentContactFragmentFactory = new ThirtyThirdSubcomponentFactoryProvider(this);
    public Provider<Object> roomFilterDialogFactory = new ThirtyFourthSubcomponentFactoryProvider(this);
    public Provider<Object> chooseTopicFragmentFactory = new ThirtyFifthSubcomponentFactoryProvider(this);
    public Provider<Object> chooseRoomOptionsFragmentFactory = new ThirtySixthSubcomponentFactoryProvider(this);
    public Provider<Object> roomOptionalsFragmentFactory = new ThirtySeventhSubcomponentFactoryProvider(this);
    public Provider<Object> instantMatchDialogFactory = new ThirtyEighthSubcomponentFactoryProvider(this);
    public Provider<Object> quickMatchingFragmentFactory = new ThirtyNinthSubcomponentFactoryProvider(this);
    public Provider<Object> openBlackImpressionDialogFactory = new FortiethSubcomponentFactoryProvider(this);
    public Provider<Object> actionSheetDialogFactory = new FortyFirstSubcomponentFactoryProvider(this);
    public Provider<Object> watchingFragmentFactory = new FortySecondSubcomponentFactoryProvider(this);
    public Provider<Object> launchGroupChatDialogFactory = new FortyThirdSubcomponentFactoryProvider(this);
    public Provider<Object> audioSettingDialogFactory = new FortyFourthSubcomponentFactoryProvider(this);
    public Provider<Object> roomSettingDialogFactory = new FortyFifthSubcomponentFactoryProvider(this);
    public Provider<Object> roomSettingFragmentFactory = new FortySixthSubcomponentFactoryProvider(this);
    public Provider<Object> shareDialogFragmentFactory = new FortySeventhSubcomponentFactoryProvider(this);
    public Provider<Object> userCardDialogFactory = new FortyEighthSubcomponentFactoryProvider(this);
    public Provider<Object> followTeammatesDialogFactory = new FortyNinthSubcomponentFactoryProvider(this);
    public Provider<Object> bindGameFragmentFactory = new FiftiethSubcomponentFactoryProvider(this);
    public Provider<Object> pickPeopleNumDialogFactory = new FiftyFirstSubcomponentFactoryProvider(this);
    public Provider<Object> bindGameAccountDialogFactory = new FiftySecondSubcomponentFactoryProvider(this);
    public Provider<Object> baseDialogFragmentFactory = new FiftyThirdSubcomponentFactoryProvider(this);
    public Provider<Object> freeLoginDialogFactory = new FiftyFourthSubcomponentFactoryProvider(this);
    /**
     * This entry and the next register ChatRoomService and ReLoginHandler, whose members injectors
     * write no fields at all.
     */
    public Provider<Object> chatRoomServiceFactory = new FiftyFifthSubcomponentFactoryProvider(this);
    public Provider<Object> reLoginHandlerFactory = new FiftySixthSubcomponentFactoryProvider(this);

    /**
     * Field initializers run before the constructor body, so while each
     * ...SubcomponentFactoryProvider(this) above is being built, this field and all those below it are
     * still null. They can only be read once the constructor has returned.
     */
    public Provider<Application> application;

    /**
     * Wrapped in DoubleCheck in the constructor, so every get() after the first returns the same
     * Context. apiService, appDatabase, jalnoliaService, filePickerUploader, topicRepository and
     * dispatchingInjector are cached per component in the same way.
     */
    public Provider<Context> context;

    public Provider<ApiService> apiService;

    public Provider<AppDatabase> appDatabase;

    public Provider<JalnoliaService> jalnoliaService;

    /**
     * Built from a factory with no DoubleCheck around it, so this component adds no caching.
     * Whether get() returns a new object each time is up to the factory class. The same holds for
     * the other view model fields below.
     */
    public Provider<JalnoliaViewModel> jalnoliaViewModel;

    public Provider<LoginViewModel> loginViewModel;

    public Provider<FilePickerUploader> filePickerUploader;

    public Provider<RegisterViewModel> registerViewModel;

    /**
     * Holds the RegisterStepTwoViewModel provider and is put in the map under
     * RegisterStepTwoViewModel.class.
     */
    public Provider<RegisterStepTwoViewModel> favourGameViewModel;

    /**
     * Wrapped in DoubleCheck and passed to 16 view model factories in the constructor, so all of
     * them work against one repository instance per component.
     */
    public Provider<TopicRepository> topicRepository;

    public Provider<TopicViewModel> topicViewModel;

    public Provider<SuggestRoomsViewModel> suggestRoomsViewModel;

    public Provider<TopicOptionsViewModel> topicOptionsViewModel;

    public Provider<ApiViewModel> apiViewModel;

    public Provider<ChooseTopicViewModel> chooseTopicViewModel;

    public Provider<TopicInputViewModel> topicInputViewModel;

    /**
     * Typed with the imported app.room.topic.TopicViewModel2. The next field holds the class of
     * the same simple name in app.di.providers.mapping, and the map keeps both as separate keys.
     */
    public Provider<TopicViewModel2> topicViewModel2;

    public Provider<app.di.providers.mapping.TopicViewModel2> topicFlowViewModel;

    public Provider<AvatarUploadViewModel> avatarUploadViewModel;

    public Provider<AvatarUploader> avatarUploader;

    public Provider<UserViewModel> userViewModel;

    public Provider<BlackListViewModel> blackListViewModel;

    public Provider<UserProfileViewModel> userProfileViewModel;

    public Provider<RecentContactsViewModel> recentContactsViewModel;

    public Provider<ChatViewModel> chatViewModel;

    public Provider<UserInfoViewModel> userInfoViewModel;

    public Provider<UserListViewModel> userListViewModel;

    public Provider<ServiceViewModel> serviceViewModel;

    public Provider<ApiHolder> apiHolder;

    public Provider<TopicListViewModel> topicListViewModel;

    public Provider<ChatRoomViewModel> chatRoomViewModel;

    public Provider<TopicRoomViewModel> topicRoomViewModel;

    /**
     * Holds the UserCardViewModel provider and is registered under UserCardViewModel.class.
     */
    public Provider<UserCardViewModel> roomUserController;

    public Provider<PhotoUploadViewModel> photoUploadViewModel;

    public Provider<RoomMemberManager> roomMemberManager;

    /**
     * Typed with the fully qualified app.bind.adapter.TopicViewModel, because the bare name
     * TopicViewModel in this file refers to the imported app.room.topic class.
     */
    public Provider<app.bind.adapter.TopicViewModel> bindTopicViewModel;

    public Provider<app.bind.adapter.TopicViewModel> mappingTopicViewModel;

    public Provider<BindAccountViewModel> bindAccountViewModel;

    public Provider<FreeLoginViewModel> freeLoginViewModel;

    /**
     * Map from each view model class to that view model's provider. It is filled at the end of the
     * constructor and is the only input to dispatchingInjector.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> injectorMapProvider;

    /**
     * Holds the MapViewModelFactory built once from injectorMapProvider. Every inject method
     * copies its value into the target's viewModelFactory, so all injected objects share the same
     * factory.
     */
    public Provider<MapViewModelFactory> dispatchingInjector;

    /**
     * Wires the graph in dependency order. Each factory receives the provider object itself, not
     * its value, so a provider field that is still null when passed would be captured as null.
     * appDefaults feeds the context, API, database, jalnoliaService and filePickerUploader
     * factories. The last parameter is not read.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public AppComponent(
            AppDefaults appDefaults,
            Application instance,
            FirstSubcomponentFactoryProvider unused
    ) {
        // Wraps the given Application so it can be passed where a Provider is expected. Dagger's
        // InstanceFactory.create rejects a null instance, so a null Application fails right here.
        this.application = InstanceFactory.create(instance);
        // ContextProvider takes the application provider, so this line has to follow the one
        // above. Swapping them would hand it a null reference.
        this.context  = DoubleCheck.provider(new ContextProvider(appDefaults, this.application));

        // apiService is built from context, so context must be assigned first. Because of
        // DoubleCheck, the wrapped provider is first asked for the service on the first get(), not
        // during construction.
        this.apiService = DoubleCheck.provider(new ApiServiceProvider(appDefaults, this.context));
        // appDatabase reads only appDefaults and application, so it can sit anywhere after
        // application is set, as long as it stays above jalnoliaService and topicRepository.
        this.appDatabase = DoubleCheck.provider(new DatabaseProvider(appDefaults, this.application));

        // jalnoliaService takes apiService and appDatabase, so both lines above must stay ahead of
        // this one.
        this.jalnoliaService = DoubleCheck.provider(
                new RepositoryProvider(appDefaults, this.application, this.apiService, this.appDatabase)
        );

        // Takes jalnoliaService and apiService, both assigned above.
        this.jalnoliaViewModel = new RepositoryApiProviderFactory(
                this.jalnoliaService,
                this.apiService
        );
        // Takes context, apiService and jalnoliaService in that order. freeLoginViewModel further
        // down takes the same three through a different factory class.
        this.loginViewModel = new ContextApiRepositoryFactory(
                this.context,
                this.apiService,
                this.jalnoliaService
        );
        // filePickerUploader comes from appDefaults alone. It has to be set before the next
        // statement, because registerViewModel takes it.
        this.filePickerUploader = DoubleCheck.provider(new EnvironmentConfigProvider(appDefaults));
        this.registerViewModel = new ApiDataRepositoryFactory(
                this.apiService,
                this.filePickerUploader,
                this.jalnoliaService
        );
        // RegisterStepTwoViewModel needs only apiService.
        this.favourGameViewModel = new ApiProviderFactory(this.apiService);

        // Needs apiService and appDatabase, so it follows both. Every view model provider that
        // takes topicRepository must come after this line.
        this.topicRepository = DoubleCheck.provider(new DatabaseRepository(this.apiService, this.appDatabase));
        // From here to freeLoginViewModel, each provider takes some mix of context, apiService,
        // jalnoliaService, topicRepository, appDatabase and filePickerUploader. All of these are
        // assigned earlier.
        this.topicViewModel = new RepoWrapperFactory(this.topicRepository);
        this.suggestRoomsViewModel = new ServiceRepoBrokerFactory(this.apiService, this.topicRepository);
        this.topicOptionsViewModel = new ServiceRepoCacheFactory(this.apiService, this.topicRepository);
        this.apiViewModel = new ServiceWrapperFactory(this.apiService);
        this.chooseTopicViewModel = new RepoHandlerFactory(this.topicRepository);
        this.topicInputViewModel = new RepoCacheFactory(this.topicRepository);
        this.topicViewModel2 = new RepoCarrierFactory(this.topicRepository);
        // topicFlowViewModel builds the app.di.providers.mapping.TopicViewModel2, which is
        // separate from topicViewModel2 on the line above.
        this.topicFlowViewModel = new ApiMapperFactory(this.apiService, this.topicRepository);
        // avatarUploadViewModel and avatarUploader take the same two inputs, but they come from
        // different factory classes and get separate map keys.
        this.avatarUploadViewModel = new ServiceHelperHandlerFactory(this.apiService, this.filePickerUploader);
        this.avatarUploader = new ServiceHelperAdapterFactory(this.apiService, this.filePickerUploader);

        // These two take only apiService.
        this.userViewModel = new ServiceWorkerFactory(this.apiService);
        this.blackListViewModel = new ApiOnlyProviderFactory(this.apiService);
        this.userProfileViewModel = new ServiceRepoAdapterFactory(this.apiService, this.topicRepository);
        // Passes context, jalnoliaService, apiService and topicRepository in that order.
        // chatViewModel below takes the same four and appDatabase as a fifth.
        this.recentContactsViewModel = new ContextConfigServiceRepoFactory(
            this.context,
            this.jalnoliaService,
            this.apiService,
            this.topicRepository
        );
        // Among the view model providers, this is the only one that takes appDatabase.
        this.chatViewModel = new ContextConfigServiceRepoDatabaseFactory(
            this.context,
            this.jalnoliaService,
            this.apiService,
            this.topicRepository,
            this.appDatabase
        );
        // userInfoViewModel needs apiService and jalnoliaService.
        this.userInfoViewModel = new ServiceConfigHandlerFactory(
            this.apiService,
            this.jalnoliaService
        );
        // These three take only apiService. apiHolder goes into the view model map under
        // ApiHolder.class like the others.
        this.userListViewModel = new ApiServiceClientFactory(this.apiService);
        this.serviceViewModel = new ServiceHolderFactory(this.apiService);
        this.apiHolder = new ApiOnlyNodeFactory(this.apiService);
        this.topicListViewModel = new ContextServiceRepoFactory(
            this.context,
            this.apiService,
            this.topicRepository
        );
        // Takes the same inputs as topicListViewModel plus jalnoliaService, which is passed third.
        this.chatRoomViewModel = new ContextServiceConfigRepoFactory(
            this.context,
            this.apiService,
            this.jalnoliaService,
            this.topicRepository
        );
        this.topicRoomViewModel = new ServiceRepoFactory(
            this.apiService,
            this.topicRepository
        );
        // roomUserController is the UserCardViewModel provider and takes only apiService.
        this.roomUserController = new ServiceTimerFactory(this.apiService);
        // The third upload-related provider after the two avatar ones, also built from apiService
        // and filePickerUploader.
        this.photoUploadViewModel = new ServiceHelperWorkerFactory(
            this.apiService,
            this.filePickerUploader
        );
        // roomMemberManager takes only apiService and is keyed under RoomMemberManager.class.
        this.roomMemberManager = new ServiceBrokerFactory(this.apiService);

        // Two classes named TopicViewModel coexist: app.room.topic and app.bind.adapter. The field
        // types and map keys use fully qualified names to keep them apart; both fields below build
        // the app.bind.adapter one, which the map holds once.
        this.bindTopicViewModel = new ServiceRepoWorkerFactory(this.apiService, this.topicRepository);
        this.mappingTopicViewModel = new ApiMapperProviderFactory(this.apiService, this.topicRepository);

        // bindAccountViewModel reads only topicRepository.
        this.bindAccountViewModel = new RepoBrokerFactory(this.topicRepository);

        // Same three providers, in the same order, as loginViewModel.
        this.freeLoginViewModel = new ContextApiProviderFactory(
            this.context,
            this.apiService,
            this.jalnoliaService
        );

        // View model providers keyed by view model class
        MapProviderFactory.Builder<Class<? extends ViewModel>, ViewModel> mapBuilder = MapProviderFactory.builder(36);
        // Each put stores the provider object, not a built view model, so no view model is created
        // while the map is assembled. The raw Provider cast is needed because a
        // Provider<JalnoliaViewModel> is not a Provider<ViewModel> under Java generics.
        mapBuilder.put(JalnoliaViewModel.class, (Provider) this.jalnoliaViewModel);
        // The key is written fully qualified, but it is the same class as the imported
        // LoginViewModel held by loginViewModel.
        mapBuilder.put(app.di.providers.LoginViewModel.class, (Provider) this.loginViewModel);
        mapBuilder.put(RegisterViewModel.class, (Provider) this.registerViewModel);
        // RegisterStepOneViewModel has no field in this component. Its provider is a static holder
        // instance, so it receives none of the providers built above.
        mapBuilder.put(RegisterStepOneViewModel.class, (Provider) SingletonProviderFactory.SingletonHolder.INSTANCE);
        mapBuilder.put(RegisterStepTwoViewModel.class, (Provider) this.favourGameViewModel);
        // This key is app.room.topic.TopicViewModel. The other TopicViewModel class is registered
        // further down under its package name.
        mapBuilder.put(TopicViewModel.class, (Provider) this.topicViewModel);
        mapBuilder.put(SuggestRoomsViewModel.class, (Provider) this.suggestRoomsViewModel);
        mapBuilder.put(TopicOptionsViewModel.class, (Provider) this.topicOptionsViewModel);
        mapBuilder.put(ApiViewModel.class, (Provider) this.apiViewModel);
        mapBuilder.put(ChooseTopicViewModel.class, (Provider) this.chooseTopicViewModel);
        mapBuilder.put(TopicInputViewModel.class, (Provider) this.topicInputViewModel);
        // This key is the imported app.room.topic.TopicViewModel2. The next line keys the
        // app.di.providers.mapping class of the same simple name, so neither entry replaces the
        // other.
        mapBuilder.put(TopicViewModel2.class, (Provider) this.topicViewModel2);
        mapBuilder.put(app.di.providers.mapping.TopicViewModel2.class, (Provider) this.topicFlowViewModel);
        mapBuilder.put(AvatarUploadViewModel.class, (Provider) this.avatarUploadViewModel);
        mapBuilder.put(AvatarUploader.class, (Provider) this.avatarUploader);

        mapBuilder.put(UserViewModel.class, (Provider) this.userViewModel);
        mapBuilder.put(BlackListViewModel.class, (Provider) this.blackListViewModel);
        mapBuilder.put(UserProfileViewModel.class, (Provider) this.userProfileViewModel);
        mapBuilder.put(RecentContactsViewModel.class, (Provider) this.recentContactsViewModel);
        mapBuilder.put(ChatViewModel.class, (Provider) this.chatViewModel);
        mapBuilder.put(UserInfoViewModel.class, (Provider) this.userInfoViewModel);
        mapBuilder.put(UserListViewModel.class, (Provider) this.userListViewModel);
        mapBuilder.put(ServiceViewModel.class, (Provider) this.serviceViewModel);
        mapBuilder.put(ApiHolder.class, (Provider) this.apiHolder);
        mapBuilder.put(TopicListViewModel.class, (Provider) this.topicListViewModel);
        mapBuilder.put(ChatRoomViewModel.class, (Provider) this.chatRoomViewModel);
        // Written fully qualified, but it is the same class as the imported TopicRoomViewModel
        // held by topicRoomViewModel.
        mapBuilder.put(app.room.settings.TopicRoomViewModel.class, (Provider) this.topicRoomViewModel);
        // UserCardViewModel.class maps to the field named roomUserController.
        mapBuilder.put(UserCardViewModel.class, (Provider) this.roomUserController);
        mapBuilder.put(PhotoUploadViewModel.class, (Provider) this.photoUploadViewModel);
        mapBuilder.put(RoomMemberManager.class, (Provider) this.roomMemberManager);

        // Keyed by the fully qualified app.bind.adapter class, so it sits apart from the
        // TopicViewModel.class entry put earlier.
        mapBuilder.put(app.bind.adapter.TopicViewModel.class, (Provider) this.bindTopicViewModel);

        mapBuilder.put(BindAccountViewModel.class, (Provider) this.bindAccountViewModel);
        // PhotoPickViewModel and ShareViewModel, like RegisterStepOneViewModel, come from static
        // holders rather than from fields of this component.
        mapBuilder.put(PhotoPickViewModel.class, (Provider) StatelessWorkerFactory.StatelessWorkerHolder.instance);
        mapBuilder.put(ShareViewModel.class, (Provider) StatelessHandlerFactory.InstanceHolder.instance);
        mapBuilder.put(FreeLoginViewModel.class, (Provider) this.freeLoginViewModel);

        // build() creates the map provider from the entries put so far, so any new view model
        // entry must be put above this call.
        this.injectorMapProvider = mapBuilder.build();
        // Comes after the map is built because the factory provider takes injectorMapProvider.
        // DoubleCheck makes the MapViewModelFactory one instance shared by every inject call.
        this.dispatchingInjector = DoubleCheck.provider(new ViewModelFactoryProvider(this.injectorMapProvider));
    }

    /**
     * Builds a new map and a new DispatchingAndroidInjector on each call. Every members injector
     * that writes androidInjector calls it, so each such object gets its own dispatching injector
     * over the same 56 factory providers.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DispatchingAndroidInjector<Object> activityInjector() {
        // The expected size of 56 matches the 56 puts that follow, one per provider field declared
        // at the top of the class. The LinkedHashMap keeps that insertion order.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorNamesMap = DaggerCollections.newLinkedHashMapWithExpectedSize(56);
        // The key is the exact class to be injected. The raw Provider cast turns each
        // Provider<Object> field into the factory-provider type the map declares, with the
        // unchecked warning suppressed on the method.
        injectorNamesMap.put(
                app.base.ChatRoomBaseActivity.class,
                (Provider) this.chatRoomBaseActivityFactory);
        // Every activity below is registered the same way, and its field name matches its key.
        injectorNamesMap.put(MainActivity.class, (Provider) this.mainActivityFactory);
        injectorNamesMap.put(LoginActivity.class, (Provider) this.loginActivityFactory);
        injectorNamesMap.put(RegisterActivity.class, (Provider) this.registerActivityFactory);
        injectorNamesMap.put(CreateRoomActivity.class, (Provider) this.createRoomActivityFactory);
        injectorNamesMap.put(ChooseTopicActivity.class, (Provider) this.chooseTopicActivityFactory);
        injectorNamesMap.put(SettingActivity.class, (Provider) this.settingActivityFactory);
        injectorNamesMap.put(EditingUserInfoActivity.class, (Provider) this.editingUserInfoActivityFactory);
        injectorNamesMap.put(EditPersonalPhotoActivity.class, (Provider) this.editPersonalPhotoActivityFactory);
        injectorNamesMap.put(PhotoPreviewActivity.class, (Provider) this.photoPreviewActivityFactory);
        injectorNamesMap.put(BlackListActivity.class, (Provider) this.blackListActivityFactory);
        injectorNamesMap.put(MyActivity.class, (Provider) this.myActivityFactory);
        injectorNamesMap.put(SystemMsgActivity.class, (Provider) this.systemMsgActivityFactory);
        injectorNamesMap.put(ChatActivity.class, (Provider) this.chatActivityFactory);
        injectorNamesMap.put(NimNotificationDispatchActivity.class, (Provider) this.nimNotificationDispatchActivityFactory);
        injectorNamesMap.put(ImageViewerActivity.class, (Provider) this.imageViewerActivityFactory);
        injectorNamesMap.put(WatchingListActivity.class, (Provider) this.watchingListActivityFactory);
        injectorNamesMap.put(SearchActivity.class, (Provider) this.searchActivityFactory);
        injectorNamesMap.put(FeedbackActivity.class, (Provider) this.feedbackActivityFactory);
        injectorNamesMap.put(ChatRoomActivity.class, (Provider) this.chatRoomActivityFactory);
        injectorNamesMap.put(ReportActivity.class, (Provider) this.reportActivityFactory);
        injectorNamesMap.put(BindOrModifyGameActivity.class, (Provider) this.bindOrModifyGameActivityFactory);
        injectorNamesMap.put(MultiPickPhotosActivity.class, (Provider) this.multiPickPhotosActivityFactory);
        injectorNamesMap.put(SplashActivity.class, (Provider) this.splashActivityFactory);
        injectorNamesMap.put(WebViewActivity.class, (Provider) this.webViewActivityFactory);
        // BaseFragment and BaseDialogFragment have their own entries alongside the concrete
        // fragments and dialogs.
        injectorNamesMap.put(BaseFragment.class, (Provider) this.baseFragmentFactory);
        injectorNamesMap.put(LobbyFragment.class, (Provider) this.lobbyFragmentFactory);
        injectorNamesMap.put(UserProfileFragment.class, (Provider) this.userProfileFragmentFactory);
        injectorNamesMap.put(LoginOptionDialogFragment.class, (Provider) this.loginOptionDialogFragmentFactory);
        injectorNamesMap.put(RegisterStepOneFragment.class, (Provider) this.registerStepOneFragmentFactory);
        injectorNamesMap.put(RegisterStepTwoFragment.class, (Provider) this.registerStepTwoFragmentFactory);
        injectorNamesMap.put(AgePickerDialog.class, (Provider) this.agePickerDialogFactory);
        injectorNamesMap.put(RecentContactFragment.class, (Provider) this.recentContactFragmentFactory);
        injectorNamesMap.put(RoomFilterDialog.class, (Provider) this.roomFilterDialogFactory);
        injectorNamesMap.put(ChooseTopicFragment.class, (Provider) this.chooseTopicFragmentFactory);
        injectorNamesMap.put(ChooseRoomOptionsFragment.class, (Provider) this.chooseRoomOptionsFragmentFactory);
        injectorNamesMap.put(RoomOptionalsFragment.class, (Provider) this.roomOptionalsFragmentFactory);
        injectorNamesMap.put(InstantMatchDialog.class, (Provider) this.instantMatchDialogFactory);
        injectorNamesMap.put(QuickMatchingFragment.class, (Provider) this.quickMatchingFragmentFactory);
        injectorNamesMap.put(OpenBlackImpressionDialog.class, (Provider) this.openBlackImpressionDialogFactory);
        injectorNamesMap.put(ActionSheetDialog.class, (Provider) this.actionSheetDialogFactory);
        injectorNamesMap.put(WatchingFragment.class, (Provider) this.watchingFragmentFactory);
        injectorNamesMap.put(LaunchGroupChatDialog.class, (Provider) this.launchGroupChatDialogFactory);
        injectorNamesMap.put(AudioSettingDialog.class, (Provider) this.audioSettingDialogFactory);
        injectorNamesMap.put(RoomSettingDialog.class, (Provider) this.roomSettingDialogFactory);
        injectorNamesMap.put(RoomSettingFragment.class, (Provider) this.roomSettingFragmentFactory);
        injectorNamesMap.put(ShareDialogFragment.class, (Provider) this.shareDialogFragmentFactory);
        injectorNamesMap.put(UserCardDialog.class, (Provider) this.userCardDialogFactory);
        injectorNamesMap.put(FollowTeammatesDialog.class, (Provider) this.followTeammatesDialogFactory);
        injectorNamesMap.put(BindGameFragment.class, (Provider) this.bindGameFragmentFactory);
        injectorNamesMap.put(PickPeopleNumDialog.class, (Provider) this.pickPeopleNumDialogFactory);
        injectorNamesMap.put(BindGameAccountDialog.class, (Provider) this.bindGameAccountDialogFactory);
        injectorNamesMap.put(BaseDialogFragment.class, (Provider) this.baseDialogFragmentFactory);
        injectorNamesMap.put(FreeLoginDialog.class, (Provider) this.freeLoginDialogFactory);
        // ChatRoomService and ReLoginHandler are registered even though their members injectors
        // write nothing.
        injectorNamesMap.put(ChatRoomService.class, (Provider) this.chatRoomServiceFactory);
        injectorNamesMap.put(ReLoginHandler.class, (Provider) this.reLoginHandlerFactory);

        // With 56 entries just put, the map is not empty here, so the unmodifiable view is the one
        // passed. The second argument is Dagger's string-keyed factory map, and it is empty, so no
        // factory is registered by name.
        return DispatchingAndroidInjector_Factory.newInstance(
                injectorNamesMap.size() != 0 ? Collections.unmodifiableMap(injectorNamesMap) : Collections.emptyMap(),
                Collections.emptyMap());
    }

    /**
     * Turns a ChatRoomBaseActivity into its members injector. The constructor argument is ignored,
     * and as an inner class it can only be created through an AppComponent instance.
     */
    public final class ChatRoomBaseActivityInjectorFactory implements AndroidInjector.Factory {
        public ChatRoomBaseActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            // Casting first means an object of the wrong type fails with ClassCastException. A
            // null passes the cast, so the next line is what rejects null, with
            // NullPointerException.
            ChatRoomBaseActivity castInstance = (ChatRoomBaseActivity) instance;
            Objects.requireNonNull(castInstance);
            // The instance is handed to the injector's constructor but not kept there. inject
            // works on whatever object it is later given.
            return new ChatRoomBaseActivityMembersInjector(castInstance);
        }
    }

    /**
     * Holds no state, so one instance can inject any number of ChatRoomBaseActivity objects.
     */
    public final class ChatRoomBaseActivityMembersInjector implements AndroidInjector {
        public ChatRoomBaseActivityMembersInjector(ChatRoomBaseActivity instance) {}

        @Override
        public void inject(Object instance) {
            ChatRoomBaseActivity castInstance = (ChatRoomBaseActivity) instance;
            // activityInjector() builds a fresh map and DispatchingAndroidInjector, so this
            // activity gets its own injector rather than a shared one.
            castInstance.androidInjector = AppComponent.this.activityInjector();
            // dispatchingInjector is wrapped in DoubleCheck, so this is the same
            // MapViewModelFactory every injected object receives. The field is null until the
            // constructor ends, so inject must not run before that.
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            // A new ImageLoader is made on each injection. Nothing here shares or caches it.
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for MainActivity. Passing any other type to create fails at the cast, and passing
     * null fails at requireNonNull.
     */
    public final class MainActivityInjectorFactory implements AndroidInjector.Factory {
        public MainActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            MainActivity castInstance = (MainActivity) instance;
            Objects.requireNonNull(castInstance);
            return new MainActivityMembersInjector(castInstance);
        }
    }

    public final class MainActivityMembersInjector implements AndroidInjector {
        public MainActivityMembersInjector(MainActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes the same three fields as the ChatRoomBaseActivity injector: a fresh
            // dispatching injector, the shared view model factory and a new ImageLoader.
            MainActivity castInstance = (MainActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for LoginActivity. The FirstSubcomponentFactoryProvider argument is not read, as in
     * every factory here.
     */
    public final class LoginActivityInjectorFactory implements AndroidInjector.Factory {
        public LoginActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            LoginActivity castInstance = (LoginActivity) instance;
            Objects.requireNonNull(castInstance);
            return new LoginActivityMembersInjector(castInstance);
        }
    }

    public final class LoginActivityMembersInjector implements AndroidInjector {
        public LoginActivityMembersInjector(LoginActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Passing a MainActivity to this inject fails at the cast before any field is written.
            LoginActivity castInstance = (LoginActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for RegisterActivity, built the same way as the login one.
     */
    public final class RegisterActivityInjectorFactory implements AndroidInjector.Factory {
        public RegisterActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            RegisterActivity castInstance = (RegisterActivity) instance;
            Objects.requireNonNull(castInstance);
            return new RegisterActivityMembersInjector(castInstance);
        }
    }

    public final class RegisterActivityMembersInjector implements AndroidInjector {
        public RegisterActivityMembersInjector(RegisterActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Sets androidInjector, viewModelFactory and imageLoader in that order. A failure in
            // activityInjector() would leave all three unset.
            RegisterActivity castInstance = (RegisterActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for CreateRoomActivity. It returns CreateRoomMembersInjector, whose name drops the
     * word Activity.
     */
    public final class CreateRoomActivityInjectorFactory implements AndroidInjector.Factory {
        public CreateRoomActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            CreateRoomActivity castInstance = (CreateRoomActivity) instance;
            Objects.requireNonNull(castInstance);
            return new CreateRoomMembersInjector(castInstance);
        }
    }

    public final class CreateRoomMembersInjector implements AndroidInjector {
        public CreateRoomMembersInjector(CreateRoomActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            CreateRoomActivity castInstance = (CreateRoomActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for ChooseTopicActivity, which is separate from the ChooseTopicFragment factory
     * further down.
     */
    public final class ChooseTopicActivityInjectorFactory implements AndroidInjector.Factory {
        public ChooseTopicActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ChooseTopicActivity castInstance = (ChooseTopicActivity) instance;
            Objects.requireNonNull(castInstance);
            return new ChooseTopicActivityMembersInjector(castInstance);
        }
    }

    public final class ChooseTopicActivityMembersInjector implements AndroidInjector {
        public ChooseTopicActivityMembersInjector(ChooseTopicActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Injects ChooseTopicActivity. The view model factory it receives can build both
            // classes named TopicViewModel2, because they are separate map keys.
            ChooseTopicActivity castInstance = (ChooseTopicActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for SettingActivity.
     */
    public final class SettingActivityInjectorFactory implements AndroidInjector.Factory {
        public SettingActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            SettingActivity castInstance = (SettingActivity) instance;
            Objects.requireNonNull(castInstance);
            return new SettingActivityMembersInjector(castInstance);
        }
    }

    public final class SettingActivityMembersInjector implements AndroidInjector {
        public SettingActivityMembersInjector(SettingActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            SettingActivity castInstance = (SettingActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for EditingUserInfoActivity.
     */
    public final class EditingUserInfoActivityInjectorFactory implements AndroidInjector.Factory {
        public EditingUserInfoActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            EditingUserInfoActivity castInstance = (EditingUserInfoActivity) instance;
            Objects.requireNonNull(castInstance);
            return new EditingUserInfoActivityMembersInjector(castInstance);
        }
    }

    public final class EditingUserInfoActivityMembersInjector implements AndroidInjector {
        public EditingUserInfoActivityMembersInjector(EditingUserInfoActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments. The ImageLoader is new for each edit screen that is
            // injected.
            EditingUserInfoActivity castInstance = (EditingUserInfoActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for EditPersonalPhotoActivity.
     */
    public final class EditPersonalPhotoActivityInjectorFactory implements AndroidInjector.Factory {
        public EditPersonalPhotoActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            EditPersonalPhotoActivity castInstance = (EditPersonalPhotoActivity) instance;
            Objects.requireNonNull(castInstance);
            return new EditPersonalPhotoActivityMembersInjector(castInstance);
        }
    }

    public final class EditPersonalPhotoActivityMembersInjector implements AndroidInjector {
        public EditPersonalPhotoActivityMembersInjector(EditPersonalPhotoActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            EditPersonalPhotoActivity castInstance = (EditPersonalPhotoActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for PhotoPreviewActivity.
     */
    public final class PhotoPreviewActivityInjectorFactory implements AndroidInjector.Factory {
        public PhotoPreviewActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            PhotoPreviewActivity castInstance = (PhotoPreviewActivity) instance;
            Objects.requireNonNull(castInstance);
            return new PhotoPreviewActivityMembersInjector(castInstance);
        }
    }

    public final class PhotoPreviewActivityMembersInjector implements AndroidInjector {
        public PhotoPreviewActivityMembersInjector(PhotoPreviewActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            PhotoPreviewActivity castInstance = (PhotoPreviewActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for BlackListActivity.
     */
    public final class BlackListActivityInjectorFactory implements AndroidInjector.Factory {
        public BlackListActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            BlackListActivity castInstance = (BlackListActivity) instance;
            Objects.requireNonNull(castInstance);
            return new BlackListActivityMembersInjector(castInstance);
        }
    }

    public final class BlackListActivityMembersInjector implements AndroidInjector {
        public BlackListActivityMembersInjector(BlackListActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            BlackListActivity castInstance = (BlackListActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for MyActivity.
     */
    public final class MyActivityInjectorFactory implements AndroidInjector.Factory {
        public MyActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            MyActivity castInstance = (MyActivity) instance;
            Objects.requireNonNull(castInstance);
            return new MyActivityMembersInjector(castInstance);
        }
    }

    public final class MyActivityMembersInjector implements AndroidInjector {
        public MyActivityMembersInjector(MyActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            MyActivity castInstance = (MyActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for SystemMsgActivity, one of only two targets that also receive apiService.
     */
    public final class SystemMsgActivityInjectorFactory implements AndroidInjector.Factory {
        public SystemMsgActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            SystemMsgActivity castInstance = (SystemMsgActivity) instance;
            Objects.requireNonNull(castInstance);
            return new SystemMsgActivityMembersInjector(castInstance);
        }
    }

    public final class SystemMsgActivityMembersInjector implements AndroidInjector {
        public SystemMsgActivityMembersInjector(SystemMsgActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Starts with the usual three assignments.
            SystemMsgActivity castInstance = (SystemMsgActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();

            // Also writes the ApiService, cached by DoubleCheck, so this activity shares the one
            // instance the view model providers use.
            castInstance.apiService = AppComponent.this.apiService.get();
        }
    }

    /**
     * Factory for ChatActivity, the other target that receives apiService.
     */
    public final class ChatActivityInjectorFactory implements AndroidInjector.Factory {
        public ChatActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ChatActivity castInstance = (ChatActivity) instance;
            Objects.requireNonNull(castInstance);
            return new ChatActivityMembersInjector(castInstance);
        }
    }

    public final class ChatActivityMembersInjector implements AndroidInjector {
        public ChatActivityMembersInjector(ChatActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same pattern as the SystemMsgActivity injector: the usual three fields, then the
            // shared ApiService.
            ChatActivity castInstance = (ChatActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
            // Reads apiService, which is assigned in the constructor, so it too needs a fully
            // built component.
            castInstance.apiService = AppComponent.this.apiService.get();
        }
    }

    /**
     * Factory for NimNotificationDispatchActivity.
     */
    public final class NimNotificationDispatchActivityInjectorFactory implements AndroidInjector.Factory {
        public NimNotificationDispatchActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            NimNotificationDispatchActivity castInstance = (NimNotificationDispatchActivity) instance;
            Objects.requireNonNull(castInstance);
            return new NimNotificationDispatchActivityMembersInjector(castInstance);
        }
    }

    public final class NimNotificationDispatchActivityMembersInjector implements AndroidInjector {
        public NimNotificationDispatchActivityMembersInjector(NimNotificationDispatchActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors. No ApiService is written
            // here.
            NimNotificationDispatchActivity castInstance = (NimNotificationDispatchActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for ImageViewerActivity.
     */
    public final class ImageViewerActivityInjectorFactory implements AndroidInjector.Factory {
        public ImageViewerActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ImageViewerActivity castInstance = (ImageViewerActivity) instance;
            Objects.requireNonNull(castInstance);
            return new ImageViewerActivityMembersInjector(castInstance);
        }
    }

    public final class ImageViewerActivityMembersInjector implements AndroidInjector {
        public ImageViewerActivityMembersInjector(ImageViewerActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            ImageViewerActivity castInstance = (ImageViewerActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for WatchingListActivity, which is separate from WatchingFragment below.
     */
    public final class WatchingListActivityInjectorFactory implements AndroidInjector.Factory {
        public WatchingListActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            WatchingListActivity castInstance = (WatchingListActivity) instance;
            Objects.requireNonNull(castInstance);
            return new WatchingListActivityMembersInjector(castInstance);
        }
    }

    public final class WatchingListActivityMembersInjector implements AndroidInjector {
        public WatchingListActivityMembersInjector(WatchingListActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            WatchingListActivity castInstance = (WatchingListActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for SearchActivity.
     */
    public final class SearchActivityInjectorFactory implements AndroidInjector.Factory {
        public SearchActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            SearchActivity castInstance = (SearchActivity) instance;
            Objects.requireNonNull(castInstance);
            return new SearchActivityMembersInjector(castInstance);
        }
    }

    public final class SearchActivityMembersInjector implements AndroidInjector {
        public SearchActivityMembersInjector(SearchActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            SearchActivity castInstance = (SearchActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for FeedbackActivity.
     */
    public final class FeedbackActivityInjectorFactory implements AndroidInjector.Factory {
        public FeedbackActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            FeedbackActivity castInstance = (FeedbackActivity) instance;
            Objects.requireNonNull(castInstance);
            return new FeedbackActivityMembersInjector(castInstance);
        }
    }

    public final class FeedbackActivityMembersInjector implements AndroidInjector {
        public FeedbackActivityMembersInjector(FeedbackActivity instance) {}

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            FeedbackActivity castInstance = (FeedbackActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for ChatRoomActivity, which is registered under its own key apart from
     * ChatRoomBaseActivity.
     */
    public final class ChatRoomActivityInjectorFactory implements AndroidInjector.Factory {
        public ChatRoomActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ChatRoomActivity castInstance = (ChatRoomActivity) instance;
            Objects.requireNonNull(castInstance);
            return new ChatRoomActivityMembersInjector(castInstance);
        }
    }

    public final class ChatRoomActivityMembersInjector implements AndroidInjector {
        public ChatRoomActivityMembersInjector(ChatRoomActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the ChatRoomBaseActivity injector.
            ChatRoomActivity castInstance = (ChatRoomActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for ReportActivity.
     */
    public final class ReportActivityInjectorFactory implements AndroidInjector.Factory {
        public ReportActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ReportActivity castInstance = (ReportActivity) instance;
            Objects.requireNonNull(castInstance);
            return new ReportActivityMembersInjector(castInstance);
        }
    }

    public final class ReportActivityMembersInjector implements AndroidInjector {
        public ReportActivityMembersInjector(ReportActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            ReportActivity castInstance = (ReportActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for BindOrModifyGameActivity.
     */
    public final class BindOrModifyGameActivityInjectorFactory implements AndroidInjector.Factory {
        public BindOrModifyGameActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            BindOrModifyGameActivity castInstance = (BindOrModifyGameActivity) instance;
            Objects.requireNonNull(castInstance);
            return new BindOrModifyGameActivityMembersInjector(castInstance);
        }
    }

    public final class BindOrModifyGameActivityMembersInjector implements AndroidInjector {
        public BindOrModifyGameActivityMembersInjector(BindOrModifyGameActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            BindOrModifyGameActivity castInstance = (BindOrModifyGameActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for MultiPickPhotosActivity.
     */
    public final class MultiPickPhotosActivityInjectorFactory implements AndroidInjector.Factory {
        public MultiPickPhotosActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            MultiPickPhotosActivity castInstance = (MultiPickPhotosActivity) instance;
            Objects.requireNonNull(castInstance);
            return new MultiPickPhotosActivityMembersInjector(castInstance);
        }
    }

    public final class MultiPickPhotosActivityMembersInjector implements AndroidInjector {
        public MultiPickPhotosActivityMembersInjector(MultiPickPhotosActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            MultiPickPhotosActivity castInstance = (MultiPickPhotosActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for SplashActivity.
     */
    public final class SplashActivityInjectorFactory implements AndroidInjector.Factory {
        public SplashActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            SplashActivity castInstance = (SplashActivity) instance;
            Objects.requireNonNull(castInstance);
            return new SplashActivityMembersInjector(castInstance);
        }
    }

    public final class SplashActivityMembersInjector implements AndroidInjector {
        public SplashActivityMembersInjector(SplashActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            SplashActivity castInstance = (SplashActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for WebViewActivity, the last activity entry before the fragments.
     */
    public final class WebViewActivityInjectorFactory implements AndroidInjector.Factory {
        public WebViewActivityInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            WebViewActivity castInstance = (WebViewActivity) instance;
            Objects.requireNonNull(castInstance);
            return new WebViewActivityMembersInjector(castInstance);
        }
    }

    public final class WebViewActivityMembersInjector implements AndroidInjector {
        public WebViewActivityMembersInjector(WebViewActivity instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as the other activity injectors.
            WebViewActivity castInstance = (WebViewActivity) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for BaseFragment itself. Its entry is separate from the concrete fragment entries.
     */
    public final class BaseFragmentInjectorFactory implements AndroidInjector.Factory {
        public BaseFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            BaseFragment castInstance = (BaseFragment) instance;
            Objects.requireNonNull(castInstance);
            return new BaseFragmentMembersInjector(castInstance);
        }
    }

    public final class BaseFragmentMembersInjector implements AndroidInjector {
        public BaseFragmentMembersInjector(BaseFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Fragments get the same three fields as activities, including their own fresh
            // dispatching injector.
            BaseFragment castInstance = (BaseFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for LobbyFragment.
     */
    public final class LobbyFragmentInjectorFactory implements AndroidInjector.Factory {
        public LobbyFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            LobbyFragment castInstance = (LobbyFragment) instance;
            Objects.requireNonNull(castInstance);
            return new LobbyFragmentMembersInjector(castInstance);
        }
    }

    public final class LobbyFragmentMembersInjector implements AndroidInjector {
        public LobbyFragmentMembersInjector(LobbyFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as BaseFragment.
            LobbyFragment castInstance = (LobbyFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for UserProfileFragment.
     */
    public final class UserProfileFragmentInjectorFactory implements AndroidInjector.Factory {
        public UserProfileFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            UserProfileFragment castInstance = (UserProfileFragment) instance;
            Objects.requireNonNull(castInstance);
            return new UserProfileFragmentMembersInjector(castInstance);
        }
    }

    public final class UserProfileFragmentMembersInjector implements AndroidInjector {
        public UserProfileFragmentMembersInjector(UserProfileFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Same three assignments as BaseFragment.
            UserProfileFragment castInstance = (UserProfileFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for LoginOptionDialogFragment.
     */
    public final class LoginOptionDialogFragmentInjectorFactory implements AndroidInjector.Factory {
        public LoginOptionDialogFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            LoginOptionDialogFragment castInstance = (LoginOptionDialogFragment) instance;
            Objects.requireNonNull(castInstance);
            return new LoginOptionDialogFragmentMembersInjector(castInstance);
        }
    }

    public final class LoginOptionDialogFragmentMembersInjector implements AndroidInjector {
        public LoginOptionDialogFragmentMembersInjector(LoginOptionDialogFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes only androidInjector and viewModelFactory. This target gets no ImageLoader.
            LoginOptionDialogFragment castInstance = (LoginOptionDialogFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
        }
    }

    /**
     * Factory for RegisterStepOneFragment.
     */
    public final class RegisterStepOneFragmentInjectorFactory implements AndroidInjector.Factory {
        public RegisterStepOneFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            RegisterStepOneFragment castInstance = (RegisterStepOneFragment) instance;
            Objects.requireNonNull(castInstance);
            return new RegisterStepOneFragmentMembersInjector(castInstance);
        }
    }

    public final class RegisterStepOneFragmentMembersInjector implements AndroidInjector {
        public RegisterStepOneFragmentMembersInjector(RegisterStepOneFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields. The view model factory it receives holds
            // RegisterStepOneViewModel through a static holder.
            RegisterStepOneFragment castInstance = (RegisterStepOneFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for RegisterStepTwoFragment.
     */
    public final class RegisterStepTwoFragmentInjectorFactory implements AndroidInjector.Factory {
        public RegisterStepTwoFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            RegisterStepTwoFragment castInstance = (RegisterStepTwoFragment) instance;
            Objects.requireNonNull(castInstance);
            return new RegisterStepTwoFragmentMembersInjector(castInstance);
        }
    }

    public final class RegisterStepTwoFragmentMembersInjector implements AndroidInjector {
        public RegisterStepTwoFragmentMembersInjector(RegisterStepTwoFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields, with RegisterStepTwoViewModel reachable through
            // favourGameViewModel in the map.
            RegisterStepTwoFragment castInstance = (RegisterStepTwoFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for AgePickerDialog.
     */
    public final class AgePickerDialogInjectorFactory implements AndroidInjector.Factory {
        public AgePickerDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            AgePickerDialog castInstance = (AgePickerDialog) instance;
            Objects.requireNonNull(castInstance);
            return new AgePickerDialogMembersInjector(castInstance);
        }
    }

    public final class AgePickerDialogMembersInjector implements AndroidInjector {
        public AgePickerDialogMembersInjector(AgePickerDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes only androidInjector and viewModelFactory, without an ImageLoader.
            AgePickerDialog castInstance = (AgePickerDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
        }
    }

    /**
     * Factory for RecentContactFragment.
     */
    public final class RecentContactFragmentInjectorFactory implements AndroidInjector.Factory {
        public RecentContactFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            RecentContactFragment castInstance = (RecentContactFragment) instance;
            Objects.requireNonNull(castInstance);
            return new RecentContactFragmentMembersInjector(castInstance);
        }
    }

    public final class RecentContactFragmentMembersInjector implements AndroidInjector {
        public RecentContactFragmentMembersInjector(RecentContactFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields.
            RecentContactFragment castInstance = (RecentContactFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for RoomFilterDialog.
     */
    public final class RoomFilterDialogInjectorFactory implements AndroidInjector.Factory {
        public RoomFilterDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            RoomFilterDialog castInstance = (RoomFilterDialog) instance;
            Objects.requireNonNull(castInstance);
            return new RoomFilterDialogMembersInjector(castInstance);
        }
    }

    public final class RoomFilterDialogMembersInjector implements AndroidInjector {
        public RoomFilterDialogMembersInjector(RoomFilterDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes only androidInjector and viewModelFactory. RoomFilterDialog gets no
            // ImageLoader.
            RoomFilterDialog castInstance = (RoomFilterDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
        }
    }

    /**
     * Factory for ChooseTopicFragment.
     */
    public final class ChooseTopicFragmentInjectorFactory implements AndroidInjector.Factory {
        public ChooseTopicFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ChooseTopicFragment castInstance = (ChooseTopicFragment) instance;
            Objects.requireNonNull(castInstance);
            return new ChooseTopicFragmentMembersInjector(castInstance);
        }
    }

    public final class ChooseTopicFragmentMembersInjector implements AndroidInjector {
        public ChooseTopicFragmentMembersInjector(ChooseTopicFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields.
            ChooseTopicFragment castInstance = (ChooseTopicFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for ChooseRoomOptionsFragment.
     */
    public final class ChooseRoomOptionsFragmentInjectorFactory implements AndroidInjector.Factory {
        public ChooseRoomOptionsFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ChooseRoomOptionsFragment castInstance = (ChooseRoomOptionsFragment) instance;
            Objects.requireNonNull(castInstance);
            return new ChooseRoomOptionsFragmentMembersInjector(castInstance);
        }
    }

    public final class ChooseRoomOptionsFragmentMembersInjector implements AndroidInjector {
        public ChooseRoomOptionsFragmentMembersInjector(ChooseRoomOptionsFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields.
            ChooseRoomOptionsFragment castInstance = (ChooseRoomOptionsFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for RoomOptionalsFragment.
     */
    public final class RoomOptionalsFragmentInjectorFactory implements AndroidInjector.Factory {
        public RoomOptionalsFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            RoomOptionalsFragment castInstance = (RoomOptionalsFragment) instance;
            Objects.requireNonNull(castInstance);
            return new RoomOptionalsFragmentMembersInjector(castInstance);
        }
    }

    public final class RoomOptionalsFragmentMembersInjector implements AndroidInjector {
        public RoomOptionalsFragmentMembersInjector(RoomOptionalsFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields.
            RoomOptionalsFragment castInstance = (RoomOptionalsFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for InstantMatchDialog.
     */
    public final class InstantMatchDialogInjectorFactory implements AndroidInjector.Factory {
        public InstantMatchDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            InstantMatchDialog castInstance = (InstantMatchDialog) instance;
            Objects.requireNonNull(castInstance);
            return new InstantMatchDialogMembersInjector(castInstance);
        }
    }

    public final class InstantMatchDialogMembersInjector implements AndroidInjector {
        public InstantMatchDialogMembersInjector(InstantMatchDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes only androidInjector and viewModelFactory, without an ImageLoader.
            InstantMatchDialog castInstance = (InstantMatchDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
        }
    }

    /**
     * Factory for QuickMatchingFragment.
     */
    public final class QuickMatchingFragmentInjectorFactory implements AndroidInjector.Factory {
        public QuickMatchingFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            QuickMatchingFragment castInstance = (QuickMatchingFragment) instance;
            Objects.requireNonNull(castInstance);
            return new QuickMatchingFragmentMembersInjector(castInstance);
        }
    }

    public final class QuickMatchingFragmentMembersInjector implements AndroidInjector {
        public QuickMatchingFragmentMembersInjector(QuickMatchingFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields.
            QuickMatchingFragment castInstance = (QuickMatchingFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for OpenBlackImpressionDialog.
     */
    public final class OpenBlackImpressionDialogInjectorFactory implements AndroidInjector.Factory {
        public OpenBlackImpressionDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            OpenBlackImpressionDialog castInstance = (OpenBlackImpressionDialog) instance;
            Objects.requireNonNull(castInstance);
            return new OpenBlackImpressionDialogMembersInjector(castInstance);
        }
    }

    public final class OpenBlackImpressionDialogMembersInjector implements AndroidInjector {
        public OpenBlackImpressionDialogMembersInjector(OpenBlackImpressionDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes only androidInjector and viewModelFactory, without an ImageLoader.
            OpenBlackImpressionDialog castInstance = (OpenBlackImpressionDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
        }
    }

    /**
     * Factory for ActionSheetDialog.
     */
    public final class ActionSheetDialogInjectorFactory implements AndroidInjector.Factory {
        public ActionSheetDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ActionSheetDialog castInstance = (ActionSheetDialog) instance;
            Objects.requireNonNull(castInstance);
            return new ActionSheetDialogMembersInjector(castInstance);
        }
    }

    public final class ActionSheetDialogMembersInjector implements AndroidInjector {

        public ActionSheetDialogMembersInjector(ActionSheetDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes only androidInjector and viewModelFactory, without an ImageLoader.
            ActionSheetDialog castInstance = (ActionSheetDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
        }
    }

    /**
     * Factory for WatchingFragment.
     */
    public final class WatchingFragmentInjectorFactory implements AndroidInjector.Factory {
        public WatchingFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            WatchingFragment castInstance = (WatchingFragment) instance;
            Objects.requireNonNull(castInstance);
            return new WatchingFragmentMembersInjector(castInstance);
        }
    }

    public final class WatchingFragmentMembersInjector implements AndroidInjector {
        public WatchingFragmentMembersInjector(WatchingFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields.
            WatchingFragment castInstance = (WatchingFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for LaunchGroupChatDialog, one of the dialogs that does receive an ImageLoader.
     */
    public final class LaunchGroupChatDialogInjectorFactory implements AndroidInjector.Factory {
        public LaunchGroupChatDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            LaunchGroupChatDialog castInstance = (LaunchGroupChatDialog) instance;
            Objects.requireNonNull(castInstance);
            return new LaunchGroupChatDialogMembersInjector(castInstance);
        }
    }

    public final class LaunchGroupChatDialogMembersInjector implements AndroidInjector {

        public LaunchGroupChatDialogMembersInjector(LaunchGroupChatDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields.
            LaunchGroupChatDialog castInstance = (LaunchGroupChatDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for AudioSettingDialog.
     */
    public final class AudioSettingDialogInjectorFactory implements AndroidInjector.Factory {
        public AudioSettingDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            AudioSettingDialog castInstance = (AudioSettingDialog) instance;
            Objects.requireNonNull(castInstance);
            return new AudioSettingDialogMembersInjector(castInstance);
        }
    }

    public final class AudioSettingDialogMembersInjector implements AndroidInjector {

        public AudioSettingDialogMembersInjector(AudioSettingDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes only androidInjector and viewModelFactory, without an ImageLoader.
            AudioSettingDialog castInstance = (AudioSettingDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
        }
    }

    /**
     * Factory for RoomSettingDialog. RoomSettingFragment has a separate factory right after it.
     */
    public final class RoomSettingDialogInjectorFactory implements AndroidInjector.Factory {
        public RoomSettingDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            RoomSettingDialog castInstance = (RoomSettingDialog) instance;
            Objects.requireNonNull(castInstance);
            return new RoomSettingDialogMembersInjector(castInstance);
        }
    }

    public final class RoomSettingDialogMembersInjector implements AndroidInjector {

        public RoomSettingDialogMembersInjector(RoomSettingDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes only androidInjector and viewModelFactory. The fragment of the same name
            // below also gets an ImageLoader.
            RoomSettingDialog castInstance = (RoomSettingDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
        }
    }

    /**
     * Factory for RoomSettingFragment.
     */
    public final class RoomSettingFragmentInjectorFactory implements AndroidInjector.Factory {
        public RoomSettingFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            RoomSettingFragment castInstance = (RoomSettingFragment) instance;
            Objects.requireNonNull(castInstance);
            return new RoomSettingFragmentMembersInjector(castInstance);
        }
    }

    public final class RoomSettingFragmentMembersInjector implements AndroidInjector {

        public RoomSettingFragmentMembersInjector(RoomSettingFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields.
            RoomSettingFragment castInstance = (RoomSettingFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for ShareDialogFragment.
     */
    public final class ShareDialogFragmentInjectorFactory implements AndroidInjector.Factory {
        public ShareDialogFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ShareDialogFragment castInstance = (ShareDialogFragment) instance;
            Objects.requireNonNull(castInstance);
            return new ShareDialogFragmentMembersInjector(castInstance);
        }
    }

    public final class ShareDialogFragmentMembersInjector implements AndroidInjector {

        public ShareDialogFragmentMembersInjector(ShareDialogFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields. Its ShareViewModel entry in the map comes from a static
            // holder.
            ShareDialogFragment castInstance = (ShareDialogFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for UserCardDialog.
     */
    public final class UserCardDialogInjectorFactory implements AndroidInjector.Factory {
        public UserCardDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            UserCardDialog castInstance = (UserCardDialog) instance;
            Objects.requireNonNull(castInstance);
            return new UserCardDialogMembersInjector(castInstance);
        }
    }

    public final class UserCardDialogMembersInjector implements AndroidInjector {

        public UserCardDialogMembersInjector(UserCardDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields. UserCardViewModel in the map is backed by
            // roomUserController.
            UserCardDialog castInstance = (UserCardDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for FollowTeammatesDialog.
     */
    public final class FollowTeammatesDialogInjectorFactory implements AndroidInjector.Factory {
        public FollowTeammatesDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            FollowTeammatesDialog castInstance = (FollowTeammatesDialog) instance;
            Objects.requireNonNull(castInstance);
            return new FollowTeammatesDialogMembersInjector(castInstance);
        }
    }

    public final class FollowTeammatesDialogMembersInjector implements AndroidInjector {

        public FollowTeammatesDialogMembersInjector(FollowTeammatesDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields.
            FollowTeammatesDialog castInstance = (FollowTeammatesDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for BindGameFragment.
     */
    public final class BindGameFragmentInjectorFactory implements AndroidInjector.Factory {
        public BindGameFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            BindGameFragment castInstance = (BindGameFragment) instance;
            Objects.requireNonNull(castInstance);
            return new BindGameFragmentMembersInjector(castInstance);
        }
    }

    public final class BindGameFragmentMembersInjector implements AndroidInjector {

        public BindGameFragmentMembersInjector(BindGameFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields.
            BindGameFragment castInstance = (BindGameFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for PickPeopleNumDialog.
     */
    public final class PickPeopleNumDialogInjectorFactory implements AndroidInjector.Factory {
        public PickPeopleNumDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            PickPeopleNumDialog castInstance = (PickPeopleNumDialog) instance;
            Objects.requireNonNull(castInstance);
            return new PickPeopleNumDialogMembersInjector(castInstance);
        }
    }

    public final class PickPeopleNumDialogMembersInjector implements AndroidInjector {

        public PickPeopleNumDialogMembersInjector(PickPeopleNumDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes only androidInjector and viewModelFactory, without an ImageLoader.
            PickPeopleNumDialog castInstance = (PickPeopleNumDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
        }
    }

    /**
     * Factory for BindGameAccountDialog.
     */
    public final class BindGameAccountDialogInjectorFactory implements AndroidInjector.Factory {
        public BindGameAccountDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            BindGameAccountDialog castInstance = (BindGameAccountDialog) instance;
            Objects.requireNonNull(castInstance);
            return new BindGameAccountDialogMembersInjector(castInstance);
        }
    }

    public final class BindGameAccountDialogMembersInjector implements AndroidInjector {

        public BindGameAccountDialogMembersInjector(BindGameAccountDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes only androidInjector and viewModelFactory, without an ImageLoader.
            BindGameAccountDialog castInstance = (BindGameAccountDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
        }
    }

    /**
     * Factory for BaseDialogFragment itself, registered apart from the concrete dialogs.
     */
    public final class BaseDialogFragmentInjectorFactory implements AndroidInjector.Factory {
        public BaseDialogFragmentInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            BaseDialogFragment castInstance = (BaseDialogFragment) instance;
            Objects.requireNonNull(castInstance);
            return new BaseDialogFragmentMembersInjector(castInstance);
        }
    }

    public final class BaseDialogFragmentMembersInjector implements AndroidInjector {

        public BaseDialogFragmentMembersInjector(BaseDialogFragment instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields, while several concrete dialogs above get only two.
            BaseDialogFragment castInstance = (BaseDialogFragment) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for FreeLoginDialog.
     */
    public final class FreeLoginDialogInjectorFactory implements AndroidInjector.Factory {
        public FreeLoginDialogInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            FreeLoginDialog castInstance = (FreeLoginDialog) instance;
            Objects.requireNonNull(castInstance);
            return new FreeLoginDialogMembersInjector(castInstance);
        }
    }

    public final class FreeLoginDialogMembersInjector implements AndroidInjector {

        public FreeLoginDialogMembersInjector(FreeLoginDialog instance) {
        }

        @Override
        public void inject(Object instance) {
            // Writes all three fields. FreeLoginViewModel in the map takes the same inputs as the
            // login view model.
            FreeLoginDialog castInstance = (FreeLoginDialog) instance;
            castInstance.androidInjector = AppComponent.this.activityInjector();
            castInstance.viewModelFactory = AppComponent.this.dispatchingInjector.get();
            castInstance.imageLoader = new ImageLoader();
        }
    }

    /**
     * Factory for ChatRoomService. It still casts and null-checks like the others.
     */
    public final class ChatRoomServiceInjectorFactory implements AndroidInjector.Factory {
        public ChatRoomServiceInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ChatRoomService castInstance = (ChatRoomService) instance;
            Objects.requireNonNull(castInstance);
            return new ChatRoomServiceMembersInjector(castInstance);
        }
    }

    public final class ChatRoomServiceMembersInjector implements AndroidInjector {

        public ChatRoomServiceMembersInjector(ChatRoomService instance) {
        }

        // Nothing to inject; only checks the instance type
        @Override
        public void inject(Object instance) {
            // The cast still throws ClassCastException for an object of another type, even though
            // no field is written.
            ChatRoomService castInstance = (ChatRoomService) instance;
        }
    }

    /**
     * Factory for ReLoginHandler, the last of the 56 registered classes.
     */
    public final class ReLoginHandlerInjectorFactory implements AndroidInjector.Factory {
        public ReLoginHandlerInjectorFactory(FirstSubcomponentFactoryProvider unused) {}

        @Override
        public AndroidInjector create(Object instance) {
            ReLoginHandler castInstance = (ReLoginHandler) instance;
            Objects.requireNonNull(castInstance);
            return new ReLoginHandlerMembersInjector(castInstance);
        }
    }

    public final class ReLoginHandlerMembersInjector implements AndroidInjector {

        public ReLoginHandlerMembersInjector(ReLoginHandler instance) {
        }

        // Nothing to inject; only checks the instance type
        @Override
        public void inject(Object instance) {
            // As with ChatRoomService, only the cast runs. A wrong type fails here, and nothing is
            // set on a ReLoginHandler.
            ReLoginHandler castInstance = (ReLoginHandler) instance;
        }
    }
}
