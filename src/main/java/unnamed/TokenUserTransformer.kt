/*
 * Turns an OAuth2 access token into a user. It stores and persists the token, decodes the
 * dot-separated token's second section as JSON claims, and takes user_name from them. It then
 * saves the user and runs the chain on the schedulers from singleAsync. The token is stored before
 * parsing, so a malformed token is still saved before the stream fails.
 */
package unnamed

import android.util.Base64
import com.github.scribejava.core.model.OAuth2AccessToken
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import org.ixdatec.postcards.models.TokenModel
import org.ixdatec.postcards.models.UserModel
import org.json.JSONObject

class TokenUserTransformer<Upstream, Downstream>(val dependencies: SessionComponents) : SingleTransformer<OAuth2AccessToken, UserModel> {
    override fun apply(upstream: Single<OAuth2AccessToken>): SingleSource<UserModel> {
        return upstream.map<UserModel> { token ->
            dependencies.tokenStorage.token = TokenModel(token.accessToken, token.refreshToken)
            dependencies.sessionRepository.saveSession(dependencies.tokenStorage.token)

            val splitToken = token.accessToken.split('.')
            // A token with fewer than two sections throws IllegalArgumentException, which fails
            // the Single.
            require(splitToken.size > 1) { "Token must have both header and claims section" }

            val header = String(Base64.decode(splitToken[0], Base64.URL_SAFE))
            val headerJSON = JSONObject(header)

            val claims = String(Base64.decode(splitToken[1], Base64.URL_SAFE))
            val claimsJSON = JSONObject(claims)

            val user = UserModel(claimsJSON.getString("user_name"))
            dependencies.userStorage.save(user)
            return@map user
        }.compose(dependencies.schedulerProvider.singleAsync())
    }
}
