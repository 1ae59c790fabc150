package unnamed;

/**
 * What the free tier's feed limit is computed from (SharedViewModel.updateFeedLimitation): the
 * stored config, the subscription, the stored limit and the clock.
 */
public final class LimitationManager {
    public final ConfigRepository configRepository;
    public final FeedLimitationStore feedLimitationStore;
    public final SubscriptionRepository subscriptionRepository;
    public final Clock clock;

    public LimitationManager(ConfigRepository configRepository, FeedLimitationStore feedLimitationStore,
                             SubscriptionRepository subscriptionRepository, Clock clock) {
        this.configRepository = configRepository;
        this.feedLimitationStore = feedLimitationStore;
        this.subscriptionRepository = subscriptionRepository;
        this.clock = clock;
    }
}
