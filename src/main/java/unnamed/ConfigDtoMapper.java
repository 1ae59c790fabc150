/*
 * Maps a ConfigDto to a ConfigModel that holds only the dto's unpaid limits. It saves that model
 * to the repository's localConfig and then returns it, so each apply also writes the store.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;

import org.ixdatec.postcards.data.api.dto.ConfigDto;
import org.ixdatec.postcards.data.api.dto.ConfigLimitsDto;
import org.ixdatec.postcards.models.ConfigLimitsModel;
import org.ixdatec.postcards.models.ConfigModel;

public final class ConfigDtoMapper<T, R> implements Function {

	public final ConfigRepository store;

	public ConfigDtoMapper(
			ConfigRepository store) {
		this.store = store;
	}

	@Override
	public Object apply(Object o) {
		ConfigDto dto = (ConfigDto) o;

		// A dto without unpaid_limits makes the next step throw NullPointerException.
		ConfigLimitsDto limitsDto = dto.getUnpaid_limits();

		ConfigLimitsModel limits = new ConfigLimitsModel(
				limitsDto.getDose_items(),
				limitsDto.getDose_timeout_sec());

		ConfigModel model = new ConfigModel(limits);
		store.localConfig.save(model);

		return model;
	}
}
