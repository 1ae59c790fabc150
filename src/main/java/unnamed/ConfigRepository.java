package unnamed;

/**
 * The remote config: fetched through remoteSource, kept in localConfig (ConfigDtoMapper saves
 * each fetched config there).
 */
public final class ConfigRepository {
    public final PostcardsApi remoteSource;
    public final ConfigStore localConfig;
    public final RxUtils rxUtils;

    public ConfigRepository(PostcardsApi remoteSource, ConfigStore localConfig, RxUtils rxUtils) {
        this.remoteSource = remoteSource;
        this.localConfig = localConfig;
        this.rxUtils = rxUtils;
    }
}
